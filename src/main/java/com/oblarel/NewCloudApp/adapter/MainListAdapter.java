/*
 * Binds each comment-list item to a row of the single-layout base adapter, filling the title,
 * shared picture and view count.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.wang.avi.R;
import com.oblarel.NewCloudApp.beans.CommentList;
import com.oblarel.NewCloudApp.tools.SingleAdapter;

import java.util.List;

public class MainListAdapter extends SingleAdapter<CommentList.DataBean> {


    public MainListAdapter(Context context, List<CommentList.DataBean> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    /**
     * Each view is filled from the item when it has a value. A missing title or picture, or a read
     * count of 0, clears that view.
     */
    @Override
    protected void bindData(SingleAdapter.ViewHolder holder, CommentList.DataBean item, int position) {
        // The title and time views are found through the com.wang.avi R class, while the image and
        // read views use the app's own R ids.
        TextView title = (TextView) holder.getView(R.id.title);
        TextView time = (TextView) holder.getView(R.id.time);
        ImageView imageview = (ImageView) holder.getView(com.meng.d.ka.lo.R.id.img);
        TextView read = (TextView) holder.getView(com.meng.d.ka.lo.R.id.read);

        if (item.getTitle() != null) {
            title.setText(item.getTitle());
        } else {
            title.setText("");
        }
        // The picture value is handed to the base class's setImageBitmap; clearing the drawable
        // keeps reused rows from showing an old image.
        if (item.getPicShare() != null){
            setImageBitmap(imageview,item.getPicShare());
        } else {
            imageview.setImageDrawable(null);
        }

        if (item.getRealReadTimes()!=0){
            read.setText(item.getStartReadTimes()+item.getRealReadTimes()+" 浏览");
        } else {
            read.setText("");
        }


    }

}
