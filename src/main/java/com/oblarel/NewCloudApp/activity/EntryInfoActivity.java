/*
 * Shows accounting-entry reference data under one of three accounting standards. initData parses
 * the bundled "TaxBookData" asset into a list, keeps its first three elements, and hands the first
 * to the adapter. Tapping the standard label opens a popup. Choosing there swaps the adapter's
 * data and caption, and pupPosition records which set is shown. The back button closes the screen,
 * and the search bar opens SearchEntryInfoActivity.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.EntryInfoAdapter;
import com.oblarel.NewCloudApp.beans.TaxBookData;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;

import java.util.List;

public class EntryInfoActivity extends BaseActivity implements View.OnClickListener {

   private LinearLayout llSearch;
   private ImageButton ibtnBack;
   private TextView tvChangeCri;
   private TextView tvCri;
   private PopupWindow popupMenu;
   private TextView tvPeanutCri;
   private TextView tvFirmCri;
   private TextView tvPnpCri;
   /**
    * 0 is the small-enterprise set, 1 the enterprise set and 2 the non-profit set. It decides both
    * the popup highlight and whether a selection needs a reload.
    */
   private int pupPosition = 0;
   private RecyclerView mRecyclerView;
   private EntryInfoAdapter entryInfoAdapter;
   private TaxBookData firmInfo;
   private TaxBookData peanutInfo;
   private TaxBookData pnpInfo;
   /**
    * The same listener handles the screen's buttons and the popup rows, which showPop registers on
    * each new popup.
    */
   private String TAG = EntryInfoActivity.class.getSimpleName();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_entry_info);
      initView();
      initData();

   }

   private void initView() {
      tvChangeCri = (TextView) findViewById(R.id.tv_change_cri);
      tvCri = (TextView) findViewById(R.id.tv_cri);
      llSearch = (LinearLayout) findViewById(R.id.ll_search);
      ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
      mRecyclerView = (RecyclerView) findViewById(R.id.rlw_content);
      ibtnBack.setOnClickListener(this);
      llSearch.setOnClickListener(this);
      tvChangeCri.setOnClickListener(this);
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      entryInfoAdapter = new EntryInfoAdapter(this);
      mRecyclerView.setLayoutManager(mLayoutManager);
      mRecyclerView.setAdapter(entryInfoAdapter);
   }

   private void initData() {
      String json = CommonUtils.readAssetsJson(this, "TaxBookData");
      Logger.i(TAG, "json:" + json);
      List<TaxBookData> taxBookDataList = JsonUtils.jsonToArrayList(json, TaxBookData.class);
      // The asset list order is not the popup order: element 1 is the non-profit set (position 2)
      // and element 2 the enterprise set (position 1). The list must hold at least three elements,
      // or get throws here.
      peanutInfo=taxBookDataList.get(0);
      pnpInfo=taxBookDataList.get(1);
      firmInfo=taxBookDataList.get(2);
      entryInfoAdapter.setData(peanutInfo);
      // This log indexes the first element at every nesting level, so an empty level throws during
      // onCreate.
      Logger.i(TAG, "taxBookDataList:size  " + taxBookDataList.size() + "  " + taxBookDataList.get(0).children.get(0).child.get(0).detail.get(0).dai.get(0).d);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.ibtn_back:
            finish();
            break;
         case R.id.ll_search:
            Intent intent = new Intent(this, SearchEntryInfoActivity.class);
            startActivity(intent);
            break;
         case R.id.tv_change_cri:
            showPop(tvChangeCri);
            break;
         case R.id.tv_peanut_cri:
            // Dismissing first also runs the popup's dismiss listener, which restores the window's
            // full brightness.
            popupMenu.dismiss();
            // Choosing the standard already shown only closes the popup and leaves the adapter
            // alone.
            if (pupPosition != 0) {
               tvCri.setText("小企业会计准则");
               entryInfoAdapter.setData(peanutInfo);
               pupPosition = 0;
            }
            break;
         case R.id.tv_firm_cri:
            popupMenu.dismiss();
            if (pupPosition != 1) {
               tvCri.setText("企业会计准则");
               entryInfoAdapter.setData(firmInfo);
               pupPosition = 1;
            }
            break;
         case R.id.tv_pnp_cri:
            popupMenu.dismiss();
            if (pupPosition != 2) {
               tvCri.setText("民非会计制度");
               entryInfoAdapter.setData(pnpInfo);
               pupPosition = 2;
            }
            break;
      }
   }

   private void showPop(View view) {
      try {
         // A new popup is inflated on every opening, so its rows get fresh listeners and the
         // highlight matches the current pupPosition.
         View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cri, null);
         popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
         // Dims the window to 0.8 while the popup is open. The dismiss listener below sets it back
         // to 1.
         CommonUtils.setBackgroundAlpha(this, 0.8f);
         popupMenu.setTouchable(true);
         tvPeanutCri = (TextView) contentView.findViewById(R.id.tv_peanut_cri);
         tvFirmCri = (TextView) contentView.findViewById(R.id.tv_firm_cri);
         tvPnpCri = (TextView) contentView.findViewById(R.id.tv_pnp_cri);
         tvPeanutCri.setOnClickListener(this);
         tvFirmCri.setOnClickListener(this);
         tvPnpCri.setOnClickListener(this);
         switch (pupPosition) {
            case 0:
               tvPeanutCri.setTextColor(getResources().getColor(R.color.colorMain));
               break;
            case 1:
               tvFirmCri.setTextColor(getResources().getColor(R.color.colorMain));
               break;
            case 2:
               tvPnpCri.setTextColor(getResources().getColor(R.color.colorMain));
               break;
         }
         popupMenu.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
               // Returning false leaves touch events to the popup's normal handling.
               return false;
            }
         });
         // Anchored below the tapped label. The dismiss listener set just after still runs on any
         // later dismissal.
         popupMenu.showAsDropDown(view);
         popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               CommonUtils.setBackgroundAlpha(EntryInfoActivity.this, 1f);
            }
         });
      } catch (Exception e) {
         // Any failure while building or showing the popup is logged instead of crashing the
         // screen.
         Logger.e(TAG, "", e);
      }
   }
}
