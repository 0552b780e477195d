/*
 * Fills one list row per account balance record. The account name is parsed as HTML and any links
 * in it are restyled; the code label shows only when the id is nonzero. Each of the six amount
 * columns shows a dash for zero and otherwise a grouped figure with two decimals. The last row of
 * the list hides its subsidiary ledger view and switches to a white background, after stashing its
 * original background in a view tag so a recycled view gets it back when bound to any other
 * position.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.ABSModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ABSAdapter extends SingleAdapter<ABSModel.RowsBean> {


    private Context context;
    /**
     * This is the same list the superclass received; only its size is read here, to find the last
     * position.
     */
    private List<ABSModel.RowsBean> data;

    public ABSAdapter(Context context, List<ABSModel.RowsBean> ds, int layoutId) {
        super(context, ds, layoutId);
        this.context = context;
        this.data = ds;
    }

    @Override
    protected void bindData(ViewHolder holder, ABSModel.RowsBean item, int position) {
        TextView ASUB_ID = (TextView) holder.getView(R.id.ASUB_ID);
        TextView ASUB_NAME = (TextView) holder.getView(R.id.ASUB_NAME);
        TextView INITIAL_DEBIT = (TextView) holder.getView(R.id.INITIAL_DEBIT);
        TextView INITIAL_CREDIT = (TextView) holder.getView(R.id.INITIAL_CREDIT);
        TextView DEBIT = (TextView) holder.getView(R.id.DEBIT);
        TextView CREDIT = (TextView) holder.getView(R.id.CREDIT);
        TextView TOTAL_DEBIT = (TextView) holder.getView(R.id.TOTAL_DEBIT);
        TextView TOTAL_CREDIT = (TextView) holder.getView(R.id.TOTAL_CREDIT);

        ASUB_NAME.setText(getClickableHtml(item.getASUB_NAME()));


        // An id of 0 hides the code label and draws the name in the plain text color; any other id
        // shows ASUB_CODE, not the id, and colors the name with absId.
        if (item.getASUB_ID() == 0) {
            ASUB_ID.setVisibility(View.GONE);
            ASUB_NAME.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        } else {
            ASUB_ID.setVisibility(View.VISIBLE);
            DecimalFormat decimalFormat = new DecimalFormat("######0");
            ASUB_ID.setText(item.getASUB_CODE() + "");
            ASUB_NAME.setTextColor(ContextCompat.getColor(context, R.color.absId));
        }
        // US symbols make the decimal separator a dot, which Double.parseDouble needs. Each amount
        // is rounded to two places, parsed back, then formatted with grouping and at least two
        // decimals: 1234567.456 becomes 1234567.46, then 1,234,567.46; 5 becomes 5.00.
        DecimalFormat decimalFormat2 = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        NumberFormat numberFormat2 = NumberFormat.getInstance(Locale.CHINA);
        numberFormat2.setMaximumFractionDigits(3);
        numberFormat2.setMinimumFractionDigits(2);


        // Only an exact 0 becomes a dash; negative amounts go through the same formatting and keep
        // their sign.
        if (item.getINITIAL_DEBIT() == 0) {
            INITIAL_DEBIT.setText("-");
        } else {
            INITIAL_DEBIT.setText(numberFormat2.format(Double.parseDouble(decimalFormat2.format(item.getINITIAL_DEBIT()))) + "");
        }

        if (item.getINITIAL_CREDIT() == 0) {
            INITIAL_CREDIT.setText("-");
        } else {
            INITIAL_CREDIT.setText(numberFormat2.format(Double.parseDouble(decimalFormat2.format(item.getINITIAL_CREDIT()))) + "");
        }

        if (item.getDEBIT() == 0) {
            DEBIT.setText("-");
        } else {
            DEBIT.setText(numberFormat2.format(Double.parseDouble(decimalFormat2.format(item.getDEBIT()))) + "");
        }

        if (item.getCREDIT() == 0) {
            CREDIT.setText("-");
        } else {
            CREDIT.setText(numberFormat2.format(Double.parseDouble(decimalFormat2.format(item.getCREDIT()))) + "");
        }

        if (item.getTOTAL_DEBIT() == 0) {
            TOTAL_DEBIT.setText("-");
        } else {
            TOTAL_DEBIT.setText(numberFormat2.format(Double.parseDouble(decimalFormat2.format(item.getTOTAL_DEBIT()))) + "");
        }

        if (item.getTOTAL_CREDIT() == 0) {
            TOTAL_CREDIT.setText("-");
        } else {
            TOTAL_CREDIT.setText(numberFormat2.format(Double.parseDouble(decimalFormat2.format(item.getTOTAL_CREDIT()))) + "");
        }
        View all = holder.getView(R.id.all);
        // Row views are recycled, so the last row changes both visibility and background and every
        // other row has to undo both. The original background is saved only once, wrapped in an
        // array under the R.id.all tag, before it is replaced.
        if (position == data.size() - 1) {
            if (all.getTag(R.id.all) == null) {
                all.setTag(R.id.all, new Object[]{all.getBackground()});
            }
            holder.getView(R.id.subsidiaryLedger).setVisibility(View.GONE);
            all.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.getView(R.id.subsidiaryLedger).setVisibility(View.VISIBLE);
            // A view that was never the last row has no tag and keeps whatever background it
            // already has.
            Object[] saved = (Object[]) all.getTag(R.id.all);
            if (saved != null) {
                all.setBackgroundDrawable((Drawable) saved[0]);
            }
        }

    }

    /**
     * Adds a ClickableSpan over exactly the range and flags of the given URLSpan, and the URLSpan
     * stays attached. A tap prints the link target to standard output, and the link draws in the
     * absId color without an underline.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();

                System.out.println(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.absId));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * The Spanned type offers no setSpan, so the parsed text is copied into a
     * SpannableStringBuilder before any spans are added; text without links comes back with no new
     * spans.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

}
