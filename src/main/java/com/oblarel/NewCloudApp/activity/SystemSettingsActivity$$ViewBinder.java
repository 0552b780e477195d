/*
 * Binds the settings screen's layout views onto the fields of a SystemSettingsActivity and wires
 * the back, clear-data, push switch, check-update and about views so their clicks go to the
 * activity's single onViewClicked handler. bind does the lookups in layout order and must run
 * after the activity's content view is set; unbind reverses it by nulling every field it assigned.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class SystemSettingsActivity$$ViewBinder<T extends com.oblarel.NewCloudApp.activity.SystemSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the layout, so each of
    // these views must exist in the inflated screen.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView casts to the declared field type; if the layout's view has a different class, the
    // bind fails with the message naming the field.
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener filters rapid repeat clicks, so a double tap does not run the
    // handler twice; the view itself is passed through so the handler can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click method are only looked up and cast; no listener is attached.
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.clearData, "field 'clearData' and method 'onViewClicked'");
    target.clearData = finder.castView(view, R.id.clearData, "field 'clearData'");
    // Same handler as back; onViewClicked tells the views apart by id, so every clickable view
    // here shares one listener shape.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.openPush, "field 'openPush' and method 'onViewClicked'");
    target.openPush = finder.castView(view, R.id.openPush, "field 'openPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine5, "field 'ivMine5'");
    target.ivMine5 = finder.castView(view, R.id.iv_mine5, "field 'ivMine5'");
    view = finder.findRequiredView(source, R.id.tv_mine5, "field 'tvMine5'");
    target.tvMine5 = finder.castView(view, R.id.tv_mine5, "field 'tvMine5'");
    view = finder.findRequiredView(source, R.id.pointRed, "field 'pointRed'");
    target.pointRed = finder.castView(view, R.id.pointRed, "field 'pointRed'");
    view = finder.findRequiredView(source, R.id.redPoint, "field 'redPoint'");
    target.redPoint = finder.castView(view, R.id.redPoint, "field 'redPoint'");
    view = finder.findRequiredView(source, R.id.check_update, "field 'checkUpdate' and method 'onViewClicked'");
    target.checkUpdate = finder.castView(view, R.id.check_update, "field 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_myCollect, "field 'ivMyCollect'");
    target.ivMyCollect = finder.castView(view, R.id.iv_myCollect, "field 'ivMyCollect'");
    view = finder.findRequiredView(source, R.id.tv_myCollect, "field 'tvMyCollect'");
    target.tvMyCollect = finder.castView(view, R.id.tv_myCollect, "field 'tvMyCollect'");
    view = finder.findRequiredView(source, R.id.about, "field 'about' and method 'onViewClicked'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.caceNum, "field 'caceNum'");
    target.caceNum = finder.castView(view, R.id.caceNum, "field 'caceNum'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tvVerContent, "field 'tvVerContent'");
    target.tvVerContent = finder.castView(view, R.id.tvVerContent, "field 'tvVerContent'");
  }

  @Override
  public void unbind(T target) {
    // All fifteen fields assigned in bind are cleared here, so the activity holds no view
    // references after unbinding; a field added to bind needs a matching line here.
    target.back = null;
    target.top = null;
    target.clearData = null;
    target.openPush = null;
    target.ivMine5 = null;
    target.tvMine5 = null;
    target.pointRed = null;
    target.redPoint = null;
    target.checkUpdate = null;
    target.ivMyCollect = null;
    target.tvMyCollect = null;
    target.about = null;
    target.caceNum = null;
    target.img = null;
    target.tvVerContent = null;
  }
}
