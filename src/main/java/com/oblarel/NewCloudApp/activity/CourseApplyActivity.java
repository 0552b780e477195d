/*
 * Signs the user up for a course by submitting a free order with a contact name and phone.
 * onCreate parses the course from the "commandArgs" JSON extra and shows its title and image,
 * taken from local storage or downloaded and then stored. It prefills name and phone from the
 * "lemonacc" preferences and saves the name there while the user types. The apply button validates
 * the input, builds an order for one unit of the product and posts it as JSON. A response code of
 * 1000 opens either the recorded-video course screen or an order detail page, then finishes with
 * RESULT_OK.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.alipay.OrderInfoUtil;
import com.oblarel.NewCloudApp.beans.OrderPay;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.NUtils;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseApplyActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.service)
    ImageView service;
    @Bind(R.id.course_img)
    ImageView courseImg;
    @Bind(R.id.course_title)
    TextView courseTitle;
    @Bind(R.id.course_price)
    TextView coursePrice;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.apply)
    TextView apply;
    /**
     * optInt leaves this at 0 when "prodId" is missing from commandArgs.
     */
    private int prodId;
    private String title;
    private String imageUrl;
    /**
     * The value "1010" sends a successful sign-up to the recorded-video screen; any other value,
     * or none, opens the order detail page.
     */
    private String prodKind;
    private SharedPreferences shared;
    /**
     * Kept current by textWatcher, so freeApply reads this field for the name, while phoneStr is
     * read from the phone field at submit time.
     */
    private String nameStr;
    private String phoneStr;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only this callback acts; it reads the whole trimmed field after each edit instead of
        // using the edited span.
        @Override
        public void afterTextChanged(Editable s) {
            nameStr = name.getText().toString().trim();
            SharedPreferences.Editor edit = shared.edit();
            // An emptied field does not overwrite the stored name. nameStr still becomes "", so
            // freeApply rejects the sign-up even though the old name stays saved.
            if (nameStr.length() > 0) {
                edit.putString("contactname1", nameStr);
            }
            // commit writes the preference synchronously on each keystroke.
            edit.commit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_apply);
        ButterKnife.bind(this);
        Logger.e("nmmm", getIntent().getStringExtra("commandArgs"));
        String json=getIntent().getStringExtra("commandArgs");
        try {
            JSONObject object=new JSONObject(json);
            // optString yields "" for a missing key; if the JSON fails to parse, title and
            // imageUrl stay null.
            title=object.optString("title");
            imageUrl=object.optString("imageUrl");
            prodId=object.optInt("prodId");

            prodKind=object.optString("prodKind");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        courseTitle.setText(title);

        // Request id 1 is passed both to the local lookup and to the download; a stored image
        // avoids the network call.
        Bitmap bitmap = SDCardHelper.loadImgFromSDCard(1,imageUrl);

        if (bitmap != null) {
            courseImg.setImageBitmap(bitmap);
        } else {
            NUtils.get(1,imageUrl, new NUtils.CallBitmap() {

                @Override
                public void responseBitmap(int requestId, String responseString, Bitmap bitmap) {
                    // The downloaded bitmap is shown and then stored under responseString, so the
                    // next visit can load it from local storage.
                    courseImg.setImageBitmap(bitmap);
                    SDCardHelper.saveFileToSDCard(bitmap, responseString);
                }
            });
        }
      // shared must be set before the watcher is attached, because the watcher writes through it.
      shared= getSharedPreferences("lemonacc",MODE_PRIVATE);
        nameStr = shared.getString("contactname1", null);
        phoneStr = shared.getString("mobile", null);
        // Prefilling happens before addTextChangedListener, so this setText does not trigger a
        // write back to the preferences.
        name.setText(nameStr);
        phone.setText(phoneStr);
        name.addTextChangedListener(textWatcher);

    }

    @OnClick({R.id.back, R.id.service, R.id.apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.service:
                // The chat link is opened only when an app with that package is installed;
                // otherwise a toast reports that it is missing.
                if (CommonUtils.checkApkExist(mContext, "com.tencent.mobileqq")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.apply:
                freeApply();
                break;
        }
    }

    /**
     * The checks run in order: empty name, then empty phone, then phone format. The first failure
     * shows a dialog and nothing is sent.
     */
    private void freeApply() {
        phoneStr = phone.getText().toString().trim();
        // nameStr is null when no name was saved and the user never typed one.
        if (nameStr == null || nameStr.length() == 0) {
            CommonUtils.singleDialog(CourseApplyActivity.this, "请填写姓名");
            return;
        }
        if (phoneStr == null || phoneStr.length() == 0) {
            CommonUtils.singleDialog(CourseApplyActivity.this, "请填写手机号");
            return;
        }
        if (!PhoneNoUtil.isPhone(phoneStr)) {
            CommonUtils.singleDialog(CourseApplyActivity.this, "手机号码格式不正确");
            return;
        }
        OrderPay orderpay = new OrderPay();
        orderpay.setOrderTitle(title);
        List<OrderPay.ProductsEntity> products = new ArrayList<OrderPay.ProductsEntity>();
        OrderPay.ProductsEntity productsEntity = new OrderPay.ProductsEntity();
        // The id travels as text, so prodId 42 becomes "42"; the count is always 1.
        productsEntity.setProdId(prodId + "");
        double count = 1;
        productsEntity.setCount(count);
        products.add(productsEntity);
        orderpay.setProducts(products);
        OrderPay.ContactEntity contactEntity = new OrderPay.ContactEntity();
        contactEntity.setName(nameStr);
        contactEntity.setPhone(phoneStr);
        orderpay.setContact(contactEntity);
        // OrderInfoUtil supplies a fresh trade number for each submission.
        orderpay.setTradeNo(OrderInfoUtil.getOutTradeNo());
        String jsonString = JsonUtils.toString(orderpay);

        String ACCESS_TOKEN = Methods.getToken(CourseApplyActivity.this);
        StringRequest r = new StringRequest(Config.FreePayUrl, RequestMethod.POST);
        r.addHeader("Authorization", ACCESS_TOKEN);
        // The whole OrderPay object is sent as the JSON request body, with no form fields.
        r.setDefineRequestBodyForJson(jsonString);
        CallServer.getInstance().request(0, r, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.e("onSucceed", "onSucceed: " + response.get());
                String string = response.get();
                // code starts at 0, so a body that fails to parse counts as a failed sign-up. If
                // code parses but "data" is missing, code keeps its value and orderSn stays 0.
                int code = 0;
                int orderSn = 0;
                try {
                    JSONObject object = new JSONObject(string);
                    code = object.optInt("code");
                    JSONObject dataObject = object.getJSONObject("data");
                    orderSn = dataObject.optInt("orderSn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code != 1000) {
                    showShortToast("报名失败，请重试");
                    return;
                } else {
                    // The literal comes first, so a null prodKind compares false and takes the
                    // detail-page branch.
                    if ("1010".equals(prodKind)) {
                        Intent intent = new Intent(CourseApplyActivity.this, RecordedVideoCourseActivity.class);
                        intent.putExtra("orderSn", orderSn);
                        intent.putExtra("prodId", prodId);
                        intent.putExtra("fromclass", 2);
                        intent.putExtra("applysucess", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CourseApplyActivity.this, DetailActivity.class);
                        // With orderSn 5 and prodId 42 the URL is OrderCourseDetailUrl followed by
                        // "5&productId=42".
                        intent.putExtra("url", Config.OrderCourseDetailUrl + orderSn + "&productId=" + prodId);
                        intent.putExtra("titlestyle", 3);
                        intent.putExtra("title", "订单详情");
                        intent.putExtra("fromclass", 2);
                        startActivity(intent);
                    }
                    // RESULT_OK tells the caller the sign-up succeeded; the activity closes after
                    // the next screen has been started.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Every failure, of whatever cause, shows the same timeout toast and leaves the
                // form open for another try.
                showShortToast("网络超时，请重试！");

            }
        });


    }
}
