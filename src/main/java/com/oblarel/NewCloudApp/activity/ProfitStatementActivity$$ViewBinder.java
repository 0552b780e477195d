/*
 * Connects ProfitStatementActivity's annotated fields to the views of its inflated layout and
 * routes their clicks. bind looks up eleven views in source by id, stores each one in the matching
 * field on target, and gives five of them a debounced click listener that calls
 * target.onViewClicked with the tapped view. unbind clears the same eleven fields. bind must run
 * after the layout is set, because every lookup is required.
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

public class ProfitStatementActivity$$ViewBinder<T extends ProfitStatementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent. A layout that
    // drops any of these ids therefore breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener is debounced so that a burst of taps does not start the same action several
    // times. The tapped view is passed through so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forwarding, "field 'forwarding' and method 'onViewClicked'");
    target.forwarding = finder.castView(view, R.id.forwarding, "field 'forwarding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.monthR, "field 'monthR' and method 'onViewClicked'");
    target.monthR = finder.castView(view, R.id.monthR, "field 'monthR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quarterR, "field 'quarterR' and method 'onViewClicked'");
    target.quarterR = finder.castView(view, R.id.quarterR, "field 'quarterR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    // This id comes from a library's R class, not the app's, so the layout must use that same id
    // for the lookup to succeed.
    view = finder.findRequiredView(source, com.wang.avi.R.id.time, "field 'time'");
    target.time = finder.castView(view, com.wang.avi.R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.timeSelect, "field 'timeSelect' and method 'onViewClicked'");
    target.timeSelect = finder.castView(view, R.id.timeSelect, "field 'timeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.two, "field 'two'");
    target.two = finder.castView(view, R.id.two, "field 'two'");
    view = finder.findRequiredView(source, R.id.third, "field 'third'");
    target.third = finder.castView(view, R.id.third, "field 'third'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the views be released once the target is unbound. The click
    // listeners set in bind stay on the views.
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
  }
}
