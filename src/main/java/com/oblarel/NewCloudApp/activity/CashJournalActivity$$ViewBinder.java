/*
 * Connects CashJournalActivity's scroll and button fields to the views with those ids and sends
 * button clicks to its no-argument onViewClicked. unbind sets both fields back to null, so the
 * activity no longer holds the views.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.ScaleButton;

public class CashJournalActivity$$ViewBinder<T extends CashJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    // Only the button gets a click listener, so scroll is bound as a field but its taps are not
    // handled here.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.scroll = null;
    target.button = null;
  }
}
