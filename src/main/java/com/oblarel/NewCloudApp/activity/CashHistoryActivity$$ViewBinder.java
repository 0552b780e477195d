/*
 * Connects CashHistoryActivity's back, listView and noMessage fields to the views with those ids.
 * It sends clicks on back to onViewClicked, which takes no arguments because only one view is
 * clickable. unbind sets the three fields back to null.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class CashHistoryActivity$$ViewBinder<T extends CashHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and method in the error raised when the view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.no_message, "field 'noMessage'");
    target.noMessage = finder.castView(view, R.id.no_message, "field 'noMessage'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.listView = null;
    target.noMessage = null;
  }
}
