/*
 * Base adapter for list and grid views with one row layout. getView inflates the layout only when
 * no recycled view is given, stores a ViewHolder as the view's tag, and passes the holder, the
 * item and the position to the subclass's bindData. The ViewHolder caches findViewById results by
 * id, so a reused row searches its tree once per id. updateRes swaps in a new list and tells the
 * view to redraw.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 单一布局列表的通用Adapter：子类只需实现 bindData。列表按引用保存。
 */
public abstract class SingleAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mData;
    private final int mLayoutResId;

    public SingleAdapter(Context context, List<T> data, int layoutResId) {
        mContext = context;
        mData = data;
        mLayoutResId = layoutResId;
    }

    protected abstract void bindData(ViewHolder holder, T item, int position);

    /** 替换数据并刷新 */
    public void updateRes(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    protected void setImageBitmap(ImageView iv, String url) {
        // Loads the URL as a bitmap center-cropped to the view, with Glide's disk cache storing
        // the transformed result.
        Glide.with(mContext).load(url).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(iv);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing; getItem still
        // expects a valid index.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, getItem(position), position);
        return convertView;
    }

    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                // A null result is cached too, but since SparseArray.get then returns null again,
                // the search simply repeats next time.
                mViews.put(viewId, view);
            }
            return (V) view;
        }
    }
}
