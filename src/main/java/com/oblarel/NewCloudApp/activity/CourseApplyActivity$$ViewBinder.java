/*
 * Binds eight views of the course sign-up layout into CourseApplyActivity fields. back, service
 * and apply also get debounced click listeners that call onViewClicked, and the activity tells
 * them apart by view id. The image, title, price, name and phone views are only looked up, cast
 * and stored. unbind sets all eight fields back to null.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class CourseApplyActivity$$ViewBinder<T extends CourseApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // dispatched, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service, "field 'service' and method 'onViewClicked'");
    target.service = finder.castView(view, R.id.service, "field 'service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from here down to phone take no click handling; they are only cast into their typed
    // fields.
    view = finder.findRequiredView(source, R.id.course_img, "field 'courseImg'");
    target.courseImg = finder.castView(view, R.id.course_img, "field 'courseImg'");
    view = finder.findRequiredView(source, R.id.course_title, "field 'courseTitle'");
    target.courseTitle = finder.castView(view, R.id.course_title, "field 'courseTitle'");
    view = finder.findRequiredView(source, R.id.course_price, "field 'coursePrice'");
    target.coursePrice = finder.castView(view, R.id.course_price, "field 'coursePrice'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    // A click on apply leads to the activity's order submission, so the debounce here also guards
    // against sending the sign-up twice.
    view = finder.findRequiredView(source, R.id.apply, "field 'apply' and method 'onViewClicked'");
    target.apply = finder.castView(view, R.id.apply, "field 'apply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing every bound field releases the views held by the activity.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.service = null;
    target.courseImg = null;
    target.courseTitle = null;
    target.coursePrice = null;
    target.name = null;
    target.phone = null;
    target.apply = null;
  }
}
