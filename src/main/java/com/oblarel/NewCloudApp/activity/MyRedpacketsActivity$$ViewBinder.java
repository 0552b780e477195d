/*
 * Connects the activity's layout views to its fields and sends their clicks to one handler. bind
 * finds each id with findRequiredView, casts it with castView, and stores it on the target. For
 * clickable ids it attaches a DebouncingOnClickListener that passes the clicked view to
 * target.onViewClicked, so one switch on the view id handles every tap. unbind clears the eight
 * stored fields. The hongbaohuodong view gets a listener but no field, so unbind has nothing to
 * clear for it.
 */
package com.oblarel.NewCloudApp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.ZCButton;

public class MyRedpacketsActivity$$ViewBinder<T extends MyRedpacketsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored on the target or
        // captured by a listener before the next lookup overwrites it.
        View view;
        // If the id is missing from the inflated layout, findRequiredView fails with an error
        // naming this description. A renamed or removed id therefore breaks at bind time instead
        // of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
        target.ibtnBack = (ImageButton) finder.castView(view, R.id.ibtn_back, "field 'ibtnBack'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.redPacketRecords, "field 'redPacketRecords' and method 'onViewClicked'");
        target.redPacketRecords = (TextView) finder.castView(view, R.id.redPacketRecords, "field 'redPacketRecords'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // moneyLeft, message and redPacketReads are bound for display only and get no listener.
        view = (View) finder.findRequiredView(source, R.id.moneyLeft, "field 'moneyLeft'");
        target.moneyLeft = (TextView) finder.castView(view, R.id.moneyLeft, "field 'moneyLeft'");
        view = (View) finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message = (TextView) finder.castView(view, R.id.message, "field 'message'");
        view = (View) finder.findRequiredView(source, R.id.redPacketReads, "field 'redPacketReads'");
        target.redPacketReads = (TextView) finder.castView(view, R.id.redPacketReads, "field 'redPacketReads'");
        view = (View) finder.findRequiredView(source, R.id.withDraw, "field 'withDraw' and method 'onViewClicked'");
        target.withDraw = (ZCButton) finder.castView(view, R.id.withDraw, "field 'withDraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.getRedPacket, "field 'getRedPacket' and method 'onViewClicked'");
        target.getRedPacket = (TextView) finder.castView(view, R.id.getRedPacket, "field 'getRedPacket'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.redPacketReadsR, "field 'redPacketReadsR' and method 'onViewClicked'");
        target.redPacketReadsR = (RelativeLayout) finder.castView(view, R.id.redPacketReadsR, "field 'redPacketReadsR'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view is bound only for its click and is never stored, which is why unbind leaves it
        // alone.
        view = (View) finder.findRequiredView(source, R.id.hongbaohuodong, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the views after the layout is gone; a callback that touches
        // them after this sees null.
        target.ibtnBack = null;
        target.redPacketRecords = null;
        target.moneyLeft = null;
        target.message = null;
        target.redPacketReads = null;
        target.withDraw = null;
        target.getRedPacket = null;
        target.redPacketReadsR = null;
    }
}
