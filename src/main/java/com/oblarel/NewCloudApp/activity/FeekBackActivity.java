/*
 * Collects a feedback message, a contact string and up to four pictures, then posts them all as
 * one JSON request. The picture slots are four parallel lists indexed alike: path holds the file
 * paths in slot order, iv_adds and iv_dels hold each slot's thumbnail and delete button, and
 * picList holds its background. Tapping an add slot asks for storage permission,
 * onPermissionResult opens the multi-picker, and onActivityResult appends the picks and redraws
 * the slots, while removeImg shifts the remaining pictures down. submit() reads path, encodes each
 * image as Base64 PNG and sends them with the texts, and returnDialog decides whether leaving
 * needs a confirmation.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.beans.FeekBackPost;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.tools.BitmapUtils;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Name :意见反馈界面
 **/

public class FeekBackActivity extends PermissionActivity implements View.OnClickListener {

    private String TAG = "FeekBackActivity";

    private EditText et_contact; //联系方式
    /**
     * Becomes true only after the server accepted the feedback, so returnDialog then leaves
     * without asking for confirmation.
     */
    private boolean isLast;//判断是否是最后一步

    /**
     * Maximum the picker may return, set from the tapped slot as 5 minus its slot number: slot 1
     * allows 4 and slot 3 allows 2, so with the earlier slots filled the total stays at four.
     */
    private int addimgnum; //记录添加图片的个数

    private ProgressDialog waitingDialog;

    private ZCButton btn_submit; //提交按钮

    private ImageButton ibtn_back;

    private ImageView iv_add1;   //添加图片--1
    private ImageView iv_add2;   //添加图片--2
    private ImageView iv_add3;   //添加图片--3
    private ImageView iv_add4;   //添加图片--4

    private ImageView iv_del1;   //删除按钮--1
    private ImageView iv_del2;   //删除按钮--2
    private ImageView iv_del3;   //删除按钮--3
    private ImageView iv_del4;   //删除按钮--4

    private RelativeLayout onePic, twoPic, threePic, fourPic; //四个添加图片按钮背景位置

    /**
     * Paths of the chosen pictures in slot order; entry i is drawn in iv_adds.get(i), and the
     * layout offers four slots.
     */
    private ArrayList<String> path;  //图片的路径
    private ArrayList<ImageView> iv_adds;   //添加图片
    private ArrayList<ImageView> iv_dels;   //删除图片
    private List<RelativeLayout> picList;

