/*
 * Connects the about screen's layout views to the fields of an AboutUsActivity, and later lets
 * them go. bind looks up each view by its id through the finder, casts it to the field's declared
 * type and stores it on the target. The description string names the field in the error raised
 * when a required view is absent. Only the user-agreement text view also gets a click listener,
 * which forwards to the activity's onViewClicked. unbind runs after bind and nulls every field
 * that bind set.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description instead of returning null, so a layout
    // lacking any of these ids stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.rl_aboutus_useragreement, "field 'rl_useragreement'");
    target.rl_useragreement = finder.castView(view, R.id.rl_aboutus_useragreement, "field 'rl_useragreement'");
    view = finder.findRequiredView(source, R.id.rl_check_ver, "field 'rlCheckVer'");
    target.rlCheckVer = finder.castView(view, R.id.rl_check_ver, "field 'rlCheckVer'");
    view = finder.findRequiredView(source, R.id.tv_ver_content, "field 'tvVerContent'");
    target.tvVerContent = finder.castView(view, R.id.tv_ver_content, "field 'tvVerContent'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = finder.castView(view, R.id.ibtn_back, "field 'ibtnBack'");
    view = finder.findRequiredView(source, R.id.v_about_red_point, "field 'v_about_red_point'");
    target.v_about_red_point = finder.castView(view, R.id.v_about_red_point, "field 'v_about_red_point'");
    view = finder.findRequiredView(source, R.id.oneT, "field 'oneT'");
    target.oneT = finder.castView(view, R.id.oneT, "field 'oneT'");
    view = finder.findRequiredView(source, R.id.userXieYi, "field 'userXieYi' and method 'onViewClicked'");
    target.userXieYi = finder.castView(view, R.id.userXieYi, "field 'userXieYi'");
    // The debouncing listener drops further taps until it re-enables itself on a later main-thread
    // pass, so a quick double tap opens the agreement screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views, and the context they hold, be collected once the
    // activity is done.
    target.img = null;
    target.rl_useragreement = null;
    target.rlCheckVer = null;
    target.tvVerContent = null;
    target.tvVersionName = null;
    target.ibtnBack = null;
    target.v_about_red_point = null;
    target.oneT = null;
    target.userXieYi = null;
  }
}
