/*
 * Lists the account subjects the current user opened most often in the current account set, read
 * from a local usage table. refresh loads at most ten rows, builds list items and toggles an empty
 * message. Tapping an item updates or creates that subject's usage row, broadcasts "refresh" so
 * this list reloads, and opens the subsidiary ledger. The receiver is registered when the view is
 * created and unregistered when it is destroyed.
 */
package com.oblarel.NewCloudApp.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
 * 明细账行为数据统计
 */


public class CommenFragemntDC extends Fragment {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.noMessage)
    TextView noMessage;
    private View view = null;
    /**
     * Supplies the user serial under "usersn"; each query falls back to "1" when it is absent.
     */
    private SharedPreferences shared=null;
    /**
     * Supplies the current account set id used as a key in every query, and the period values
     * passed to the ledger screen.
     */
    private BaseApplication application;
    private DetailAccountAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared=getActivity().getSharedPreferences("lemonacc",0);
        application = (BaseApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("db", "onCreateView: " );
        view = inflater.inflate(R.layout.fragment_detail_account, container, false);
        data =new ArrayList<>();
        // Binding must precede refresh, which sets the adapter on listView and toggles noMessage.
        ButterKnife.bind(this,view);
        registerBroast();
        refresh();
        setListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("db", "onAttach: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("db", "onPause: " );
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("db", "onPause: " );
    }

    /**
     * Each call registers the same receiver, so it must stay paired with the single unregister in
     * onDestroyView.
     */
    public void registerBroast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        getActivity().registerReceiver(receiver, filter);
    }
    public void setListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String>sqls = new ArrayList<>();
                // The usage row is keyed by user, account set and subject code. Because no header
                // is added to the list, position indexes data directly.
                Cursor cursor =  DataBaseOpenHelper.getInstance(getContext(),"userDetail",1,new ArrayList<String>()).rawQuery("select * from detail where usersn=? and account_set_id=? and sub_id=?", new String[]{shared.getString("usersn", "1"),application.currentASID+"",CommenFragemntDC.this.data.get(position).getAsubCode()+""});
                if (cursor.moveToFirst()) {
                    String num = cursor.getString(cursor.getColumnIndex("use_num"));
                    Log.e("db", "数据库结果:" +num);
                    ContentValues updateInfo =new ContentValues();
                    updateInfo.put("use_time", DateUtil.getStringToday());
                    // The count is read as a string and parsed, so a stored 4 is written back as
                    // 5, with use_time set to today.
                    updateInfo.put("use_num",Integer.parseInt(num)+1);
                    DataBaseOpenHelper.getInstance(getContext(),"userDetail",1,sqls).update("detail",updateInfo,"usersn=? and account_set_id=? and sub_id=?",new String[]{shared.getString("usersn", "1"),application.currentASID+"",CommenFragemntDC.this.data.get(position).getAsubCode()+""});
                } else {
                    // A first tap creates the row with a count of 1, and sub_id_two keeps the
                    // subject id that refresh later parses back.
                    Log.e("db","没有查到，开始创建数据");
                    ContentValues accountInfo = new ContentValues();
                    accountInfo.put("usersn",shared.getString("usersn", "1"));
                    accountInfo.put("account_set_id",application.currentASID);
                    accountInfo.put("sub_id",CommenFragemntDC.this.data.get(position).getAsubCode());
                    accountInfo.put("sub_name",CommenFragemntDC.this.data.get(position).getAsubName());
                    accountInfo.put("use_time",DateUtil.getStringToday());
                    accountInfo.put("sub_id_two",CommenFragemntDC.this.data.get(position).getAsubId());
                    accountInfo.put("use_num",1);
                    DataBaseOpenHelper.getInstance(getContext(),"userDetail",1,sqls).insert("detail",accountInfo);
                }
                cursor.close();
                Intent it = new Intent();
                // This fragment's own receiver catches this action and runs refresh, so the tapped
                // subject moves up the list at once.
                it.setAction("refresh");
                getActivity().sendBroadcast(it);
                Intent sendIt=new Intent(getActivity(),SubsidiaryLedgerActivity.class);
                sendIt.putExtra("time",application.timeText);
                sendIt.putExtra("firstKey",application.currentASStartTime);
                sendIt.putExtra("secondKey",application.currentASEndTime);
                sendIt.putExtra("ASUB_ID",CommenFragemntDC.this.data.get(position).getAsubId());
                sendIt.putExtra("title",CommenFragemntDC.this.data.get(position).getAsubCode()+" "+CommenFragemntDC.this.data.get(position).getAsubName());
                sendIt.putExtra("from",1);
                startActivityForResult(sendIt,100);

            }
        });
    }
    /**
     * Rebuilt on each refresh, in query order; the click handler reads it by position.
     */
    List<DetailAccountModel.ItemsBean>data;
    private void refresh(){
        data =new ArrayList<>();
        // Rows are sorted by use count, then last use time, both descending, and limit 0,10 keeps
        // the first ten, so a user with twelve subjects sees ten.
        Cursor cursor= DataBaseOpenHelper.getInstance(getContext(),"userDetail",1,new ArrayList<String>()).rawQuery("select * from detail  where usersn=? and account_set_id=? order by use_num DESC,use_time DESC limit 0,10",new String[]{shared.getString("usersn", "1"),application.currentASID+""});
        // The first row is read here and the loop continues from the second, so every row is read
        // once; an empty result skips both.
        if (cursor.moveToFirst()) {
            String sub_name = cursor.getString(cursor.getColumnIndex("sub_name"));
            cursor.getString(cursor.getColumnIndex("use_num"));
            cursor.getString(cursor.getColumnIndex("use_time"));
            String sub_id = cursor.getString(cursor.getColumnIndex("sub_id"));
            String sub_id_two = cursor.getString(cursor.getColumnIndex("sub_id_two"));
            DetailAccountModel.ItemsBean itemsBean = new DetailAccountModel.ItemsBean();
            itemsBean.setAsubCode(sub_id);
            // sub_id_two must hold an integer string, or parseInt throws and the list is not
            // rebuilt.
            itemsBean.setAsubId(Integer.parseInt(sub_id_two));
            itemsBean.setAsubName(sub_name);
            data.add(itemsBean);
        }
        while (cursor.moveToNext()){
            String sub_name = cursor.getString(cursor.getColumnIndex("sub_name"));
            cursor.getString(cursor.getColumnIndex("use_num"));
            cursor.getString(cursor.getColumnIndex("use_time"));
            String sub_id = cursor.getString(cursor.getColumnIndex("sub_id"));
            String sub_id_two = cursor.getString(cursor.getColumnIndex("sub_id_two"));
            DetailAccountModel.ItemsBean itemsBean = new DetailAccountModel.ItemsBean();
            itemsBean.setAsubCode(sub_id);
            itemsBean.setAsubId(Integer.parseInt(sub_id_two));
            itemsBean.setAsubName(sub_name);
            data.add(itemsBean);
        }
        cursor.close();
        // A new adapter replaces the previous one on every refresh.
        adapter = new DetailAccountAdapter(getContext(),data,R.layout.item_detail_account);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // noMessage is shown only when the query returned no rows.
        if(data==null||data.size()==0){
            if(noMessage!=null){
                noMessage.setVisibility(View.VISIBLE);
            }
        }else{
            if(noMessage!=null){
                noMessage.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Reloads the list on any "refresh" broadcast, including the one sent after a tap.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here matches the registration in onCreateView, so no broadcast triggers
        // refresh after the views are unbound.
        getActivity().unregisterReceiver(receiver);
    }
}
