/*
 * Wires MyCollectSearchActivity to its layout: bind looks up the search field, the cancel label
 * and the list by id, casts each view and stores it in the target's fields, and routes cancel taps
 * through a debouncing listener to onViewClicked. findRequiredView fails when a view is absent
 * from the layout. unbind clears the same three fields.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class MyCollectSearchActivity$$ViewBinder<T extends MyCollectSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_collect_search, "field 'et_search'");
    target.et_search = (EditText) finder.castView(view, R.id.et_collect_search, "field 'et_search'");
    view = (View) finder.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onViewClicked'");
    target.cancle = (TextView) finder.castView(view, R.id.cancle, "field 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_mycollect, "field 'lv_mycollect'");
    target.lv_mycollect = (ListView) finder.castView(view, R.id.lv_mycollect, "field 'lv_mycollect'");
  }

  @Override public void unbind(T target) {
    target.et_search = null;
    target.cancle = null;
    target.lv_mycollect = null;
  }
}