    private ScrollView scrollView;
    /**
     * Request code passed to the picker and matched again in onActivityResult.
     */
    private int REQUEST_IMAGE = 1;
    private EditText etContent;
    /**
     * Set when a request is queued and cleared in onFinish. While true, submit() does nothing, so a second tap
     * cannot send a second request.
     */
    private boolean isSubmit = false;
    private static final int REQUECT_CODE_SDCARD = 2;
    private static final int REQUEST_PERMISSION_SETTING = 3;
    private Handler mHandler = new Handler();
    /**
     * Focus flags for the content and contact fields, kept current by the focus listeners in
     * onCreate; the layout listener reads only isTwo.
     */
    boolean isOne = false;
    boolean isTwo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feek_back);
        iv_add1 = (ImageView) findViewById(R.id.iv_feekback_addimg1);
        iv_add2 = (ImageView) findViewById(R.id.iv_feekback_addimg2);
        iv_add3 = (ImageView) findViewById(R.id.iv_feekback_addimg3);
        iv_add4 = (ImageView) findViewById(R.id.iv_feekback_addimg4);

        iv_del1 = (ImageView) findViewById(R.id.iv_feekback_delimg1);
        iv_del2 = (ImageView) findViewById(R.id.iv_feekback_delimg2);
        iv_del3 = (ImageView) findViewById(R.id.iv_feekback_delimg3);
        iv_del4 = (ImageView) findViewById(R.id.iv_feekback_delimg4);

        onePic = (RelativeLayout) findViewById(R.id.onePic);
        twoPic = (RelativeLayout) findViewById(R.id.twoPic);
        threePic = (RelativeLayout) findViewById(R.id.threePic);
        fourPic = (RelativeLayout) findViewById(R.id.fourPic);

        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);

        scrollView = (ScrollView) findViewById(com.wang.avi.R.id.scrollView);

        btn_submit = (ZCButton) findViewById(R.id.btn_feekback_submit);

        et_contact = (EditText) findViewById(R.id.et_feekback_contact);

        etContent = (EditText) findViewById(R.id.et_content);

        path = new ArrayList<>();
        iv_adds = new ArrayList<>();
        iv_dels = new ArrayList<>();
        picList = new ArrayList<>();

        picList.add(onePic);
        picList.add(twoPic);
        picList.add(threePic);
        picList.add(fourPic);

        iv_adds.add(iv_add1);
        iv_adds.add(iv_add2);
        iv_adds.add(iv_add3);
        iv_adds.add(iv_add4);

        iv_dels.add(iv_del1);
        iv_dels.add(iv_del2);
        iv_dels.add(iv_del3);
        iv_dels.add(iv_del4);

        isLast = false;

        iv_add1.setOnClickListener(this);
        iv_add2.setOnClickListener(this);
        iv_add3.setOnClickListener(this);
        iv_add4.setOnClickListener(this);
        iv_del1.setOnClickListener(this);
        iv_del2.setOnClickListener(this);
        iv_del3.setOnClickListener(this);
        iv_del4.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);
        etContent.addTextChangedListener(textWatcher);

        // Stays disabled until textWatcher sees non-blank content.
        btn_submit.setEnabled(false); //设置一开始就不能点击

        // An optional screenshot path from the launching intent becomes the first picture: it is
        // added to path and shown as a 160x160 sample in slot 1, and its delete button and the
        // second add slot are made visible.
        String screenpath = getIntent().getStringExtra("screenpath");
        if (screenpath != null) {
            path.add(screenpath);
            Bitmap b = BitmapUtils.decodeSampledBitmapFromFile(screenpath, 160, 160);
            iv_add1.setVisibility(View.VISIBLE);
            iv_add1.setImageBitmap(b);
            iv_add1.setClickable(false);
            iv_del1.setVisibility(View.VISIBLE);
            iv_add2.setVisibility(View.VISIBLE);
        }

        et_contact.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isTwo = hasFocus;
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isOne = hasFocus;
            }
        });
        // Detects the soft keyboard from layout changes and scrolls the form to the bottom when
        // the keyboard is up while the contact field has focus.
        et_contact.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
