/*
 * Shows a list of DetailAccountModel.ItemsBean entries; tapping one records its use in a local
 * detail table, broadcasts a refresh action and opens SubsidiaryLedgerActivity for that entry. The
 * list comes from setData, which may run before or after onCreateView: mData is kept in a field,
 * the adapter is built from it with the view, and later setData calls push new data into the
 * adapter. noMessage is shown while the list is null or empty and hidden otherwise.
 */
package com.oblarel.NewCloudApp.fragment;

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

public class AccountFragemnt extends Fragment{
    private static final String TAG="zc-AccountFragemnt";
    private View view=null;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.noMessage)
    TextView noMessage;
    private DetailAccountAdapter adapter;
    private List<DetailAccountModel.ItemsBean> mData;
    /**
     * Its usersn value, defaulting to "1", is one of the three keys that identify a detail row.
     */
    private SharedPreferences shared=null;
    /**
     * Its currentASID supplies the account-set part of the detail row key.
     */
    private BaseApplication application;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_detail_account,container,false);
        ButterKnife.bind(this, view);
        // Built with whatever mData holds now, possibly null if setData has not run yet; later
        // data arrives through updateRes.
        adapter=new DetailAccountAdapter(getContext(),mData,R.layout.item_detail_account);
        listView.setAdapter(adapter);
        setListener();
        // Assigned after setListener, which works because the click handler reads shared and
        // application only when an item is tapped.
        shared =getActivity().getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        application= (BaseApplication) getActivity().getApplication();



        // Repeats the empty check from setData, because noMessage did not exist yet if setData ran
        // before the view was built.
        if (mData==null||mData.size()==0){
            Log.e(TAG, "mData: 显示");
            noMessage.setVisibility(View.VISIBLE);
        }else {
            Log.e(TAG, "mData: 消失");
            noMessage.setVisibility(View.GONE);
        }
        return view;
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //记录科目的使用时间和次数
                List<String> sqls=new ArrayList<String>();
                DataBaseOpenHelper db = DataBaseOpenHelper.getInstance(getContext(), "userDetail", 1, new ArrayList<String>());
                // Finds the row keyed by user, current account set and subject code; the numeric
                // keys are turned into strings with + "" to fit the argument array.
                Cursor cursor = db.rawQuery("select * from detail where usersn=? and account_set_id=? and sub_id=?",new String[]{shared.getString("usersn","1"),application.currentASID+"",mData.get(position).getAsubCode()+""});
                if (cursor.moveToFirst()){
                    // use_num is read as text and parsed, so a non-numeric stored value makes
                    // Integer.parseInt throw; a stored 4 is written back as 5 with today's date.
                    String pageNo = cursor.getString(cursor.getColumnIndex("use_num"));
                    Log.e("db","数据库结果:"+pageNo);
                    ContentValues values1 = new ContentValues();
                    values1.put("use_time", DateUtil.getStringToday());
                    values1.put("use_num",Integer.parseInt(pageNo)+1);

                    DataBaseOpenHelper db1 = DataBaseOpenHelper.getInstance(getContext(), "userDetail", 1, sqls);
                    db1.update("detail",values1,"usersn=? and account_set_id=? and sub_id=?",new String[]{shared.getString("usersn","1"),application.currentASID+"",mData.get(position).getAsubCode()+""});
                }else{
                    // No matching row yet, so insert one with use_num 1; sub_id takes getAsubCode
                    // and sub_id_two takes getAsubId.
                    Log.e("db","没有查到，开始创建数据");
                    ContentValues values = new ContentValues();
                    values.put("usersn", shared.getString("usersn", "1"));
                    values.put("account_set_id", application.currentASID);
                    values.put("sub_id", mData.get(position).getAsubCode());
                    values.put("sub_name", mData.get(position).getAsubName());
                    values.put("use_time", DateUtil.getStringToday());
                    values.put("use_num",1);
                    values.put("sub_id_two", mData.get(position).getAsubId());
                    DataBaseOpenHelper.getInstance(getContext(), "userDetail", 1, sqls).insert("detail",values);

                }
                // Closed on both branches before navigation, so the cursor is not left open.
                cursor.close();
                Intent it=new Intent();
                // Sent only after the update or insert has run.
                it.setAction("refresh");
                getActivity().sendBroadcast(it);


                Intent sendIt=new Intent(getActivity(), SubsidiaryLedgerActivity.class);
                sendIt.putExtra("time",mData.get(position).getTitleText());
                // startKey and endKey are parsed to ints, so a null or non-numeric key throws
                // NumberFormatException after the use count has already been recorded.
                sendIt.putExtra("firstKey",Integer.parseInt(mData.get(position).getStartKey()));
                sendIt.putExtra("secondKey",Integer.parseInt(mData.get(position).getEndKey()));
                sendIt.putExtra("ASUB_ID",mData.get(position).getAsubId());
                sendIt.putExtra("title",mData.get(position).getAsubCode()+" "+mData.get(position).getAsubName());
                sendIt.putExtra("from",1);
                startActivity(sendIt);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why setData checks noMessage and adapter
        // before using them.
        ButterKnife.unbind(this);
    }
    /**
     * Stores the reference without copying, toggles noMessage only if the view exists, and passes
     * data to the adapter only once onCreateView has built it.
     */
    public void setData(List<DetailAccountModel.ItemsBean> data){
        mData =data;
        if (mData==null||mData.size()==0){
            Log.e(TAG, "mData: 显示");
            if (noMessage!=null){
                noMessage.setVisibility(View.VISIBLE);
            }

        }else {
            Log.e(TAG, "mData: 消失");
            if (noMessage!=null){
                noMessage.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.updateRes(data);
        }
    }
}
