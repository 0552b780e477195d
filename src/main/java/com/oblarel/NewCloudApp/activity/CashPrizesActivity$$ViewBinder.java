/*
 * Wires three views of a CashPrizesActivity into its fields and sends clicks on two of them to one
 * handler. bind looks up each view by id and casts it into the matching target field. It attaches
 * a debouncing click listener to back and cashHistory that calls onViewClicked. unbind clears the
 * same three fields.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meng.d.ka.lo.R;

public class CashPrizesActivity$$ViewBinder<T extends CashPrizesActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, and the description string names
        // the field and method in that error.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.PullToRefreshListView, "field 'PullToRefreshListView'");
        target.PullToRefreshListView = finder.castView(view, R.id.PullToRefreshListView, "field 'PullToRefreshListView'");
        view = finder.findRequiredView(source, R.id.cashHistory, "field 'cashHistory' and method 'onViewClicked'");
        target.cashHistory = finder.castView(view, R.id.cashHistory, "field 'cashHistory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only nulls the fields; the click listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.PullToRefreshListView = null;
        target.cashHistory = null;
    }
}
