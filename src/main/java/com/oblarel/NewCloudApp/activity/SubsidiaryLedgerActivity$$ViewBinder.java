/*
 * Binds the ledger screen's views into the activity's fields by resource id, and sends taps on the
 * back button, the forwarding icon and the time-range bar to onViewClicked through debouncing
 * listeners. unbind clears the same seven fields that bind fills.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;

public class SubsidiaryLedgerActivity$$ViewBinder<T extends SubsidiaryLedgerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is absent from the inflated layout, so each of these views
    // must exist in it. The description strings only name the field and method in that failure
    // message.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.<ImageButton>castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops a tap that follows another one too quickly, so a double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.forwarding, "field 'forwarding' and method 'onViewClicked'");
    target.forwarding = finder.<ImageView>castView(view, R.id.forwarding, "field 'forwarding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.timeSelect, "field 'timeSelect' and method 'onViewClicked'");
    target.timeSelect = finder.<LinearLayout>castView(view, R.id.timeSelect, "field 'timeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.<TextView>castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    // The field is called pullListView, but it is bound from the view with id listView.
    view = finder.findRequiredView(source, R.id.listView, "field 'pullListView'");
    target.pullListView = finder.<PullToRefreshListView>castView(view, R.id.listView, "field 'pullListView'");
    view = finder.findRequiredView(source, R.id.noMessage, "field 'noMessage'");
    target.noMessage = finder.<TextView>castView(view, R.id.noMessage, "field 'noMessage'");
  }

  @Override
  public void unbind(T target) {
    // This clears only the fields. The click listeners set in bind stay attached to the views.
    target.back = null;
    target.forwarding = null;
    target.timeSelect = null;
    target.time = null;
    target.title = null;
    target.pullListView = null;
    target.noMessage = null;
  }
}
