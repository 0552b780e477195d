/*
 * Supplies a ListView with one title row per Video and colours each row by its state. currentPos
 * is the only state beyond the list. setCurrentItem changes it but does not call
 * notifyDataSetChanged itself, so the caller must refresh the list before the new colour shows.
 */
package com.oblarel.NewCloudApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Video;

import java.util.List;

/**
 * Chapter list of a recorded course. The chapter playing is drawn in the main colour, chapters
 * already played in grey; a chapter without a video yet (id shorter than 20) is greyed and marked
 * 暂未开课.
 */
public class AlivcListAdapter extends BaseAdapter {

    private Context context;
    private List<Video> videos;
    private int currentPos;

    public AlivcListAdapter(Context context, List<Video> videos, int currentPos) {
        this.context = context;
        this.videos = videos;
        this.currentPos = currentPos;
    }

    public void setCurrentItem(int position) {
        currentPos = position;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; only the title's text and colour are reset below,
        // so both must be set on every path.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alivc_list, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_alivc_title);
        Video video = videos.get(position);
        String videoId = video.getVideoId();
        // For example, a null id or one of 19 characters makes the chapter not ready, which adds
        // the suffix and forces grey.
        boolean ready = videoId != null && videoId.length() >= 20;
        tvTitle.setText(ready ? video.getTitle() : video.getTitle() + "（暂未开课）");
        // The playing chapter gets the main colour even when it is not ready.
        if (position == currentPos) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.colorMain));
        } else {
            tvTitle.setTextColor(ready && !video.isPlayed() ? 0xFF333333 : 0xFF999999);
        }
        return convertView;
    }
}
