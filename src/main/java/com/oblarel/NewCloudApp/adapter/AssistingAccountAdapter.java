/*
 * Fills the name TextView of each row in the given layout with the item's AATypeName; the list and
 * view holding come from SingleAdapter, and no other field of AssistingAccountModel is shown.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.AssistingAccountModel;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class AssistingAccountAdapter extends SingleAdapter<AssistingAccountModel> {

    public AssistingAccountAdapter(Context context, List<AssistingAccountModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void bindData(ViewHolder holder, AssistingAccountModel item, int position) {
        TextView name = (TextView) holder.getView(R.id.name);
        name.setText(item.getAATypeName());

    }
}
