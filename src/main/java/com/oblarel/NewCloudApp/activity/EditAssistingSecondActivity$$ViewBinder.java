/*
 * Connects the views of an EditAssistingSecondActivity layout to that activity's fields. bind
 * looks up each required view in the source by resource id and casts it into the matching field.
 * For close, save and delete it also attaches a debouncing click listener that forwards to the
 * activity's onViewClicked. unbind clears the same seven fields, so bind must run before the
 * fields are read.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wang.avi.R;
import com.oblarel.NewCloudApp.tools.ZCButton;

public class EditAssistingSecondActivity$$ViewBinder<T extends EditAssistingSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source. The description string names
    // the field, and the bound method where there is one, so that failure says which binding
    // broke.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.meng.d.ka.lo.R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = finder.castView(view, com.meng.d.ka.lo.R.id.close, "field 'close'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this one handler, which tells them apart by view id.
        // DebouncingOnClickListener drops a second click that arrives right after the first.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, com.meng.d.ka.lo.R.id.coda, "field 'codaET'");
    target.codaET = finder.castView(view, com.meng.d.ka.lo.R.id.coda, "field 'codaET'");
    view = finder.findRequiredView(source, com.meng.d.ka.lo.R.id.name, "field 'nameET'");
    target.nameET = finder.castView(view, com.meng.d.ka.lo.R.id.name, "field 'nameET'");
    view = finder.findRequiredView(source, com.meng.d.ka.lo.R.id.bate, "field 'bateET'");
    target.bateET = finder.castView(view, com.meng.d.ka.lo.R.id.bate, "field 'bateET'");
    view = finder.findRequiredView(source, com.meng.d.ka.lo.R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, com.meng.d.ka.lo.R.id.save, "field 'save'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, com.meng.d.ka.lo.R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = finder.castView(view, com.meng.d.ka.lo.R.id.delete, "field 'delete'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field releases the views so the activity no longer holds them once it is
    // unbound.
    target.title = null;
    target.close = null;
    target.codaET = null;
    target.nameET = null;
    target.bateET = null;
    target.save = null;
    target.delete = null;
  }
}
