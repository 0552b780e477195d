/*
 * Wires AssistingSecondActivity to its layout. bind finds eleven views in source and casts each
 * into the target field of the same name. Only back, add and addButton get a debouncing click
 * listener, and each forwards the clicked view to onViewClicked, which branches on the id. unbind
 * nulls all eleven fields so the activity holds no views afterwards.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;

import com.meng.d.ka.lo.R;

public class AssistingSecondActivity$$ViewBinder<T extends com.oblarel.NewCloudApp.activity.AssistingSecondActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // title has no listener; it is bound so the activity can set its text.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    // The add icon and addButton both route to onViewClicked, where each opens the editor for a
    // new entry.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.addButton, "field 'addButton' and method 'onViewClicked'");
    target.addButton = finder.castView(view, R.id.addButton, "field 'addButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // noMessage is the empty-state layout that getData shows in place of listView when no rows
    // arrive.
    view = finder.findRequiredView(source, R.id.noMessage, "field 'noMessage'");
    target.noMessage = finder.castView(view, R.id.noMessage, "field 'noMessage'");
    // search is bound to the EditText whose text changes drive the list filter in initView.
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
  }

  /**
   * Clears exactly the fields bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.add = null;
    target.listView = null;
    target.top = null;
    target.img = null;
    target.text = null;
    target.addButton = null;
    target.noMessage = null;
    target.search = null;
    target.second = null;
  }
}
