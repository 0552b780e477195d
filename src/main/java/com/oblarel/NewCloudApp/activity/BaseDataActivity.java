/*
 * Shows a list of menu entries stored as a JSON array under "slidermenu2" in the private
 * "lemonacc" preferences, and sends taps to a detail page or to the currency screen. The stored
 * JSON is parsed with Gson into SliderMenu objects and handed to BaseDataLvAdapter. The on-screen
 * back button and the system back key both start MainActivity first when
 * BaseApplication.hasMainActivity is false, so leaving this screen still leads to the main screen.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.BaseDataLvAdapter;
import com.oblarel.NewCloudApp.beans.SliderMenu;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.Config;

import java.util.List;

/**
 * 基本资料
 *
 */
public class BaseDataActivity extends AppCompatActivity {

    private ImageButton ibtn_back;
    private ListView lv;
    /**
     * Parsed menu entries. The adapter gets this same list, and the item click handler indexes
     * into it by row position.
     */
    private List<SliderMenu> list;
    private BaseDataLvAdapter baseDataLvAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);
        lv = (ListView)findViewById(R.id.lv_basedata);
        ibtn_back = (ImageButton)findViewById(R.id.ibtn_back);
        SharedPreferences sp = getSharedPreferences("lemonacc", Context.MODE_PRIVATE);
        String slidermenu = sp.getString("slidermenu2",null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<SliderMenu>, so Gson builds
        // SliderMenu elements instead of generic maps.
        list = gson.fromJson(slidermenu, new TypeToken<List<SliderMenu>>(){}.getType());
        baseDataLvAdapter = new BaseDataLvAdapter(this,list);
        lv.setAdapter(baseDataLvAdapter);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started only when the flag says it is not already running.
                // Otherwise finishing is enough to fall back to it.
                if (!BaseApplication.hasMainActivity){
                    Intent intent = new Intent(BaseDataActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0, 1 and 3 open DetailActivity with the header URL prefixed to the entry's
                // target URL. For example, a target of "a/b" becomes Config.HomeHeaderUrl + "a/b".
                // Row 2 opens CurrencyActivity, and any other row does nothing.
                if (position==0||position==1||position==3){
                    Intent intent = new Intent(BaseDataActivity.this,DetailActivity.class);
                    intent.putExtra("url",Config.HomeHeaderUrl+list.get(position).getTargetUrl());
                    startActivity(intent);
                }if(position==2){
                    Intent intent = new Intent(BaseDataActivity.this,CurrencyActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the on-screen button, super runs first and finishes this activity. MainActivity
        // is then started from the finishing activity when the flag is false.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity){
            Intent intent = new Intent(BaseDataActivity.this,MainActivity.class);
            startActivity(intent);
        }
    }

}
