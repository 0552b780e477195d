/*
 * Lets the user claim a prize for coins by entering contact details. onCreate binds the views,
 * reads the prize and mode from the launching intent, and wires text watchers on name, phone and
 * address. The watchers restyle and enable the sure button only when the required fields are
 * filled. Tapping sure validates the input again through getContact, builds a reward order and
 * sends it as a JSON PUT. A 1000 code returns result 1001 with the price and type to the caller
 * and closes the screen.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.Contact;
import com.oblarel.NewCloudApp.beans.SubmitProduct;
import com.oblarel.NewCloudApp.beans.SubmitRwardOrder;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtil;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.PhoneNoUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class ShippingAddressEditActivity extends BaseActivity {

    private static final String TAG = "zc-ShippingAddress";

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.prizeImg)
    ImageView prizeImg;
    @Bind(R.id.prizeTitle)
    TextView prizeTitle;
    @Bind(R.id.prizeCost)
    TextView prizeCost;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.address)
    EditText address;
    @Bind(R.id.item)
    LinearLayout item;
    @Bind(R.id.virtualItems)
    LinearLayout virtualItems;
    @Bind(R.id.sure)
    TextView sure;
    @Bind(R.id.cardView)
    CardView cardView;
    /**
     * Mode from the intent: 1 needs a postal address, 2 uses the virtual item section, and
     * anything else (default 0) shows neither section.
     */
    private int type;
    private String imgUrl;
    private int proId;
    /**
     * Prize cost in coins. It is returned as coinNum on success.
     */
    private double price;
    private String name1;
    /**
     * Opened in getIntentData and read in CashPrizes for the token type.
     */
    private SharedPreferences shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_edit);
        // Views must be bound before getIntentData, which touches item, virtualItems and the text
        // fields.
        ButterKnife.bind(this);
        getIntentData();
    }

    /**
     * Reads the intent extras into fields, opens the preferences, picks the visible section for
     * the mode, then builds the UI. It must run after binding.
     */
    public void getIntentData() {
        Intent it = getIntent();
        type = it.getIntExtra("type", 0);
        imgUrl = it.getStringExtra("imgUrl");
        price = it.getDoubleExtra("price", 0);
        name1 = it.getStringExtra("name");
        proId = it.getIntExtra("proId", 0);
        // The private "lemonacc" preferences are expected to hold token_type, which is used to
        // build the Authorization header.
        shared = getSharedPreferences("lemonacc",
                MODE_PRIVATE);
        // 1 显示地址输入，2 显示虚拟物品区域
        switch (type) {
            case 1:
                item.setVisibility(View.VISIBLE);
                break;
            case 2:
                virtualItems.setVisibility(View.VISIBLE);
                break;
        }
        initView();
    }

    /**
     * Loads the image from the URL with the application context, so the load is not tied to this
     * activity. DiskCacheStrategy.RESULT caches the center-cropped bitmap rather than the source.
     */
    public void setImageBitmap(ImageView imageView, String imageUrl) {
        Glide.with(getApplicationContext()).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * setElevation needs API 21, which is why this is marked for Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initView() {
        setImageBitmap(prizeImg, imgUrl);
        prizeTitle.setText(name1);
        // intValue truncates toward zero, so a price of 99.9 is shown as "99金币".
        int num = new Double(price).intValue();
        prizeCost.setText(num + "金币");
        //判断是否输入手机号，地址、姓名不为空
        RxTextView.textChanges(name).debounce(10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                charSequence -> {
                    // All three watchers run this same check against the current contents of every
                    // field, so editing any field re-evaluates the whole form. Name and phone must
                    // be non-blank after trimming.
                    if (name.getText().toString().trim().length() > 0
                            && phone.getText().toString().trim().length() > 0) {
                        // Only mode 1 also requires a non-blank address. In other modes, name and
                        // phone alone enable the button.
                        if (type == 1) {
                            if (address.getText().toString().trim().length() > 0) {
                                // Enabled look: colored background, raised card and white text.
                                // The gray branch reverses all four settings, so the button's
                                // style and clickability always change together.
                                sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310));
                                cardView.setElevation(10);
                                sure.setTextColor(ContextCompat.getColor(this, R.color.white));
                                sure.setClickable(true);
                            } else {
                                sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310_gray));
                                cardView.setElevation(0);
                                sure.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
                                sure.setClickable(false);
                            }
                        } else {
                            sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310));
                            cardView.setElevation(10);
                            sure.setTextColor(ContextCompat.getColor(this, R.color.white));
                            sure.setClickable(true);
                        }
                    } else {
                        sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310_gray));
                        cardView.setElevation(0);
                        sure.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
                        sure.setClickable(false);
                    }
                });
        // Same rule as the name watcher. Debounce emits off the main thread, so observeOn is
        // needed before the views are touched.
        RxTextView.textChanges(phone).debounce(10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                charSequence -> {
                    if (name.getText().toString().trim().length() > 0
                            && phone.getText().toString().trim().length() > 0) {
                        if (type == 1) {
                            if (address.getText().toString().trim().length() > 0) {
                                sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310));
                                cardView.setElevation(10);
                                sure.setTextColor(ContextCompat.getColor(this, R.color.white));
                                sure.setClickable(true);
                            } else {
                                sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310_gray));
                                cardView.setElevation(0);
                                sure.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
                                sure.setClickable(false);
                            }
                        } else {
                            sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310));
                            cardView.setElevation(10);
                            sure.setTextColor(ContextCompat.getColor(this, R.color.white));
                            sure.setClickable(true);
                        }
                    } else {
                        sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310_gray));
                        cardView.setElevation(0);
                        sure.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
                        sure.setClickable(false);
                    }
                });
        // The address watcher fires even when the address section is hidden. Its result still
        // depends on the current type.
        RxTextView.textChanges(address).debounce(10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                charSequence -> {
                    if (name.getText().toString().trim().length() > 0
                            && phone.getText().toString().trim().length() > 0) {
                        if (type == 1) {
                            if (address.getText().toString().trim().length() > 0) {
                                sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310));
                                cardView.setElevation(10);
                                sure.setTextColor(ContextCompat.getColor(this, R.color.white));
                                sure.setClickable(true);
                            } else {
                                sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310_gray));
                                cardView.setElevation(0);
                                sure.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
                                sure.setClickable(false);
                            }
                        } else {
                            sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310));
                            cardView.setElevation(10);
                            sure.setTextColor(ContextCompat.getColor(this, R.color.white));
                            sure.setClickable(true);
                        }
                    } else {
                        sure.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg_310_gray));
                        cardView.setElevation(0);
                        sure.setTextColor(ContextCompat.getColor(this, R.color.colorSignBtnGray));
                        sure.setClickable(false);
                    }
                });
    }


    /**
     * Butter Knife routes clicks for both ids here: back closes the screen and sure submits.
     */
    @OnClick({R.id.back, R.id.sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                CashPrizes();
                break;
        }
    }

    //兑奖接口
    private void CashPrizes() {
        // Disabled first so repeated taps cannot send duplicate orders. Each network outcome below
        // turns it back on, except success, which finishes the activity.
        sure.setClickable(false);
        String url = Config.cashPrizesList(1, 10, DateUtil.getStringDate());
        // The header value is the stored token type, a space, then the token from
        // Methods.refreshToken.
        String token = shared.getString("token_type",
                null)
                + " "
                + Methods.refreshToken(ShippingAddressEditActivity.this);
        // The order is sent as a PUT with a JSON body.
        StringRequest request = new StringRequest(url, RequestMethod.PUT);
        request.addHeader("Authorization", token);
        // getSubmitRwardOrder is evaluated once for this check and again for the body. Each call
        // re-reads the fields and reruns getContact's validation and toasts.
        if (getSubmitRwardOrder() != null){
            request.setDefineRequestBodyForJson(JsonUtils.toString(getSubmitRwardOrder()));
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.get());
                        Log.e(TAG, "onSucceed: " + response.get());
                        // A code of 1000 is the only success case. Any other code leaves the
                        // screen open for another attempt.
                        if (((Integer) jsonObject.get("code")).intValue() == 1000) {
                            Intent it = new Intent();

                            it.putExtra("coinNum", price);
                            it.putExtra("type", type);
                            // The caller receives result code 1001 with coinNum (the price as a
                            // double) and type.
                            setResult(1001, it);
                            //关闭软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // 得到InputMethodManager的实例
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            ShippingAddressEditActivity.this.finish();

                        } else {

                            sure.setClickable(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that isn't valid JSON is treated like a rejected order: sure
                        // becomes tappable again.
                        sure.setClickable(true);
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    Log.e("CashPrizesActivity", "fail");
                    // A transport failure likewise re-enables sure so the user can retry.
                    sure.setClickable(true);
                }

                @Override
                public void onFinish(int what) {
                    super.onFinish(what);
                }
            });
        }
    }

    //联系人信息
    private Contact getContact() {
        // Validates in order (name, phone present, phone format via PhoneNoUtil, then address
        // unless type is 2) and stops at the first failure with a toast and null. For example,
        // type 0 with name and phone filled but no address yields "请输入地址" and null.
        Contact contact = new Contact();
        if (name.getText().toString().trim() != null && !name.getText().toString().trim().equals("")) {
            contact.setName(name.getText().toString().trim());
        } else {

            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            contact = null;
            return contact;
        }

        if (phone.getText().toString().trim() != null && !phone.getText().toString().trim().equals("")) {
            if (PhoneNoUtil.isPhone(phone.getText().toString().trim())) {
                contact.setPhone(phone.getText().toString().trim());
                // Every type other than 2 requires an address here, including type 0, even though
                // the button's enable rule checks the address only for type 1.
                if (type != 2) {
                    if (address.getText().toString().trim() != null && !address.getText().toString().trim().equals("")) {
                        // Emptiness is judged on trimmed text, but the address is stored as typed,
                        // with surrounding spaces kept. Name and phone are stored trimmed.
                        contact.setAddress(address.getText().toString());
                    } else {
                        Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                        contact = null;
                        return contact;
                    }
                }
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                contact = null;
                return contact;
            }
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            contact = null;
            return contact;
        }
        return contact;
    }

    //商品信息
    private SubmitProduct getSubmitProduct() {
        // Only the product id from the intent is sent. It is 0 if the extra was absent.
        SubmitProduct submitProduct = new SubmitProduct();
        submitProduct.setProdId(proId);
        return submitProduct;
    }

    //兑奖订单信息
    private SubmitRwardOrder getSubmitRwardOrder() {
        // Returns null whenever the contact fails validation. On success getContact runs once for
        // the check and again for the value stored.
        SubmitRwardOrder submitRwardOrder = new SubmitRwardOrder();
        if (getContact()==null){
            submitRwardOrder = null;
        }else {
            submitRwardOrder.setContact(getContact());
            submitRwardOrder.setProduct(getSubmitProduct());
        }

        return submitRwardOrder;
    }

    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

}