// r will be populated with the coordinates of your view that area still visible.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                        // Height hidden below the visible frame. For example, a 1920 px root with
                        // the visible frame ending at 1100 gives 820, which is above 1920 / 3 =
                        // 640, so the keyboard counts as shown.
                        int heightDifference = screenHeight - r.bottom;

                        // 可见区域缩小超过屏幕三分之一时认为软键盘已弹出
                        boolean visible = heightDifference > screenHeight / 3;
                        if (visible) {
                            Log.e(TAG, "软键盘显示: ");
                            if (isTwo) {
                                Log.e(TAG, "onGlobalLayout: 显示isTwo" + isTwo);
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Returns true when the window has a decor view, the input method manager is active and the
     * window has a focused view; it does not measure the keyboard itself.
     */
    public boolean isSoftInputShow(Activity activity) {
        // 判断view是否为空
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            if (inputmanger.isActive() && activity.getWindow().getCurrentFocus() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提交信息，封装数据
     */
    private void submit() {
        if (!isSubmit) {
            String contact = et_contact.getText().toString().trim();
            // A contact is required: a blank one only shows a prompt toast and sends nothing. The
            // content is already non-blank here, because the button stays disabled until it is.
            if (contact != null && !contact.isEmpty()) {
                btn_submit.setBackgroundResource(R.drawable.long_btn_unclick);
                // Set here, before the request is queued, so taps between now and onStart are
                // ignored too.
                isSubmit = true;

                StringRequest request = new StringRequest(Config.MineFeekBackUrl, RequestMethod.POST);
                FeekBackPost fbPost = new FeekBackPost();
                // The user serial comes from the "lemonacc" preferences and is an empty string if
                // it was never saved.
                fbPost.setUseR_SN(getSharedPreferences("lemonacc", Context.MODE_PRIVATE).getString("usersn", ""));
                fbPost.setComment(etContent.getText().toString());
                fbPost.setContact(contact);

                ArrayList<String> strs = new ArrayList<>();
                // Each picture is decoded down-sampled to about 750x1330 before encoding, which
                // keeps the Base64 body smaller than the full-size files would make it.
                for (String s : path) {
                    String str = bitmaptoString(BitmapUtils.decodeSampledBitmapFromFile(s, 750, 1330));
                    strs.add(str);
                }
                fbPost.setImg(strs);

                Gson gson = new Gson();
                String json = gson.toJson(fbPost);
                Logger.i("yijianfankui", json);
                request.addHeader("Authorization", Methods.getToken(this));
                request.setDefineRequestBodyForJson(json);
                // Tag 3 comes back as what in each callback. onStart shows a non-cancelable
                // progress dialog, and onFinish, which runs after success or failure, clears
                // isSubmit, restores the button background and dismisses the dialog.
                CallServer.getInstance().request(3, request, new SimpleResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        super.onStart(what);
                        isSubmit = true;
                        waitingDialog = new ProgressDialog(mContext);
                        waitingDialog.setMessage("上传中...");
                        waitingDialog.setIndeterminate(true);
                        waitingDialog.setCancelable(false);
                        waitingDialog.show();
                    }

                    @Override
                    public void onFinish(int what) {
                        super.onFinish(what);
                        isSubmit = false;
                        btn_submit.setBackgroundResource(R.drawable.long_btn);
                        waitingDialog.dismiss();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        try {
                            // The reply must be a JSON object whose code 1000 means accepted. Any
                            // other code, a missing code (optInt gives 0) or unparsable text shows
                            // the failure toast and keeps the form open for another try.
                            JSONObject object = new JSONObject(response.get());
                            Logger.i("yijianfankui",response.get());
                            int result = object.optInt("code");
                            if (result == 1000) {
                                ToastUtils.makeText(FeekBackActivity.this, R.drawable.msg_feedback_success);
                                isLast = true;
                                finish();
                            } else {
                                ToastUtils.makeText(FeekBackActivity.this, R.drawable.msg_post_fail);
                            }
                        } catch (JSONException e) {
                            ToastUtils.makeText(FeekBackActivity.this, R.drawable.msg_post_fail);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        ToastUtils.makeText(FeekBackActivity.this, R.drawable.msg_post_fail);
                    }
                });
            } else {
                ToastUtils.makeText(this, R.drawable.msg_input_phone);
            }
        }
    }

    /**
     * 监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Add slots pass their free-slot count to the picker and check the permission first;
        // delete buttons pass their zero-based slot index to removeImg.
        switch (v.getId()) {
            case R.id.ibtn_back:
                returnDialog();
                break;
            case R.id.iv_feekback_addimg1:   //添加图片按钮
                addimgnum = 4;
                requestPermission();
                break;

            case R.id.iv_feekback_delimg1:   //删除按钮
                removeImg(0);
                break;

            case R.id.iv_feekback_addimg2:   //添加图片按钮
                addimgnum = 3;
                requestPermission();
                break;

            case R.id.iv_feekback_delimg2:   //删除按钮
                removeImg(1);
                break;

            case R.id.iv_feekback_addimg3:   //添加图片按钮
                addimgnum = 2;
                requestPermission();
                break;

            case R.id.iv_feekback_delimg3:   //删除按钮
                removeImg(2);
                break;

            case R.id.iv_feekback_addimg4:   //添加图片按钮
                addimgnum = 1;
                requestPermission();
                break;

            case R.id.iv_feekback_delimg4:   //删除按钮
                removeImg(3);
                break;

            case R.id.btn_feekback_submit:  //提交
                submit();
                break;
        }
    }

    /**
     * Storage permission is requested before the picker is opened, and the picker opens only from
     * onPermissionResult when the result is true.
     */
    private void requestPermission() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 添加图片
     */
    private void addImg() {
        ArrayList<String> list = null;
        // The camera is hidden and count caps the selection at addimgnum; multi() is called last,
        // so multi-select mode applies, and no earlier selection is passed in.
        MultiImageSelector.create(this)
                .showCamera(false) // 是否显示拍摄图片
                .count(addimgnum) // 最大选择图片数量
                .single() // 单选 模式
                .multi() // 多选 模式
                .origin(list) // 默认已选择图片. 只有在选择模式为多选时有效
                .start(this, REQUEST_IMAGE);
    }

    /**
     * 删除图片
     */
    private void removeImg(int arg) {
        // Removes the path, then redraws the remaining pictures into the first slots so they stay
        // packed from slot 1. For example, with three pictures, deleting slot 1 leaves num = 2:
        // slots 1 and 2 show the former second and third pictures, slot 3 turns back into a
        // clickable add button with no delete button, and slot 4 is hidden.
        path.remove(arg); //移除该路径
        int num = path.size(); //总共几张图
        for (int i = 0; i < num; i++) {
            ImageView iv = iv_adds.get(i);
            Bitmap b = BitmapUtils.decodeSampledBitmapFromFile(path.get(i), 160, 160);
            iv.setImageBitmap(b);
        }
        iv_adds.get(num).setImageResource(R.drawable.feekback_addimg);
        iv_adds.get(num).setClickable(true);
        iv_dels.get(num).setVisibility(View.GONE);
        // With num = 3 the freed slot is the last one, so there is no further slot to hide.
        if (num < 3)
            iv_adds.get(num + 1).setVisibility(View.GONE);
    }

    @Override
    protected void onPermissionResult(int requestCode, String permission, Boolean result) {
        // A denied permission leaves the form unchanged.
        if (result) {
            addImg();
        }
    }

    /**
     * 添加图片的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick returns another result code and changes nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("select_result");
            // New picks go after the existing paths. Every slot up to the new count is then
            // redrawn, shown, made non-clickable and given its filled background.
            path.addAll(list); //将图片的路径写入到数据中
            int num = path.size(); //总共几张图
            for (int i = 0; i < num; i++) {
                ImageView iv = iv_adds.get(i);
                RelativeLayout rl = picList.get(i);
                Bitmap b = SDCardHelper.loadImgFromSDCard(0, path.get(i));
                iv.setVisibility(View.VISIBLE);
                iv.setImageBitmap(b);
                iv.setClickable(false);
                rl.setBackground(ContextCompat.getDrawable(this, R.drawable.feed_back_bg));
                iv_dels.get(i).setVisibility(View.VISIBLE);
            }
            // Shows the next empty add slot. For example, one existing picture plus two picked
            // gives num = 3, so slot index 3 appears; at four pictures no slot is left.
            if (num > 0 && num < 4) {
                iv_adds.get(path.size()).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 描述：返回.
     *
     * @param keyCode the key code
     * @param event   the event
     * @return true, if successful
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press runs the leave logic and is consumed; repeats from
        // a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Return dialog.
     */
    private void returnDialog() {
        // The screen closes without confirmation after a successful submit, or when content,
        // contact and pictures are all empty. In both cases MainActivity is started first if
        // BaseApplication.hasMainActivity is false.
        if (isLast) {
            if (!BaseApplication.hasMainActivity) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (etContent.getText().length() <= 0
                && et_contact.getText().length() <= 0 && path.size() <= 0) {
            if (!BaseApplication.hasMainActivity) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            // Otherwise a dialog asks whether to drop the feedback. The positive button only
            // closes the dialog so editing can go on, and the negative one finishes without
            // starting MainActivity.
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage("确认取消反馈?");
            dialog.setPositiveButton("继续反馈",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialog.setNegativeButton("确认取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FeekBackActivity.this.finish();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 要选择的内容被更改.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // setElevation needs Lollipop; the annotation only suppresses the lint check.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void afterTextChanged(Editable s) {
            // 输入框为空时,按钮失效
            if (etContent.getText().toString().trim().length() > 0) {
                btn_submit.setBackgroundResource(R.drawable.btn_bg_310);
                btn_submit.setEnabled(true);
                btn_submit.setElevation(5f);
                btn_submit.setIsAnim(1);
                btn_submit.setTextColor(ContextCompat.getColor(FeekBackActivity.this, R.color.white));
            } else {
                btn_submit.setBackgroundResource(R.drawable.btn_bg_310_gray);
                btn_submit.setEnabled(false);
                btn_submit.setElevation(0f);
                btn_submit.setIsAnim(0);
                btn_submit.setTextColor(ContextCompat.getColor(FeekBackActivity.this, R.color.colorSignBtnGray));
            }
        }
    };

    /**
     * 将图片转换为Base64格式
     *
     * @param bitmap
     * @return <图片的Base64格式>
     */
    public String bitmaptoString(Bitmap bitmap) {

        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started if
        // BaseApplication.hasMainActivity is false, as in returnDialog.
        super.onBackPressed();
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
}
