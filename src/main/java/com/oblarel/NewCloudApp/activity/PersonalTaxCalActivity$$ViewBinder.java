/*
 * Connects the fields of PersonalTaxCalActivity to the views of its inflated layout and routes
 * taps on some of them back to the activity. bind looks up each id in source through the
 * ButterKnife finder, casts the view to the field's type and stores it on target. Six ids (back,
 * share, the type icon and row, the option icon and row) also get a click listener that forwards
 * to target.onViewClicked. unbind sets the same fields back to null. bind has to run before the
 * activity reads any of these fields, which the activity ensures by calling ButterKnife.bind right
 * after setContentView.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class PersonalTaxCalActivity$$ViewBinder<T extends PersonalTaxCalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, here the activity passed to ButterKnife.bind. The single
   * view variable is reused: each find overwrites it, and a listener is attached to it before the
   * next find, so moving a setOnClickListener block below the following find would attach it to
   * the wrong view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception whose message includes this description when the id
    // is not in the layout, and castView does the same when the view is not of the field's type;
    // the text names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = finder.castView(view, R.id.ibtn_back, "field 'ibtnBack'");
    // The debouncing listener lets one click through and drops further clicks until it re-enables
    // itself on the main thread, so a fast double tap reaches onViewClicked once. Every listener
    // here passes the tapped view, and onViewClicked tells the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_share, "field 'ibtnShare' and method 'onViewClicked'");
    target.ibtnShare = finder.castView(view, R.id.ibtn_share, "field 'ibtnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views whose description names only a field get no listener; the activity only reads them or
    // changes their text and visibility.
    view = finder.findRequiredView(source, R.id.tv_type_title, "field 'tvTypeTitle'");
    target.tvTypeTitle = finder.castView(view, R.id.tv_type_title, "field 'tvTypeTitle'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    // The icon and its row both call onViewClicked, which opens the same type picker for either
    // id, so a tap on the icon or anywhere on the row behaves the same.
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = finder.castView(view, R.id.iv_type, "field 'ivType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onViewClicked'");
    target.rlType = finder.castView(view, R.id.rl_type, "field 'rlType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.et1, "field 'et1'");
    target.et1 = finder.castView(view, R.id.et1, "field 'et1'");
    view = finder.findRequiredView(source, R.id.tv1_hint, "field 'tv1Hint'");
    target.tv1Hint = finder.castView(view, R.id.tv1_hint, "field 'tv1Hint'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.et2, "field 'et2'");
    target.et2 = finder.castView(view, R.id.et2, "field 'et2'");
    view = finder.findRequiredView(source, R.id.tv2_hint, "field 'tv2Hint'");
    target.tv2Hint = finder.castView(view, R.id.tv2_hint, "field 'tv2Hint'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.et3, "field 'et3'");
    target.et3 = finder.castView(view, R.id.et3, "field 'et3'");
    view = finder.findRequiredView(source, R.id.tv3_hint, "field 'tv3Hint'");
    target.tv3Hint = finder.castView(view, R.id.tv3_hint, "field 'tv3Hint'");
    view = finder.findRequiredView(source, R.id.tv_option_title, "field 'tvOptionTitle'");
    target.tvOptionTitle = finder.castView(view, R.id.tv_option_title, "field 'tvOptionTitle'");
    // As with the type icon and row, ivOption and rlOption lead to one picker, the option list
    // rather than the income type list.
    view = finder.findRequiredView(source, R.id.iv_option, "field 'ivOption' and method 'onViewClicked'");
    target.ivOption = finder.castView(view, R.id.iv_option, "field 'ivOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_option, "field 'tvOption'");
    target.tvOption = finder.castView(view, R.id.tv_option, "field 'tvOption'");
    view = finder.findRequiredView(source, R.id.rl_option, "field 'rlOption' and method 'onViewClicked'");
    target.rlOption = finder.castView(view, R.id.rl_option, "field 'rlOption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.ll_pay, "field 'llPay'");
    // The result views are bound out of numeric order, with tv_res5 and tv_res6 ahead of
    // tv_res_title5 and tv_res4; the order of these plain lookups has no effect because each
    // writes a different field.
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_res_title1, "field 'tvResTitle1'");
    target.tvResTitle1 = finder.castView(view, R.id.tv_res_title1, "field 'tvResTitle1'");
    view = finder.findRequiredView(source, R.id.tv_res1, "field 'tvRes1'");
    target.tvRes1 = finder.castView(view, R.id.tv_res1, "field 'tvRes1'");
    view = finder.findRequiredView(source, R.id.tv_res_title2, "field 'tvResTitle2'");
    target.tvResTitle2 = finder.castView(view, R.id.tv_res_title2, "field 'tvResTitle2'");
    view = finder.findRequiredView(source, R.id.tv_res2, "field 'tvRes2'");
    target.tvRes2 = finder.castView(view, R.id.tv_res2, "field 'tvRes2'");
    view = finder.findRequiredView(source, R.id.tv_res_title3, "field 'tvResTitle3'");
    target.tvResTitle3 = finder.castView(view, R.id.tv_res_title3, "field 'tvResTitle3'");
    view = finder.findRequiredView(source, R.id.tv_res3, "field 'tvRes3'");
    target.tvRes3 = finder.castView(view, R.id.tv_res3, "field 'tvRes3'");
    view = finder.findRequiredView(source, R.id.tv_res_title4, "field 'tvResTitle4'");
    target.tvResTitle4 = finder.castView(view, R.id.tv_res_title4, "field 'tvResTitle4'");
    view = finder.findRequiredView(source, R.id.tv_res5, "field 'tvRes5'");
    target.tvRes5 = finder.castView(view, R.id.tv_res5, "field 'tvRes5'");
    view = finder.findRequiredView(source, R.id.tv_res6, "field 'tvRes6'");
    target.tvRes6 = finder.castView(view, R.id.tv_res6, "field 'tvRes6'");
    view = finder.findRequiredView(source, R.id.tv_res_title5, "field 'tvResTitle5'");
    target.tvResTitle5 = finder.castView(view, R.id.tv_res_title5, "field 'tvResTitle5'");
    view = finder.findRequiredView(source, R.id.tv_res_title6, "field 'tvResTitle6'");
    target.tvResTitle6 = finder.castView(view, R.id.tv_res_title6, "field 'tvResTitle6'");
    view = finder.findRequiredView(source, R.id.tv_res4, "field 'tvRes4'");
    target.tvRes4 = finder.castView(view, R.id.tv_res4, "field 'tvRes4'");
    // rlResult, sclAll and rl1 to rl3 are containers; the activity shows or hides rl2 and rl3 and
    // attaches a touch listener to sclAll.
    view = finder.findRequiredView(source, R.id.rl_result, "field 'rlResult'");
    target.rlResult = finder.castView(view, R.id.rl_result, "field 'rlResult'");
    view = finder.findRequiredView(source, R.id.scl_all, "field 'sclAll'");
    target.sclAll = finder.castView(view, R.id.scl_all, "field 'sclAll'");
    view = finder.findRequiredView(source, R.id.rl1, "field 'rl1'");
    target.rl1 = finder.castView(view, R.id.rl1, "field 'rl1'");
    view = finder.findRequiredView(source, R.id.rl2, "field 'rl2'");
    target.rl2 = finder.castView(view, R.id.rl2, "field 'rl2'");
    view = finder.findRequiredView(source, R.id.rl3, "field 'rl3'");
    target.rl3 = finder.castView(view, R.id.rl3, "field 'rl3'");
  }

  /**
   * Clears each of the 39 fields that bind filled, in the same order, so the target no longer
   * references the views once unbound; the fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.ibtnBack = null;
    target.ibtnShare = null;
    target.tvTypeTitle = null;
    target.tvType = null;
    target.ivType = null;
    target.rlType = null;
    target.tv1 = null;
    target.et1 = null;
    target.tv1Hint = null;
    target.tv2 = null;
    target.et2 = null;
    target.tv2Hint = null;
    target.tv3 = null;
    target.et3 = null;
    target.tv3Hint = null;
    target.tvOptionTitle = null;
    target.ivOption = null;
    target.tvOption = null;
    target.rlOption = null;
    target.tvExplain = null;
    target.llPay = null;
    target.tvResult = null;
    target.tvResTitle1 = null;
    target.tvRes1 = null;
    target.tvResTitle2 = null;
    target.tvRes2 = null;
    target.tvResTitle3 = null;
    target.tvRes3 = null;
    target.tvResTitle4 = null;
    target.tvRes5 = null;
    target.tvRes6 = null;
    target.tvResTitle5 = null;
    target.tvResTitle6 = null;
    target.tvRes4 = null;
    target.rlResult = null;
    target.sclAll = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl3 = null;
  }
}
