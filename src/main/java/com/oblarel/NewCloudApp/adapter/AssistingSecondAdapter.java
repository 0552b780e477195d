/*
 * Shows each AssistingSecondModel as one line of AANum, a space and AAName in the name TextView.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.AssistingSecondModel;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class AssistingSecondAdapter extends SingleAdapter<AssistingSecondModel> {

    public AssistingSecondAdapter(Context context, List<AssistingSecondModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void bindData(ViewHolder holder, AssistingSecondModel item, int position) {
        TextView name = (TextView) holder.getView(R.id.name);

        // A non-null, non-empty key sends the text with the key through
        // CommonUtils.getTextRedLight; a null or empty key shows the plain text, e.g. AANum 01 and
        // AAName Sales give 01 Sales.
        if (item.getKey()!=null&&item.getKey().length()!=0) {
            name.setText(CommonUtils.getTextRedLight(item.getAANum()+" "+item.getAAName(), item.getKey()));
        }else {

            name.setText(item.getAANum()+" "+item.getAAName());
        }
    }
}
