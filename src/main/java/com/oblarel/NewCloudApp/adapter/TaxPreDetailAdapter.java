/*
 * Lists TaxPre.Detail entries with their code, policy name and project name. Tapping a name opens
 * DetailActivity with a URL built from Config.TaxPreFtlib and the entry's href. Only the last row
 * shows the title block and the share bar. All three share buttons route to this adapter's own
 * onClick, which tells them apart by view ids set during bind. The share uses a page link keyed by
 * childCode and a platform number passed to ShareDialog.
 */
package com.oblarel.NewCloudApp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.beans.TaxPre;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class TaxPreDetailAdapter extends RecyclerView.Adapter<TaxPreDetailAdapter.ViewHolder> implements View.OnClickListener {

    private String TAG = "TaxPreDetailAdapter";
    private List<TaxPre.Detail> mData;
    /**
     * Category code from the constructor; it is used only as the query value of the share link.
     */
    private String childCode = "";
    private Activity activity;
    /**
     * Ids assigned to the three share buttons on each bind; their values 1 to 3 match the case
     * labels in onClick.
     */
    @IdRes
    int ID01 = 0x01, ID02 = 0x02, ID03 = 0x03;

    public TaxPreDetailAdapter(Activity activity, ArrayList<TaxPre.Detail> detail, String childCode) {
        this.activity = activity;
        this.mData = detail;
        this.childCode = childCode;//分类代码
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_pre_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaxPre.Detail taxPreDetail = mData.get(position);
        holder.tvLawCode.setText(taxPreDetail.daima);
        holder.tvLawName.setText(taxPreDetail.zhengcemingcheng);
        holder.tvLawName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged URL and the one sent are built the same way: TaxPreFtlib, then "?",
                // then href unchanged.
                Logger.i(TAG, "tvLawName.url:" + Config.TaxPreFtlib + "?" + taxPreDetail.href);
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("url", Config.TaxPreFtlib+"?"+taxPreDetail.href);
                activity.startActivity(intent);
            }
        });
        holder.tvProName.setText(taxPreDetail.xiangmumingcheng);
        // With 4 entries only position 3 shows the share bar and title block; every other position
        // hides both, which also resets recycled rows that last showed the final entry.
        holder.llShare.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
        holder.rlTitle.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
        holder.rlWxFriends.setOnClickListener(this);
        holder.rlWx.setOnClickListener(this);
        holder.rlQQ.setOnClickListener(this);
        // setId replaces the buttons' layout ids, so after this the buttons can no longer be found
        // by R.id.rl_wx_friends, R.id.rl_wx or R.id.rl_qq.
        holder.rlWxFriends.setId(ID01);
        holder.rlWx.setId(ID02);
        holder.rlQQ.setId(ID03);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 分享按钮：朋友圈、微信、QQ
     */
    @Override
    public void onClick(View v) {
        Logger.i(TAG, "v.id:" + v.getId());
        // The rlWxFriends button passes type 2, rlWx passes 1 and rlQQ passes 3; ShareDialog
        // decides what each number means.
        switch (v.getId()) {
            case 0x01:
                shareFriends(2);
                Logger.i(TAG, "id:01");
                break;
            case 0x02:
                shareFriends(1);
                break;
            case 0x03:
                shareFriends(3);
                break;
        }
    }

    private void shareFriends(int type) {
        // childCode is appended without encoding; an empty code gives a link ending in
        // "xiaoleicode=".
        String share_url = "https://app.taxtools.example/tool/TaxPre.html?xiaoleicode=" + childCode;
        Logger.i(TAG, "share_url:" + share_url);
        // The image, link, description and title are passed with the type from onClick, and the
        // completion callback ignores the share result.
        ShareDialog.shareFriends(activity, "http://pic.taxtools.example/PicLibrary/App/Tools/Icon/tool-icon-favourable.png", share_url,
                "超方便！下载示例记账APP，还有更多实用财务工具，让你工作更轻松！",
                "太棒了，这个【税收优惠】超好用，快来试试吧！", type, new ShareState() {
            @Override
            public void getShareState(int ok, SHARE_MEDIA platform) {
            }
        });
    }

    /**
     * One holder serves every row; the share views exist in each row but are shown only on the
     * last one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvLawCode;
        TextView tvLawName;
        TextView tvProName;
        RelativeLayout rlTitle;
        LinearLayout llShare;
        RelativeLayout rlWxFriends;
        RelativeLayout rlWx;
        RelativeLayout rlQQ;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLawCode = (TextView) itemView.findViewById(R.id.tv_law_code);
            tvLawName = (TextView) itemView.findViewById(R.id.tv_law_name);
            tvProName = (TextView) itemView.findViewById(R.id.tv_pro_name);
            rlTitle = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            llShare = (LinearLayout) itemView.findViewById(R.id.ll_share);
            rlWxFriends = (RelativeLayout) itemView.findViewById(R.id.rl_wx_friends);
            rlWx = (RelativeLayout) itemView.findViewById(R.id.rl_wx);
            rlQQ = (RelativeLayout) itemView.findViewById(R.id.rl_qq);
        }
    }
}
