/*
 * Shows a list of detail subjects and opens the subsidiary ledger for the one tapped. The host
 * passes the list in through setData, which may run before or after onCreateView; the list lives
 * in mData, and the empty-message label is shown whenever it is null or empty. Each tap first
 * records a use in the local detail table, keyed by user serial, current account set and subject
 * code, then starts SubsidiaryLedgerActivity with the item's period keys and subject.
 */
package com.oblarel.NewCloudApp.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.SubsidiaryLedgerActivity;
import com.oblarel.NewCloudApp.adapter.DetailAccountAdapter;
import com.oblarel.NewCloudApp.beans.DetailAccountModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.DataBaseOpenHelper;
import com.oblarel.NewCloudApp.tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细科目
 */

public class DetailAccountFragment extends Fragment {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.noMessage)
    TextView noMessage;

    private View view = null;

    /**
     * Shared by setData, the adapter and the click handler; stays null until setData is called.
     */
    private List<DetailAccountModel.ItemsBean> mData;//数据源
    private DetailAccountAdapter adapter;//适配器
    private SharedPreferences shared = null;
    private BaseApplication application;
    private static final String TAG = "zc-fragmentDetailAcc";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_detail_account, container, false);
        ButterKnife.bind(this, view);
        // The adapter starts from whatever mData holds now, so a list given before the view
        // existed shows at once; later lists reach it through updateRes in setData.
        adapter = new DetailAccountAdapter(getContext(), mData, R.layout.item_detail_account);
        listView.setAdapter(adapter);
        setListener();
        // The "usersn" entry of these preferences identifies the user in the detail table, read
        // with default "1" when absent; shared and application are only used on taps, so setting
        // them after setListener is enough.
        shared = getActivity().getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        application = (BaseApplication)getActivity().getApplication();
        // Covers a setData call made before the view existed, when the adapter was still null and
        // the label could not be updated there.
        if (mData == null || mData.size() == 0) {
            Log.e(TAG, "mData: 显示");
            noMessage.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "mData: 消失");
            noMessage.setVisibility(View.GONE);
        }
        return view;
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                //获取数据库中的次数
                List<String> sqls = new ArrayList<String>();
                // Looks up the usage row for this user, the account set in application.currentASID
                // and the tapped item's subject code, all passed as text arguments.
                Cursor cursor = DataBaseOpenHelper.getInstance(getContext(), "userDetail", 1, new ArrayList<String>())
                        .rawQuery("select * from detail where " +
                                        "usersn=? and account_set_id=? and sub_id=?",
                                new String[]{shared.getString("usersn", "1"), application.currentASID + "", mData.get(position).getAsubCode() + ""});
                // An existing row has its use_num read as text and bumped, for example "4" becomes
                // 5, with use_time set to today; with no row a new one is inserted with use_num 1.
                if (cursor.moveToFirst()) {
                    String num = cursor.getString(cursor.getColumnIndex("use_num"));
                    Log.e("db", "数据库结果:" + num);
                    ContentValues values = new ContentValues();
                    values.put("use_time", DateUtil.getStringToday());
                    values.put("use_num", Integer.parseInt(num) + 1);
                    DataBaseOpenHelper.getInstance(getContext(), "userDetail", 1, sqls)
                            .update("detail", values,
                                    "usersn=? and account_set_id=? and sub_id=?",
                                    new String[]{shared.getString("usersn", "1"), application.currentASID + "", mData.get(position).getAsubCode()+""});
                } else {
                    Log.e("db", "没有查到，开始创建数据");
                    ContentValues values = new ContentValues();
                    values.put("usersn", shared.getString("usersn", "1"));
                    values.put("account_set_id", application.currentASID);
                    values.put("sub_id", mData.get(position).getAsubCode());
                    values.put("sub_name", mData.get(position).getAsubName());
                    values.put("use_time", DateUtil.getStringToday());
                    values.put("sub_id_two", mData.get(position).getAsubId());
                    values.put("use_num", 1);
                    DataBaseOpenHelper.getInstance(getContext(), "userDetail", 1, sqls)
                            .insert("detail", values);
                }
                // The cursor is closed before the ledger activity starts.
                cursor.close();
                Intent sendIt = new Intent(getActivity(), SubsidiaryLedgerActivity.class);
                sendIt.putExtra("time", mData.get(position).getTitleText());
                //明细账（from = 1）
                sendIt.putExtra("firstKey", Integer.parseInt(mData.get(position).getStartKey()));
                sendIt.putExtra("secondKey", Integer.parseInt(mData.get(position).getEndKey()));
                sendIt.putExtra("ASUB_ID", mData.get(position).getAsubId());
                sendIt.putExtra("title", mData.get(position).getAsubCode() + " " + mData.get(position).getAsubName());
                sendIt.putExtra("from", 1);
                startActivity(sendIt);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls listView and noMessage, which is why setData checks noMessage for null.
        ButterKnife.unbind(this);
    }

    /**
     * 数据源
     *
     * @param data
     */
    public void setData(Activity activity, List<DetailAccountModel.ItemsBean> data) {
        // Stored even when no view exists yet, so a later onCreateView picks it up.
        mData = data;
        // A null adapter means the view has not been created yet; then only mData is kept.
        if (adapter != null) {
            if (data == null || data.size() == 0) {
                Log.e(TAG, "mData: 显示");
                if (noMessage != null) {
                    noMessage.setVisibility(View.VISIBLE);
                }
            } else {
                if (noMessage != null) {
                    noMessage.setVisibility(View.GONE);
                }
                Log.e(TAG, "mData: 消失");
            }
            adapter.updateRes(data);
        }
    }

}
