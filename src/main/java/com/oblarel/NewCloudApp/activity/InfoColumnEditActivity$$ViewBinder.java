/*
 * Binds the close image and the column grid from the inflated layout into an
 * InfoColumnEditActivity, and routes taps on the close image to its onViewClicked method through a
 * debouncing listener. Unbind clears both fields.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.MyGridView;

public class InfoColumnEditActivity$$ViewBinder<T extends InfoColumnEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent; the quoted text names the field and method in
    // that error.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_column, "field 'gvColumn'");
    target.gvColumn = finder.castView(view, R.id.gv_column, "field 'gvColumn'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references lets the views be released once the activity is unbound.
    target.ivClose = null;
    target.gvColumn = null;
  }
}
