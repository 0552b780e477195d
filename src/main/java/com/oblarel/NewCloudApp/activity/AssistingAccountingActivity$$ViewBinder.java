/*
 * Wires AssistingAccountingActivity to its layout. bind looks up the back, add and listView views
 * in source and casts each into the matching field of target. It gives back and add a debouncing
 * click listener that forwards the clicked view to onViewClicked, and unbind nulls the same three
 * fields.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;

import com.meng.d.ka.lo.R;

public class AssistingAccountingActivity$$ViewBinder<T extends com.oblarel.NewCloudApp.activity.AssistingAccountingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // Both click listeners pass the view itself, so onViewClicked tells back from add by its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.add = null;
    target.listView = null;
  }
}
