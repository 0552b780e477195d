/*
 * Connects BookListActivity's annotated view fields to the views with matching ids and sends
 * clicks on rl_state and ibtn_back to its onViewClicked. bind finds each view as required, then
 * casts it to the field's type. unbind sets the same six fields back to null, so the activity no
 * longer holds the views. bind needs the layout already set, which BookListActivity ensures by
 * calling ButterKnife.bind after setContentView.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.meng.d.ka.lo.R;

public class BookListActivity$$ViewBinder<T extends BookListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names the field and method in the error raised when the id is not in the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rl_state, "field 'rlState' and method 'onViewClicked'");
    target.rlState = finder.castView(view, R.id.rl_state, "field 'rlState'");
    // The debouncing listener drops quick repeated taps so one burst leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on so onViewClicked can switch on its id to tell rl_state and
        // ibtn_back apart.
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
    target.ibtnBack = finder.castView(view, R.id.ibtn_back, "field 'ibtnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.pull_rlw, "field 'pullRlw'");
    target.pullRlw = finder.castView(view, R.id.pull_rlw, "field 'pullRlw'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field mirrors bind, so a later bind starts from an empty state.
    target.tvState = null;
    target.rlTitle = null;
    target.rlState = null;
    target.ibtnBack = null;
    target.tvTitle = null;
    target.pullRlw = null;
  }
}
