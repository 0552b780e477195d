/*
 * Binds and unbinds the fragment's list field for ButterKnife. bind looks the view up by id, fails
 * if it is absent, and casts it; unbind clears the field.
 */
package com.oblarel.NewCloudApp.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;

public class CheckVFragment$$ViewBinder<T extends CheckVFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
