/*
 * Binds fifteen views from a layout into the matching fields of a PaySavingTaxActivity or a
 * subclass, and clears them again. bind looks each view up by resource id in the source and casts
 * it to the field's declared type, and unbind sets the same fields back to null. Both methods must
 * cover the same fields as the activity's Bind annotations, so adding a bound view means changing
 * both.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;

public class PaySavingTaxActivity$$ViewBinder<T extends PaySavingTaxActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails with an error naming the quoted field when the
   * id is absent from source, and castView fails the same way when the view is not of the field's
   * type. The one local view variable is reused for every lookup, so the order of the pairs does
   * not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_month, "field 'ivMonth'");
    target.ivMonth = finder.castView(view, R.id.iv_month, "field 'ivMonth'");
    view = finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
    target.llAll = finder.castView(view, R.id.ll_all, "field 'llAll'");
    // The description uses the field name rlClalculate as spelled, so any error message matches
    // the activity's field.
    view = finder.findRequiredView(source, R.id.rl_calculate, "field 'rlClalculate'");
    target.rlClalculate = finder.castView(view, R.id.rl_calculate, "field 'rlClalculate'");
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = finder.castView(view, R.id.ibtn_back, "field 'ibtnBack'");
    view = finder.findRequiredView(source, R.id.ibtn_share, "field 'ibtnShare'");
    target.ibtnShare = finder.castView(view, R.id.ibtn_share, "field 'ibtnShare'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.et_pay, "field 'etPay'");
    target.etPay = finder.castView(view, R.id.et_pay, "field 'etPay'");
    view = finder.findRequiredView(source, R.id.tv_pay_hint, "field 'tvPayHint'");
    target.tvPayHint = finder.castView(view, R.id.tv_pay_hint, "field 'tvPayHint'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_bonus_value, "field 'tvBonusValue'");
    target.tvBonusValue = finder.castView(view, R.id.tv_bonus_value, "field 'tvBonusValue'");
    view = finder.findRequiredView(source, R.id.tv_bonus_rate, "field 'tvBonusRate'");
    target.tvBonusRate = finder.castView(view, R.id.tv_bonus_rate, "field 'tvBonusRate'");
    view = finder.findRequiredView(source, R.id.tv_pay_value, "field 'tvPayValue'");
    target.tvPayValue = finder.castView(view, R.id.tv_pay_value, "field 'tvPayValue'");
    view = finder.findRequiredView(source, R.id.tv_pay_rate, "field 'tvPayRate'");
    target.tvPayRate = finder.castView(view, R.id.tv_pay_rate, "field 'tvPayRate'");
    view = finder.findRequiredView(source, R.id.tv_tax_all_value, "field 'tvTaxAllValue'");
    target.tvTaxAllValue = finder.castView(view, R.id.tv_tax_all_value, "field 'tvTaxAllValue'");
    view = finder.findRequiredView(source, R.id.tv_tax_value, "field 'tvTaxValue'");
    target.tvTaxValue = finder.castView(view, R.id.tv_tax_value, "field 'tvTaxValue'");
  }

  /**
   * Clears every field that bind set, so the target no longer refers to views of a layout that may
   * have been torn down. After this, any code reading these fields sees null.
   */
  @Override public void unbind(T target) {
    target.ivMonth = null;
    target.llAll = null;
    target.rlClalculate = null;
    target.ibtnBack = null;
    target.ibtnShare = null;
    target.tvPay = null;
    target.etPay = null;
    target.tvPayHint = null;
    target.tvMonth = null;
    target.tvBonusValue = null;
    target.tvBonusRate = null;
    target.tvPayValue = null;
    target.tvPayRate = null;
    target.tvTaxAllValue = null;
    target.tvTaxValue = null;
  }
}
