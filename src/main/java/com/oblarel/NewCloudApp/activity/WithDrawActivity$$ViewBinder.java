/*
 * Wires the withdraw screen's views into the activity's fields, and sends taps on the back button
 * and the withdraw button to the activity's one onViewClicked handler. bind looks each view up by
 * id, fails when a required view is absent, casts it into its field and attaches a listener to the
 * two buttons. unbind clears the four fields so the activity no longer holds the views.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class WithDrawActivity$$ViewBinder<T extends WithDrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = finder.castView(view, R.id.ibtn_back, "field 'ibtnBack'");
    // ButterKnife's debouncing listener ignores taps that follow one another within the same
    // frame, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.alipayCount, "field 'alipayCount'");
    target.alipayCount = finder.castView(view, R.id.alipayCount, "field 'alipayCount'");
    view = finder.findRequiredView(source, R.id.withDraw, "field 'withDraw' and method 'onViewClicked'");
    target.withDraw = finder.castView(view, R.id.withDraw, "field 'withDraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ibtnBack = null;
    target.amount = null;
    target.alipayCount = null;
    target.withDraw = null;
  }
}
