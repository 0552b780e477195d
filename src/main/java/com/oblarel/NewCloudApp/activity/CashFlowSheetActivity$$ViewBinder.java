/*
 * Connects each view field of CashFlowSheetActivity to its layout view by id, attaches click
 * listeners that forward to onViewClicked for six of those views, and sets all thirteen fields
 * back to null on unbind. bind must run before the activity touches any of these fields, and
 * unbind clears exactly the set of fields that bind filled.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

/**
 * T is bounded to the activity type, so the binder can write the activity's package-private view
 * fields directly.
 */
public class CashFlowSheetActivity$$ViewBinder<T extends com.oblarel.NewCloudApp.activity.CashFlowSheetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error quoting this description when the id is absent from source,
    // so a layout missing one of these ids fails at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView checks the found view against the field's type; a layout view of another class
    // fails here with a similarly descriptive error instead of a bare cast failure.
    target.back = (ImageButton) finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views go to the same handler, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forwarding, "field 'forwarding' and method 'onViewClicked'");
    target.forwarding = (ImageView) finder.castView(view, R.id.forwarding, "field 'forwarding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.monthR, "field 'monthR' and method 'onViewClicked'");
    target.monthR = (RadioButton) finder.castView(view, R.id.monthR, "field 'monthR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quarterR, "field 'quarterR' and method 'onViewClicked'");
    target.quarterR = (RadioButton) finder.castView(view, R.id.quarterR, "field 'quarterR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener are only looked up and cast.
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (RelativeLayout) finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = (TextView) finder.castView(view, R.id.line, "field 'line'");
    // This id is taken from com.wang.avi.R rather than the app's R, matching the id on the
    // activity's time field.
    view = finder.findRequiredView(source, com.wang.avi.R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, com.wang.avi.R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.timeSelect, "field 'timeSelect' and method 'onViewClicked'");
    target.timeSelect = (LinearLayout) finder.castView(view, R.id.timeSelect, "field 'timeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.two, "field 'two'");
    target.two = (RelativeLayout) finder.castView(view, R.id.two, "field 'two'");
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = (RelativeLayout) finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.methodSelect, "field 'methodSelect' and method 'onViewClicked'");
    target.methodSelect = (LinearLayout) finder.castView(view, R.id.methodSelect, "field 'methodSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.methodName, "field 'methodName'");
    target.methodName = (TextView) finder.castView(view, R.id.methodName, "field 'methodName'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the activity is finished with them;
    // nothing else on the target changes.
    target.back = null;
    target.forwarding = null;
    target.monthR = null;
    target.quarterR = null;
    target.top = null;
    target.line = null;
    target.time = null;
    target.timeSelect = null;
    target.two = null;
    target.third = null;
    target.listView = null;
    target.methodSelect = null;
    target.methodName = null;
  }
}
