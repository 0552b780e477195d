/*
 * Connects the views of the reading-history layout to the fields of a ReadingHistoryActivtiy and
 * releases them again. bind looks up each view id in source through the finder, casts it to the
 * field's widget type and stores it on the target. Six of the views (back, cancel, edit, monthR,
 * quarterR, deleteS) also get a click listener that forwards to the target's single onViewClicked
 * method, which tells them apart by view id. unbind nulls every field that bind set, so the two
 * must list the same fields.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

/**
 * T lets the same binder fill a ReadingHistoryActivtiy or a subclass; the target fields are
 * assigned directly, so they must not be private.
 */
public class ReadingHistoryActivtiy$$ViewBinder<T extends com.oblarel.NewCloudApp.activity.ReadingHistoryActivtiy> implements ButterKnife.ViewBinder<T> {
  /**
   * The activity calls ButterKnife.bind(this) in onCreate, so source is the activity itself and
   * every id is looked up in its content view; that is why binding has to come after
   * setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent; the description names both the
    // field and the method so the message says which binding needed the view.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView converts to the field's widget type; a layout element of a different type fails
    // here with a message naming the field.
    target.back = (ImageButton) finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six click bindings call the same method, which switches on p0's id.
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
    target.edit = (TextView) finder.castView(view, R.id.edit, "field 'edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.monthR, "field 'monthR' and method 'onViewClicked'");
    target.monthR = (RadioButton) finder.castView(view, R.id.monthR, "field 'monthR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.quarterR, "field 'quarterR' and method 'onViewClicked'");
    target.quarterR = (RadioButton) finder.castView(view, R.id.quarterR, "field 'quarterR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views that have no @OnClick get no listener; readS and seletAll receive theirs
    // later, inside the activity's edit branch.
    view = (View) finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
    view = (View) finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (EditText) finder.castView(view, R.id.search, "field 'search'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.readS, "field 'readS'");
    target.readS = (TextView) finder.castView(view, R.id.readS, "field 'readS'");
    view = (View) finder.findRequiredView(source, R.id.deleteS, "field 'deleteS' and method 'onViewClicked'");
    target.deleteS = (TextView) finder.castView(view, R.id.deleteS, "field 'deleteS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = (RelativeLayout) finder.castView(view, R.id.bottom, "field 'bottom'");
    view = (View) finder.findRequiredView(source, R.id.seletAll, "field 'seletAll'");
    target.seletAll = (TextView) finder.castView(view, R.id.seletAll, "field 'seletAll'");
    view = (View) finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = (RelativeLayout) finder.castView(view, R.id.second, "field 'second'");
    view = (View) finder.findRequiredView(source, R.id.noMessage, "field 'noMessage'");
    target.noMessage = (TextView) finder.castView(view, R.id.noMessage, "field 'noMessage'");
    // The field is a plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  /**
   * Clears each of the fifteen fields set in bind so the activity no longer holds its views; the
   * click listeners on the views themselves are left in place.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.cancel = null;
    target.edit = null;
    target.monthR = null;
    target.quarterR = null;
    target.top = null;
    target.search = null;
    target.listView = null;
    target.readS = null;
    target.deleteS = null;
    target.bottom = null;
    target.seletAll = null;
    target.second = null;
    target.noMessage = null;
    target.view = null;
  }
}
