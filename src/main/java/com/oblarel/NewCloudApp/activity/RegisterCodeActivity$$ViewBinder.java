/*
 * Connects RegisterCodeActivity's annotated view fields to views in its layout and sends clicks on
 * seven of them to the activity's single onViewClicked handler. bind looks up each id in source,
 * casts it into the matching field and, for clickable views, attaches a debouncing listener.
 * unbind clears the same eleven fields afterwards.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.ZCButton;

/**
 * The type bound lets this binder fill a RegisterCodeActivity or any subclass of it. bind and
 * unbind must cover the same field list, or an unbound activity keeps a reference to a view.
 */
public class RegisterCodeActivity$$ViewBinder<T extends RegisterCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is not under source, so every id
    // here must exist in the activity's layout. The text names both the field and the handler so
    // the failure says what was expected.
    view = finder.findRequiredView(source, R.id.iv_reg_back, "field 'ivRegBack' and method 'onViewClicked'");
    target.ivRegBack = finder.castView(view, R.id.iv_reg_back, "field 'ivRegBack'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap reaches onViewClicked once. Every clickable view forwards to that
    // same method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_reg_close, "field 'ivRegClose' and method 'onViewClicked'");
    target.ivRegClose = finder.castView(view, R.id.iv_reg_close, "field 'ivRegClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvShowphone, llRegCode, llRegVoicecode and tvRegCodeinfo are only looked up and cast, with
    // no listener, matching their absence from the activity's @OnClick list.
    view = finder.findRequiredView(source, R.id.tv_showphone, "field 'tvShowphone'");
    target.tvShowphone = finder.castView(view, R.id.tv_showphone, "field 'tvShowphone'");
    view = finder.findRequiredView(source, R.id.tv_reg_sendcode, "field 'tvRegSendcode' and method 'onViewClicked'");
    target.tvRegSendcode = finder.castView(view, R.id.tv_reg_sendcode, "field 'tvRegSendcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reg_code, "field 'llRegCode'");
    target.llRegCode = finder.castView(view, R.id.ll_reg_code, "field 'llRegCode'");
    view = finder.findRequiredView(source, R.id.tv_reg_code, "field 'tvRegCode' and method 'onViewClicked'");
    target.tvRegCode = finder.castView(view, R.id.tv_reg_code, "field 'tvRegCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_voicecode, "field 'tvRegVoicecode' and method 'onViewClicked'");
    target.tvRegVoicecode = finder.castView(view, R.id.tv_reg_voicecode, "field 'tvRegVoicecode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_reg_voicecode, "field 'llRegVoicecode'");
    target.llRegVoicecode = finder.castView(view, R.id.ll_reg_voicecode, "field 'llRegVoicecode'");
    view = finder.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onViewClicked'");
    target.btnReg = finder.castView(view, R.id.btn_reg, "field 'btnReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_useragree, "field 'tvRegUseragree' and method 'onViewClicked'");
    target.tvRegUseragree = finder.castView(view, R.id.tv_reg_useragree, "field 'tvRegUseragree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reg_codeinfo, "field 'tvRegCodeinfo'");
    target.tvRegCodeinfo = finder.castView(view, R.id.tv_reg_codeinfo, "field 'tvRegCodeinfo'");
  }

  /**
   * Nulls exactly the eleven fields that bind filled; any listener bind attached stays on its
   * view.
   */
  @Override
  public void unbind(T target) {
    target.ivRegBack = null;
    target.ivRegClose = null;
    target.tvShowphone = null;
    target.tvRegSendcode = null;
    target.llRegCode = null;
    target.tvRegCode = null;
    target.tvRegVoicecode = null;
    target.llRegVoicecode = null;
    target.btnReg = null;
    target.tvRegUseragree = null;
    target.tvRegCodeinfo = null;
  }
}
