/*
 * Runs a camera QR scan in one of two modes, held in scanType: a general scan and an invoice
 * check, switched with two buttons and animated by switchType. Decoded text, from the live capture
 * fragment or from an image picked through the album selector or the system picker, reaches
 * analyzeCallback, which sends it to handleScan or handleInvoice. Both send the text to the server
 * with the auth token and read a "state" field. State 1 returns the "msg" text to the caller
 * through setResult and closes; other states open an error screen or a dialog. In invoice mode a
 * 15-second timer, restarted on resume, on a mode switch and when a dialog closes, opens the
 * manual-entry screen and reports a failed scan. The flags hasCode, hasStop and hasStopTimer are
 * shared by the network callbacks, the lifecycle methods and the timer.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meng.d.ka.lo.R;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.oblarel.NewCloudApp.beans.Invoice;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Constants;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码下载/扫描发票
 */

public class InvoiceScanActivity extends PermissionActivity implements View.OnClickListener {
    private String TAG = "InvoiceScanActivity";

    private ImageView ivBack, ivDeclare, ivAlbum, ivFolder, ivLight;
    private ImageView ivTypeScan, ivTypeInvoice, ivInvoiceEdit;
    private TextView tvLight;
    private LinearLayout llEdit, llLight;

    private Intent intent;

    /**
     * The two permission codes come back through onPermissionResult. The two result codes,
     * together with code 1 used for the manual-entry screen, are handled in onActivityResult.
     */
    private static final int REQUECT_CODE_FOLDER = 3; // 打开文件夹
    private static final int REQUECT_CODE_SDCARD = 2; // 打开相册
    private final int REQUEST_IMAGE = 100; //  打开相册
    private final int REQUEST_FOLDER = 200; // 扫描文件夹图片

    /**
     * Records the mode chosen at creation, because llLight's layout margin is fixed for that mode
     * and switchType picks its animation offsets relative to it.
     */
    private int firstType; // 0：扫描下载 1：扫描发票

    private int screenWidth;
    /**
     * The horizontal distance llLight moves between its scan-mode and invoice-mode positions,
     * computed once in initView.
     */
    private int margin;

    private List<Invoice> invoiceList;

    /**
     * Holds Constants.TypeScan or Constants.TypeInvoice. onCreate falls back to TypeInvoice when
     * the extra is missing or empty, so later equals calls on it do not meet null.
     */
    private String scanType;
    private CaptureFragment captureFragment;
    /**
     * Set while an invoice request is in flight. handleInvoice drops further decodes until a
     * callback clears it, so at most one invoice request is outstanding.
     */
    private boolean hasCode = false;
    /**
     * True from onStop until onResume. While it is set, a failed invoice request skips its UI
     * updates.
     */
    private boolean hasStop = false;

    /**
     * Mirrors the torch state shown on ivLight. It is flipped only after the fragment accepted the
     * call, and onStop resets it to off.
     */
    private boolean isLighting = false;

    private Timer timer;
    /**
     * A cancelled Timer cannot be scheduled again, so startTimer builds a new timer and task each
     * time, and the fields always point at the latest pair.
     */
    private TimerTask task;

    /**
     * Cleared by startTimer and set by stopTimer. onStop reads it to skip cancelling a timeout
     * that is already stopped.
     */
    private boolean hasStopTimer = false;

