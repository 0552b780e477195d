/*
 * Connects each annotated view field of the balance-sheet activity to its view in the layout, and
 * routes clicks on five of those views to onViewClicked, which tells them apart by view id. bind
 * finds each view by id, casts it to the field's type and, for the clickable ones, attaches a
 * debouncing listener that forwards to the target. unbind clears the same eight fields that bind
 * filled.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;

public class AccountBalanceSheetActivity$$ViewBinder<T extends AccountBalanceSheetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description when the id is not in the inflated layout,
        // so removing a view from the layout breaks bind at once rather than at a later click.
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (ImageButton) finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener drops repeated clicks that arrive before an earlier click has
        // been handled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.forwarding, "field 'forwarding' and method 'onViewClicked'");
        target.forwarding = (ImageView) finder.castView(view, R.id.forwarding, "field 'forwarding'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.all, "field 'all' and method 'onViewClicked'");
        target.all = (RadioButton) finder.castView(view, R.id.all, "field 'all'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.firstStep, "field 'firstStep' and method 'onViewClicked'");
        target.firstStep = (RadioButton) finder.castView(view, R.id.firstStep, "field 'firstStep'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // time, listView and noMessage are only looked up and cast; they get no click listener.
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.timeSelect, "field 'timeSelect' and method 'onViewClicked'");
        target.timeSelect = (LinearLayout) finder.castView(view, R.id.timeSelect, "field 'timeSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.noMessage, "field 'noMessage'");
        target.noMessage = (TextView) finder.castView(view, R.id.noMessage, "field 'noMessage'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind stay attached to the views
        // themselves.
        target.back = null;
        target.forwarding = null;
        target.all = null;
        target.firstStep = null;
        target.time = null;
        target.timeSelect = null;
        target.listView = null;
        target.noMessage = null;
    }
}
