/*
 * Lets the user enter a shipping contact and keeps it in the "lemonacc" preferences between
 * visits. onCreate fills the form from the saved values. Tapping the region text opens a picker
 * built from the bundled city list, and a pick writes the chosen province, city and district ids
 * into fields. The save button then validates the form and stores those fields. The ids live in
 * memory from the saved values or the last pick, and only the picker changes the region text and
 * ids together.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;

import java.util.List;

/**
 * Edits the shipping contact of an order (name, phone, region picked from assets/city.json,
 * address) and stores it in "lemonacc", where OrderDetailActivity reads it on RESULT_OK; the
 * region's ids decide the freight.
 */
public class OrderContactActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences shared;
    private EditText etName, etPhone, etAddress;
    private TextView tvPart;
    /**
     * Region list, parsed from the assets the first time the picker opens and reused after that.
     */
    private List<Area> areas;
    /**
     * Ids of the chosen region; they are null until a region is saved or picked, and a null or
     * empty areaId blocks saving.
     */
    private String proId, cityId, areaId;

    /** A district of the region list, with its province and city. */
    static class Area implements IPickerViewData {
        String proId, pro, cityId, city, areaId, area;

        @Override
        public String getPickerViewText() {
            return pro + " " + city + " " + area;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_contact);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        etName = (EditText) findViewById(R.id.et_contact_name);
        etPhone = (EditText) findViewById(R.id.et_contact_phone);
        tvPart = (TextView) findViewById(R.id.et_contact_part);
        etAddress = (EditText) findViewById(R.id.et_contact_address);
        proId = shared.getString(Config.SpContactProId, null);
        cityId = shared.getString(Config.SpContactCityId, null);
        areaId = shared.getString(Config.SpContactAreaId, null);
        etName.setText(shared.getString(Config.SpContactName, ""));
        // If no contact phone was saved, the phone stored under "mobile" is offered; otherwise the
        // field starts empty.
        etPhone.setText(shared.getString(Config.SpContactPhone, shared.getString("mobile", "")));
        // The saved region label is shown only when a district id was saved too, so the text never
        // appears without ids behind it.
        tvPart.setText(areaId == null ? "" : shared.getString(Config.SpContactPart, ""));
        etAddress.setText(shared.getString(Config.SpContactAddress, ""));
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        tvPart.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /** Opens the region picker; the picked district sets the region's names and ids. */
    private void pickPart() {
        if (areas == null) {
            areas = JsonUtils.jsonToArrayList(CommonUtils.readAssetsJson(this, "city"), Area.class);
        }
        // Only options1 is used: the picker gets one flat list, so that index points straight into
        // areas.
        OptionsPickerView picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Area a = areas.get(options1);
                proId = a.proId;
                cityId = a.cityId;
                areaId = a.areaId;
                tvPart.setText(a.getPickerViewText());
            }
        }).build();
        picker.setPicker(areas);
        picker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.et_contact_part:
                pickPart();
                break;
            case R.id.btn_save:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String part = tvPart.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                // Checks run in the order name, phone, region plus address, and stop at the first
                // failure with a toast. A region counts only if a district id was picked or saved,
                // not by its text.
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请填写收货人");
                    return;
                }
                if (!PhoneNoUtil.isPhone(phone)) {
                    showShortToast("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(address)) {
                    showShortToast("请填写收货地址");
                    return;
                }
                // commit() writes synchronously, so the values are stored before RESULT_OK reaches
                // the caller that reads them back.
                shared.edit().putString(Config.SpContactName, name)
                        .putString(Config.SpContactPhone, phone)
                        .putString(Config.SpContactPart, part)
                        .putString(Config.SpContactProId, proId)
                        .putString(Config.SpContactCityId, cityId)
                        .putString(Config.SpContactAreaId, areaId)
                        .putString(Config.SpContactAddress, address).commit();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
