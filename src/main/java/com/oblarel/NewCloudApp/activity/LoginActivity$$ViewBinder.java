/*
 * Connects the login layout to LoginActivity: bind finds six views by id in the given source and
 * stores each in the activity's matching field. It also gives each view a click listener that
 * forwards to onViewClicked, which then branches on the view id. unbind clears the same six fields
 * on a target that bind has filled.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.MyRelativeLayout;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, and the message string names the field and method so that a missing id
   * fails with a readable error. The same find, cast and listen pattern repeats for all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_close, "field 'ivLoginClose' and method 'onViewClicked'");
    target.ivLoginClose = finder.castView(view, R.id.iv_login_close, "field 'ivLoginClose'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_login_wx, "field 'rlLoginWx' and method 'onViewClicked'");
    target.rlLoginWx = finder.castView(view, R.id.rl_login_wx, "field 'rlLoginWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_pone, "field 'tvLoginPone' and method 'onViewClicked'");
    target.tvLoginPone = finder.castView(view, R.id.tv_login_pone, "field 'tvLoginPone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_reg, "field 'tvLoginReg' and method 'onViewClicked'");
    target.tvLoginReg = finder.castView(view, R.id.tv_login_reg, "field 'tvLoginReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "field 'ivLoginWx' and method 'onViewClicked'");
    target.ivLoginWx = finder.castView(view, R.id.iv_login_wx, "field 'ivLoginWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq' and method 'onViewClicked'");
    target.ivLoginQq = finder.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.ivLoginClose = null;
    target.rlLoginWx = null;
    target.tvLoginPone = null;
    target.tvLoginReg = null;
    target.ivLoginWx = null;
    target.ivLoginQq = null;
  }
}
