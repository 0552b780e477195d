/*
 * Binds AccountFragemnt's listView and noMessage fields to the views with matching ids in a given
 * source, and clears both fields again on unbind.
 */
package com.oblarel.NewCloudApp.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;

public class AccountFragemnt$$ViewBinder<T extends AccountFragemnt> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, which fails if the view is absent, and castView
   * converts it to the field type; the string names the field in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.noMessage, "field 'noMessage'");
    target.noMessage = finder.castView(view, R.id.noMessage, "field 'noMessage'");
  }

  /**
   * Nulls both fields so the fragment keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.noMessage = null;
  }
}
