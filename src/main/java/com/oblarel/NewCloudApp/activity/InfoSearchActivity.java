/*
 * Shows the search screen's list with a header layout placed above its rows.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;

public class InfoSearchActivity extends BaseActivity {


    private ListView lv_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_search);

        lv_top= (ListView) findViewById(R.id.lv_info_search_top);
        View view= LayoutInflater.from(this).inflate(R.layout.header_info_search,null);
        // The header is added before any adapter is set, which older ListView versions require.
        lv_top.addHeaderView(view);
    }




}
