/*
 * Binds the views of ShippingAddressEditActivity for Butter Knife. bind looks up each id in
 * source, casts the view to the field's type and stores it on the activity. It also gives back and
 * sure click listeners that both call the activity's onViewClicked. unbind clears the same eleven
 * fields, so the activity holds no view references after it.
 */
package com.oblarel.NewCloudApp.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

/**
 * Butter Knife finds this class by the target class name plus the $$ViewBinder suffix when
 * ButterKnife.bind(this) runs.
 */
public class ShippingAddressEditActivity$$ViewBinder<T extends ShippingAddressEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in the description text, if the layout lacks the
    // id. Every view here is therefore mandatory in activity_shipping_address_edit.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.prizeImg, "field 'prizeImg'");
    target.prizeImg = finder.castView(view, R.id.prizeImg, "field 'prizeImg'");
    view = finder.findRequiredView(source, R.id.prizeTitle, "field 'prizeTitle'");
    target.prizeTitle = finder.castView(view, R.id.prizeTitle, "field 'prizeTitle'");
    view = finder.findRequiredView(source, R.id.prizeCost, "field 'prizeCost'");
    target.prizeCost = finder.castView(view, R.id.prizeCost, "field 'prizeCost'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
    view = finder.findRequiredView(source, R.id.virtualItems, "field 'virtualItems'");
    target.virtualItems = finder.castView(view, R.id.virtualItems, "field 'virtualItems'");
    // sure shares onViewClicked with back. The activity tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound.
    target.back = null;
    target.prizeImg = null;
    target.prizeTitle = null;
    target.prizeCost = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.item = null;
    target.virtualItems = null;
    target.sure = null;
    target.cardView = null;
  }
}
