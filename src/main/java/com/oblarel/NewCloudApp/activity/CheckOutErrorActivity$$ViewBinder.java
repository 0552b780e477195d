/*
 * Binds the check-out error screen's views to its activity. bind looks up five required views by
 * id and casts each one into the matching field on the target. It also sends clicks on the back
 * button through a debouncing listener to onViewClicked. unbind sets those same five fields back
 * to null, so the activity no longer holds its view references.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class CheckOutErrorActivity$$ViewBinder<T extends com.oblarel.NewCloudApp.activity.CheckOutErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener goes on the back view only, because view is reassigned on the next line.
    // DebouncingOnClickListener hands each accepted click to doClick, which passes the clicked
    // view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.date = null;
    target.message = null;
    target.btn = null;
    target.img = null;
  }
}
