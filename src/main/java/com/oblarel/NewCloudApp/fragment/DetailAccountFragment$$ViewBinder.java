/*
 * Copies the layout's list view and empty-message label into the fragment's listView and noMessage
 * fields on bind, and nulls both fields on unbind so the fragment keeps no views after its view is
 * gone.
 */
package com.oblarel.NewCloudApp.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;

public class DetailAccountFragment$$ViewBinder<T extends com.oblarel.NewCloudApp.fragment.DetailAccountFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so both ids must exist in
    // the bound layout.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.noMessage, "field 'noMessage'");
    target.noMessage = finder.castView(view, R.id.noMessage, "field 'noMessage'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.noMessage = null;
  }
}