    /**
     * Shared by the live capture fragment and by CodeUtils.analyzeBitmap for picked images, so a
     * decoded image follows the same mode-dependent path as a camera scan.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Logger.i(TAG, "二维码扫描结果：" + result.trim());
            // The light state set here goes back to 0 in showDialog's dismiss callback before
            // decoding resumes.
            captureFragment.viewfinderView.setScanLight(4);
            if (scanType.equals(Constants.TypeScan)) {
                handleScan(result);
            } else {
                handleInvoice(result);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode does nothing in general scan mode. In invoice mode it closes with
            // result_type 2 and an empty result_string, under the same bundle keys as the success
            // path.
            if (!scanType.equals(Constants.TypeScan)) {
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 2);
                bundle.putString("result_string", "");
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_invoice);
        Methods.setImmersive(this);
        // scanType must be set before initView, which reads it to choose the first layout and
        // button images.
        scanType = getIntent().getStringExtra(Constants.ScanType);
        if (TextUtils.isEmpty(scanType)) {
            scanType = Constants.TypeInvoice;
        }
        initView();
    }

    private void loadInvoice() {
        StringRequest request = new StringRequest(Config.InvoiceUrl, RequestMethod.PUT);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "loadInvoice#onSucceed" + response.get());
                invoiceList = JsonUtils.parseInvoices(response.get());
                Logger.i(TAG, "setDefineRequestBodyForJson:" + JsonUtils.toString(invoiceList.get(0)));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "loadInvoice#onFailed" + response.get());
            }
        });
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivDeclare = (ImageView) findViewById(R.id.iv_declare);
        ivAlbum = (ImageView) findViewById(R.id.iv_album);
        ivFolder = (ImageView) findViewById(R.id.iv_folder);
        ivLight = (ImageView) findViewById(R.id.iv_light);
        ivTypeScan = (ImageView) findViewById(R.id.iv_type_scan);
        ivTypeInvoice = (ImageView) findViewById(R.id.iv_type_invoie);
        tvLight = (TextView) findViewById(R.id.tv_light);
        ivInvoiceEdit = (ImageView) findViewById(R.id.iv_invoice_edit);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        llLight = (LinearLayout) findViewById(R.id.ll_light);

        ivTypeScan.setOnClickListener(this);
        ivTypeInvoice.setOnClickListener(this);

        // The analyze callback is attached before the fragment is committed into fl_my_container.
        captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        ivBack.setOnClickListener(this);
        ivDeclare.setOnClickListener(this);
        ivFolder.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        ivLight.setOnClickListener(this);
        ivInvoiceEdit.setOnClickListener(this);

        screenWidth = CommonUtils.getScreenWidth();
        Logger.i(TAG, "llLight.getWidth():" + llLight.getWidth());
        // Example: with screenWidth 1080 and 40dp equal to 120px, margin = 1080*3/10 - 120 = 324 -
        // 120 = 204.
        margin = screenWidth * 3 / 10 - DisplayUtil.dip2px(this, 40);
        RelativeLayout.LayoutParams lightParams = (RelativeLayout.LayoutParams) llLight.getLayoutParams();
        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) llEdit.getLayoutParams();
        // llEdit keeps the same left margin in both modes, a fifth of the width (216px at 1080).
        editParams.leftMargin = screenWidth / 5;
        llEdit.setLayoutParams(editParams);
        // Scan mode gives llLight a right margin of W/2 - 40dp (420px at 1080), and invoice mode
        // gives W/5 (216px). Their difference, 0.3W - 40dp, equals margin (204px), so shifting by
        // margin moves llLight exactly between the two layouts.
        if (scanType == null || scanType.equals(Constants.TypeScan)) {
            firstType = 0;
            ivDeclare.setVisibility(View.INVISIBLE);
            lightParams.rightMargin = screenWidth / 2 - DisplayUtil.dip2px(this, 40);
            llLight.setLayoutParams(lightParams);
            llEdit.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.drawable.icon_scan_check).into(ivTypeScan);
            Glide.with(this).load(R.drawable.icon_scan_invoice_uncheck).into(ivTypeInvoice);
        } else {
            firstType = 1;
            ivDeclare.setVisibility(View.VISIBLE);
            lightParams.rightMargin = screenWidth / 5;
            llLight.setLayoutParams(lightParams);
            Glide.with(this).load(R.drawable.icon_scan_uncheck).into(ivTypeScan);
            Glide.with(this).load(R.drawable.icon_scan_invoice_check).into(ivTypeInvoice);
        }
    }

    private void switchType() {
        ObjectAnimator tranAnimator,alphaAnimator;
        // Runs after onClick has already stored the new mode in scanType. translationX is measured
        // from the layout position set for firstType, so the start and end values depend on it.
        // For example, a layout started in scan mode moves from 0 to +margin when invoice mode is
        // chosen, and from +margin back to 0 on return.
        if (scanType.equals(Constants.TypeScan)) {
            // Leaving invoice mode cancels the pending timeout, so it cannot open the manual-entry
            // screen during a general scan.
            stopTimer();
            ivDeclare.setVisibility(View.INVISIBLE);
            Logger.i(TAG, "margin:" + margin);
            tranAnimator = ObjectAnimator.ofFloat(llLight, "translationX", new float[]{firstType == 0 ? margin : 0, firstType == 0 ? 0 : -margin});
            // llEdit only fades to alpha 0 here and keeps its visibility, so the fade-in below
            // starts from a visible view.
            alphaAnimator = ObjectAnimator.ofFloat(llEdit, "alpha", new float[]{1.f, 0f});
            Glide.with(this).load(R.drawable.icon_scan_check).into(ivTypeScan);
            Glide.with(this).load(R.drawable.icon_scan_invoice_uncheck).into(ivTypeInvoice);
        } else {
            reStartTimer();
            Logger.i(TAG, "margin:" + margin);
            ivDeclare.setVisibility(View.VISIBLE);
            // initView hides llEdit in scan mode, so it has to be made visible before its fade-in
            // can show anything.
            llEdit.setVisibility(View.VISIBLE);
            tranAnimator = ObjectAnimator.ofFloat(llLight, "translationX", new float[]{firstType == 1 ? -margin : 0, firstType == 1 ? 0 : margin});
            alphaAnimator = ObjectAnimator.ofFloat(llEdit, "alpha", new float[]{0f, 1.f});
            Glide.with(this).load(R.drawable.icon_scan_uncheck).into(ivTypeScan);
            Glide.with(this).load(R.drawable.icon_scan_invoice_check).into(ivTypeInvoice);
        }
        // Both animations run at the same time over 500 ms.
        tranAnimator.setDuration(500);
        tranAnimator.start();
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets failure callbacks of the invoice request update the screen again.
        hasStop = false;
        // Every return to the foreground in invoice mode starts a full new 15-second timeout. This
        // includes coming back from a manual-entry screen that the timer opened.
        if (scanType.equals(Constants.TypeInvoice)) {
            reStartTimer();
        }
    }

    private void startTimer() {
        timer = new Timer();
        // The task runs on the Timer's own thread, not the main thread. It opens manual entry
        // under request code 1, whose result onActivityResult handles, and then reports the failed
        // scan.
        task = new TimerTask() {
            @Override
            public void run() {
                intent = new Intent(InvoiceScanActivity.this, InvoiceEditActivity.class);
                intent.putExtra("isTimeout", true);
                startActivityForResult(intent, 1);
                setScanResult();
            }
        };
        hasStopTimer = false;
        // A single run after 15000 ms with no repeat. Only a new startTimer call arms it again.
        timer.schedule(task, 15000L);
    }

    private void setScanResult() {
        // A POST with only the auth header and no body. Both outcomes are just logged, and nothing
        // on screen depends on them.
        StringRequest request = new StringRequest(Config.Invoice_Scan_Failed, RequestMethod.POST);
        request.addHeader("Authorization", Methods.getToken(this));
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Logger.i(TAG, "setScanResult#onSucceed:" + response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Logger.i(TAG, "setScanResult#onFailed:" + response.get());
            }
        });
    }

    private void reStartTimer() {
        // Cancelling first keeps at most one pending timeout.
        stopTimer();
        startTimer();
    }

    private void stopTimer() {
        // Does nothing until startTimer has run once. Cancelling an already cancelled Timer or
        // TimerTask has no effect, so repeated calls are harmless.
        if (timer != null && timer != null) {
            hasStopTimer = true;
            timer.cancel();
            task.cancel();
        }
    }

    private void handleScan(String result) {
        // Text that checkUrl accepts as a URL opens in DetailActivity, and this screen closes. Any
        // other text is appended to InvoiceTextUrl and sent with the token. A failed request opens
        // ScanErrorActivity.
        if (checkUrl(result.trim())) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("url", result.trim());
            intent.putExtra("titlestyle", 1);
            startActivity(intent);
            finish();
        } else {
            StringRequest request = new StringRequest(Config.InvoiceTextUrl + result.trim());
            request.addHeader("Authorization", Methods.getToken(this));
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    handleScanResponse(response);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    toScanError();
                }
            });
        }
    }

    private void handleScanResponse(Response<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.get());
            String state = jsonObject.optString("state");
            // A missing or empty state, any state other than 1, a non-numeric state (its
            // NumberFormatException lands in the catch) and unparsable JSON all end in
            // ScanErrorActivity.
            if (TextUtils.isEmpty(state)) {
                toScanError();
                return;
            }
            Logger.i(TAG, "state:" + state);
            // The state is trimmed before parsing, so a value such as " 1 " still counts as
            // success.
            switch (Integer.valueOf(state.trim())) {
                case 1:
                    String json = jsonObject.optString("msg");
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", json);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                default:
                    toScanError();
                    break;
            }
        } catch (Exception e) {
            Logger.i(TAG, "", e);
            toScanError();
        }
    }

    private void toScanError() {
        // This screen closes after opening the error screen, so pressing Back there does not
        // return to the camera.
        Intent intent = new Intent(this, ScanErrorActivity.class);
        startActivity(intent);
        finish();
    }

    private void handleInvoice(String result) {
        if (!hasCode) {
            // The timeout is cancelled for the length of the check, so it cannot fire while a
            // request is in flight.
            stopTimer();
            hasCode = true;
            captureFragment.showLoding();
            String token = Methods.getToken(this);
            StringRequest request = new StringRequest(Config.InvoiceTextUrl + result.trim());
            request.addHeader("Authorization", token);
            // The connect timeout is 15 seconds, the same length as the scan timeout.
            request.setConnectTimeout(15 * 1000);
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    Logger.i(TAG, "handleInvoice#onSucceed:" + response.get());
                    // The flag is cleared and the loading view dismissed before the response is
                    // examined. Each branch of handleInvoiceResponse then decides what happens
                    // next.
                    hasCode = false;
                    captureFragment.dismissLoading();
                    handleInvoiceResponse(response);
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    Logger.i(TAG, "handleInvoice#onFailed:" + response.get());
                    // The failure path runs only while the activity is not stopped. It allows a
                    // new decode, restarts the timeout and shows a retry dialog, whose dismissal
                    // resumes decoding.
                    if (!hasStop) {
                        hasCode = false;
                        captureFragment.dismissLoading();
                        reStartTimer();
                        showDialog("发票查验超时，请重试");
                    }
                }
            });
        }
    }

    private boolean checkUrl(String s) {
        return s.matches("[a-zA-Z]+://[^\\s]*");
    }

    private void handleInvoiceResponse(Response<String> response) {
        try {
            // Stopping again makes sure no timeout is pending while the result is handled.
            stopTimer();
            JSONObject jsonObject = new JSONObject(response.get());
            String state = jsonObject.optString("state");
            if (TextUtils.isEmpty(state)) {
                showDialog("发票数据错误！");
                return;
            }
            Logger.i(TAG, "state:" + state);
            String json;
            Bundle bundle;
            // State 1 closes with the msg text as the result. States 201, 240, 241 and 218 open
            // InvoiceErrorActivity with codes 3, 2, 2 and 1 and leave this screen open. The other
            // listed states show a fixed dialog, and dismissing it restarts the timeout and
            // decoding.
            switch (Integer.valueOf(state.trim())) {
                case 1:
                    json = jsonObject.optString("msg");
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", json);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 201:
                    skipErorr(3, "查无此票");
                    break;
                case 202:
                    showDialog("该发票超过当日查询次数");
                    break;
                case 216:
                    showDialog("当日开具发票可于次日进行查验");
                    break;
                case 240:
                    skipErorr(2,"发票查询失败，请联系客服");
                    break;
                case 241:
                    skipErorr(2,"发票查询失败了，请联系客服");
                    break;
                case 217:
                    showDialog("只支持一年内发票查询");
                    break;
                case 219:
                case 210:
                    showDialog("该发票暂不支持查询");
                    break;
                case 218:
                    skipErorr(1,"税局查验服务器出小差了，请稍后再试");
                    break;
                case 213:
                    showDialog("服务忙，请稍后重试");
                    break;
                default:
                    // Here msg must be an object holding cuowuxinxi; otherwise the JSONException
                    // is caught below and a general error dialog appears.
                    showDialog(jsonObject.getJSONObject("msg").optString("cuowuxinxi"));
                    break;
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.toString(), e);
            showDialog("发票数据错误！");
        }
    }

    private boolean checkInvoice(JSONObject jsonObject) {
        try {
            JSONObject msgObject = jsonObject.getJSONObject("msg");
            if (invoiceList == null || invoiceList.size() <= 0) {
                return false;
            }

            for (Invoice invoice : invoiceList) {
                if (invoice.fpdm.equals(msgObject.optString("fpdm")) && invoice.fphm.equals(msgObject.optString("fphm"))) {
                    showShortToast("发票查验重复，已有发票记录");
                    intent = new Intent(this, InvoiceActivity.class);
                    startActivity(intent);
                    return true;
                }
            }
        } catch (JSONException e) {
            Logger.i(TAG, "", e);
        }
        return false;
    }

    /**
     * A denied permission does nothing.
     */
    @Override
    protected void onPermissionResult(int requestCode, String permission, Boolean result) {
        if (result) {
            // Both picker buttons ask for the same storage permission, so only the request code
            // decides whether the album selector or the system picker opens.
            switch (requestCode) {
                case REQUECT_CODE_SDCARD:
                    openAlbum();
                    break;
                case REQUECT_CODE_FOLDER:
                    openFolder();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;

        switch (requestCode) {
            // Code 1 is the result of InvoiceEditActivity, opened either by the edit button or by
            // the timeout. A missing intent or bundle is ignored.
            case 1:
                if (data == null) {
                    return;
                }
                Bundle bundle1 = data.getExtras();
                if (bundle1 == null) {
                    return;
                }
                // For result_type 1 the received bundle, with its result_string, becomes this
                // activity's result and the screen closes. For result_type 2 an error dialog is
                // shown. Any other type is ignored.
                if (bundle1.getInt("result_type") == 1) {
                    result = bundle1.getString("result_string");
                    Intent intent = new Intent();
                    new Bundle().putInt("result_type", 1);
                    bundle1.putString("result_string", result);
                    intent.putExtras(bundle1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (bundle1.getInt("result_type") == 2) {
                    showDialog("二维码有误");
                }
                break;
            // A cancelled selection gives null data and does nothing. Otherwise only the first
            // selected path is decoded, through the same callback, so the current scanType decides
            // what happens to it.
            case REQUEST_IMAGE:
                if (data != null) {
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    if (path.size() == 0) {
                        showDialog("二维码有误");
                        return;
                    }
                    CodeUtils.analyzeBitmap(path.get(0), analyzeCallback);
                }
                break;
            case REQUEST_FOLDER:
                if (data != null) {
                    // The picker returns a Uri. It is turned into a file path for decoding, and a
                    // Uri that cannot be resolved shows an error dialog instead.
                    Uri uri = data.getData();
                    String picturePath = getRealPath(uri);
                    if(null == picturePath){
                        showDialog("二维码有误");
                        return;
                    }
                    CodeUtils.analyzeBitmap(picturePath, analyzeCallback);
                }
                break;
        }
    }

    private void showDialog(String msg) {
        // Dismissing the dialog restarts the timeout, resets the viewfinder light state and asks
        // the fragment to decode again. Confirm does nothing.
        CommonUtils.singleDialog(this, msg, null, new CommonUtils.DialogCallBack() {
            @Override
            public void dis() {
                reStartTimer();
                captureFragment.viewfinderView.setScanLight(0);
                captureFragment.rePreDecode();
            }

            @Override
            public void confirm() {
            }
        });
    }

    private void skipErorr(int errorCode, String msg) {
        // Opens the error screen with a numeric code and a message. This activity is not finished,
        // so it is still there when the error screen closes.
        intent = new Intent(this, InvoiceErrorActivity.class);
        intent.putExtra(Constants.errorCode, errorCode);
        intent.putExtra(Constants.errorMsg, msg);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_declare:
                intent = new Intent(this, ScanDeclareActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_folder:
                requestPermission(REQUECT_CODE_FOLDER, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_album:
                requestPermission(REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_type_scan:
                // scanType is updated before switchType is called, because switchType reads it to
                // choose the direction. Tapping the mode that is already active does nothing.
                if (!scanType.equals(Constants.TypeScan)) {
                    scanType = Constants.TypeScan;
                    switchType();
                }
                break;
            case R.id.iv_type_invoie:
                if (!scanType.equals(Constants.TypeInvoice)) {
                    scanType = Constants.TypeInvoice;
                    switchType();
                }
                break;
            case R.id.iv_invoice_edit:
                // Manual entry started by the button passes isTimeout false but uses the same
                // request code, 1, as the timer path, so both results are handled the same way.
                intent = new Intent(this, InvoiceEditActivity.class);
                intent.putExtra("isTimeout", false);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_light:
                if(isLighting){
                    turnOffLight();
                }else{
                    turnOnLight();
                }
                break;
        }
    }

    /**
     * 打开系统图片选择
     */
    private void openFolder() {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, REQUEST_FOLDER);
    }


    private void openAlbum() {
        ArrayList<String> list = null;
        // Opens a one-image selector without the camera tile and with nothing preselected. Paths
        // come back under "select_result" for REQUEST_IMAGE.
        MultiImageSelector.create(this)
                .showCamera(false)
                .count(1)
                .single()
                .multi()
                .origin(list)
                .start(this, REQUEST_IMAGE);
    }

    /**
     * 获取文件的绝对路径
     */
    private String getRealPath(Uri uri) {
        // A media document id has the form "type:id", and the part after the colon is looked up in
        // the images table. A downloads id is parsed as a number, and a non-numeric one is queried
        // directly. Other content Uris are queried
        // directly, file Uris give their path, and anything else yields null.
        String filePath = null;
        // A document Uri from any other authority leaves filePath null, even though its scheme is
        // content, because the checks below are else-ifs.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // For example, a document id of "image:42" is looked up as image row 42.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    filePath = getDataColumn(contentUri, null, null);
                } catch (NumberFormatException e) {
                    filePath = getDataColumn(uri, null, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Reads the DATA column of the first row only. No rows, a missing column
     * (getColumnIndexOrThrow throws) or any query error give null. The cursor is closed in every
     * case.
     */
    private String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = this.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            Logger.i(TAG, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Resets the torch button to off on every stop. hasStop is set here and cleared in onResume, so
     * failure callbacks while stopped are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isLighting = false;
        ivLight.setBackgroundResource(R.drawable.shape_oval_gray);
        ivLight.setImageResource(R.drawable.light_off);
        tvLight.setText("打开手电筒");
        hasStop = true;
        // In invoice mode the pending timeout is cancelled so it cannot open manual entry while
        // the screen is in the background, and onResume arms a new one. If a check is still in
        // flight, an image toast is shown.
        if (scanType.equals(Constants.TypeInvoice)) {
            if (!hasStopTimer) {
                stopTimer();
            }
            if (hasCode) {
                ToastUtils.makeText(this, R.drawable.error_invoice_221_2);
            }
        }
    }

    private void turnOnLight(){
        // If the fragment's camera or its parameters are not ready, the call does nothing and the
        // button keeps its current state.
        if(captureFragment == null || captureFragment.parameters == null || captureFragment.camera == null){
            return;
        }
        captureFragment.turnOnLight();
        isLighting = true;
        ivLight.setBackgroundResource(R.drawable.shape_oval_white);
        ivLight.setImageResource(R.drawable.light_on);
        tvLight.setText("关闭手电筒");
    }

    private void turnOffLight(){
        // The same guard as turnOnLight: without a ready camera, the torch flag and the button
        // stay unchanged.
        if(captureFragment == null || captureFragment.parameters == null || captureFragment.camera == null){
            return;
        }
        captureFragment.turnOffLight();
        isLighting = false;
        ivLight.setBackgroundResource(R.drawable.shape_oval_gray);
        ivLight.setImageResource(R.drawable.light_off);
        tvLight.setText("打开手电筒");
    }
}
