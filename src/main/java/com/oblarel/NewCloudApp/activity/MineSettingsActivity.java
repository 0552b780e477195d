/*
 * Runs the account settings screen. It shows the avatar, nickname and phone cached in the
 * "lemonacc" preferences and saves the nickname to the server. It also starts the nickname, phone
 * and password screens and signs the user out. Changing the avatar is a chain of calls: the picker
 * dialog asks for a permission, onPermissionResult opens the gallery or camera, onActivityResult
 * sends the picture to cropRawPhoto, and the crop result is decoded and uploaded. imageUri carries
 * the camera output into the crop step, and uritempFile carries the crop output into the decode
 * step.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.jiuwei117478.CircleImageView;
import com.oblarel.NewCloudApp.jiuwei117478.PermissionActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.DateUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.SDCardHelper;
import com.oblarel.NewCloudApp.tools.SPUtil;
import com.oblarel.NewCloudApp.tools.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PermissionActivity, whose requestPermission reports back through onPermissionResult with
 * the same request code; mContext is used here as the activity context.
 */
public class MineSettingsActivity extends PermissionActivity {
    private ImageButton ibtn_return;
    private CircleImageView civ_portrait;
    private TextView tv_save,tv_nick,tv_phone,tv_logout;
    private RelativeLayout rl_portrait,rl_changepw,rl_nick,rl_phone;

    /**
     * Holds the "lemonacc" preferences: usersn, nickname, mobile, token_type and the sign-out data
     * all come from here.
     */
    private SharedPreferences shared;
    /**
     * Set by cropRawPhoto and read back when CODE_RESULT_REQUEST returns, so the crop must always
     * be started through cropRawPhoto before that result arrives.
     */
    private Uri uritempFile;
    private Bitmap bmp;

    /**
     * Activity request codes 160 to 164 are all distinct, so onActivityResult can route each
     * result by requestCode alone.
     */
    public static final int SELECT_PICTURE = 160;
    public static final int SELECT_CAMER = 161;
    public static final int SELECT_NICK = 163;
    public static final int SELECT_PHONE = 164;

    /**
     * Crop output size in pixels; with aspectX and aspectY both 1 the cropped avatar is a 180 x
     * 180 square.
     */
    private static int output_X = 180;
    private static int output_Y = 180;

    private static final int CODE_RESULT_REQUEST = 162;

    /**
     * Camera output location, written by openCamera and read in the SELECT_CAMER branch once the
     * camera returns.
     */
    private Uri imageUri;

    private String imageName;
    private File imagePath;

    private static final String TAG = "MineSettingsActivity";

    /**
     * Permission request codes are kept apart from the activity request codes and are matched only
     * in onPermissionResult.
     */
    private static final int REQUECT_CODE_SDCARD = 5;

    private static final int REQUECT_CODE_CAMERA = 6;

    /**
     * Created in each upload's onStart and dismissed in its onFinish.
     */
    private ProgressDialog waitingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_settings);
        ibtn_return=findViewById(R.id.ibtn_mine_settings_return);
        rl_portrait=findViewById(R.id.rl_mine_settings_portrait);
        civ_portrait=findViewById(R.id.civ_mine_settings_portrait);
        tv_nick=findViewById(R.id.tv_mine_settings_nick);
        tv_phone=findViewById(R.id.tv_mine_settings_phone);
        rl_phone=findViewById(R.id.rl_mine_settings_phone);
        tv_save=findViewById(R.id.tv_mine_settings_save);
        rl_changepw=findViewById(R.id.rl_mine_settings_changepw);
        tv_logout=findViewById(R.id.tv_logout);
        rl_nick=findViewById(R.id.rl_mine_settings_nick);
        shared=getSharedPreferences("lemonacc",MODE_PRIVATE);
        init();
        initEvent();
    }
    private void init(){
        // The cached avatar is keyed by "header" plus usersn; if usersn is absent, string
        // concatenation makes the key "headernull". When nothing is found, the default drawable is
        // shown.
        Bitmap bitmapwu=SPUtil.getBitmap(this,"header"+shared.getString("usersn",null),null);
        if(bitmapwu!=null){
            civ_portrait.setImageBitmap(bitmapwu);
        }else {
            civ_portrait.setImageResource(R.drawable.mine_header_view);
        }

        String nick =shared.getString("nickname",null);
        // An empty or missing nickname leaves the layout's placeholder text and colour in place;
        // the same rule applies to the phone below.
        if (nick!=null && nick.length()>0){
            tv_nick.setText(nick);
            tv_nick.setTextColor(getResources().getColor(R.color.colorText));
        }
        String phone=shared.getString("mobile",null);
        if (phone!=null && phone.length()>0){
            tv_phone.setText(phone);
            tv_phone.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    private void initEvent(){
        ibtn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back starts MainActivity only when none is alive, so the user never lands
                // outside the app's main screen.
                if(!BaseApplication.hasMainActivity){
                    Intent mainIntent = new Intent(MineSettingsActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                }
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Authorization header is the stored token_type, a space, then the token from
                // Methods.refreshToken; the settings upload further down uses Methods.getToken
                // instead.
                String token = shared.getString("token_type",null)+" "+ Methods.refreshToken(mContext);
                StringRequest request = new StringRequest(Config.ChangeNickNameUrl, RequestMethod.POST);
                String nickname = tv_nick.getText().toString();
                request.add("nick",nickname);
                request.addHeader("Authorization", token);
                // Request id 1 sends the nickname text currently shown as the "nick" field.
                CallServer.getInstance().request(1, request, new SimpleResponseListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        if (bmp!=null){
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                    }
                });
            }
        });
        rl_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item index 0 picks from the album, 1 uses the camera, and any other index only
                // closes the dialog.
                final CharSequence[] items = {"相册","相机","取消"};
                AlertDialog dlg = new AlertDialog.Builder(MineSettingsActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {//两个参数，一个是dialog的对象，一个是将点击的第几个  传回给代码部分
                                // The gallery asks for write-storage permission and the camera
                                // asks for camera permission; either one continues only in
                                // onPermissionResult.
                                if(item==0){
                                    requestPermission(REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }else if(item==1){
                                    requestPermission(REQUECT_CODE_CAMERA, Manifest.permission.CAMERA);
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .create();
                dlg.show();
            }
        });
        rl_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nameIntent = new Intent(mContext,SettingsNickActivity.class);
                startActivityForResult(nameIntent,SELECT_NICK);
            }
        });

        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(mContext,ChangePhoneActivity.class);
                startActivityForResult(phoneIntent,SELECT_PHONE);
            }
        });
        rl_changepw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pw = new Intent(mContext,ChangePwActivity.class);
                startActivity(pw);
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
                normalDialog.setTitle("退出登录");
                normalDialog.setMessage("您确定要退出登录吗?");
                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored user data before leaving, then clears the
                        // application's signed-in flag after finish.
                        Methods.delUserData(shared);
                        if(!BaseApplication.hasMainActivity){
                            Intent mainIntent = new Intent(MineSettingsActivity.this,MainActivity.class);
                            startActivity(mainIntent);
                        }
                        finish();
                        BaseApplication.getApplication().hasSign=false;
                    }
                });
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                normalDialog.show();

            }
        });
    }

    @Override
    protected void onPermissionResult(int requestCode, String permission, Boolean result) {
        // A denied permission does nothing; no message is shown.
        if(result){
            switch (requestCode){
                case REQUECT_CODE_SDCARD:
                    openGallery();
                    break;
                case REQUECT_CODE_CAMERA:
                    openCamera();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("imageheader",requestCode+"======"+(data==null));
        // Android's RESULT_CANCELED is 0, so a cancelled picker, camera, crop or sub-screen is
        // ignored in every branch.
        if (resultCode != 0) {
            switch (requestCode) {
                // 直接从相册获取
                case SELECT_PICTURE:
                    // The gallery returns the chosen image's Uri in the result Intent's data, and
                    // that Uri is handed straight to the crop.
                    Log.e(TAG, "onActivityResult: "+ data.getData() );
                    cropRawPhoto(data.getData());
                    break;
                // 调用照相机返回图片文件
                case SELECT_CAMER:
                    // Storage is checked again after the camera returns; when it is not mounted, a
                    // toast is shown and no crop is started.
                    if (SDCardHelper.isSDCardMounted()) {
                        cropRawPhoto(imageUri);
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // 取得裁剪后的图片
                case CODE_RESULT_REQUEST:
                    try {
                        // The stream is closed in finally even if decoding throws.
                        // BitmapFactory.decodeStream returns null for data it cannot decode.
                        InputStream in = getContentResolver().openInputStream(uritempFile);
                        Bitmap bmp;
                        try {
                            bmp = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Displays and uploads the decoded crop; only a missing output file
                        // reaches the failure toast below.
                        setImageToHeadView(bmp);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(MineSettingsActivity.this, R.drawable.msg_change_photo_fail);
                    }
                    break;
                case SELECT_NICK:
                    // The sub-screen's result Intent is not read; the label is refreshed from the
                    // preference value instead.
                    tv_nick.setText(shared.getString("nickname",null));
                    break;
                case SELECT_PHONE:
                    // Same pattern as the nickname, with a success toast added after the label
                    // refresh.
                    tv_phone.setText(shared.getString("mobile",null));
                    ToastUtils.toastCommon(this,"修改成功");
                    break;
            }
        }
    }
    public void cropRawPhoto(Uri uri) {
        // Sends the image to the system crop action with a 1:1 ratio and a fixed output size.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // The crop is written as a file Uri under the external storage root, in the lemonacc
        // folder, named after the stored mobile number. For mobile 13800000000 the file is
        // lemonacc/13800000000_header.jpg.
        uritempFile=Uri.parse("file:///"+ Environment.getExternalStorageDirectory().getPath()+"/lemonacc/"+shared.getString("mobile",null)+"_header.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("circleCrop", false);// true:返回圆形图片;false:返回原图片
        // The result comes back as CODE_RESULT_REQUEST; the image is read from uritempFile, not
        // from the result Intent.
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }
    /**
     * Takes the bitmap from the Intent's "data" extra, shows it and saves it through SDCardHelper
     * under the mobile-number file name. It then uploads that file with the token_type and
     * refreshToken header. Nothing happens when the Intent has no extras.
     */
    private void setImageToHeadView(Intent intent){
        Bundle extras = intent.getExtras();
        if (extras!=null){
            bmp = extras.getParcelable("data");
            civ_portrait.setImageBitmap(bmp);
            SDCardHelper.saveFileToSDCard(bmp,shared.getString("mobile",null)+"_header.jpg");
            String token = shared.getString("token_type",null)+" "+Methods.refreshToken(mContext);
            StringRequest request = new StringRequest(Config.UploadHeadImgUrl, RequestMethod.POST);
            request.add("file",SDCardHelper.loadFileFromSDCard(shared.getString("mobile",null)+"_header.jpg"));
            request.addHeader("Authorization",token);
            // Request id 0 is the avatar upload; a progress dialog that cannot be cancelled covers
            // the screen from onStart until onFinish.
            CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    super.onStart(what);
                    waitingDialog = new ProgressDialog(mContext);
                    waitingDialog.setMessage("上传中...");
                    waitingDialog.setIndeterminate(true);
                    waitingDialog.setCancelable(false);
                    waitingDialog.show();
                }

                @Override
                public void onFinish(int what) {
                    super.onFinish(what);
                    waitingDialog.dismiss();
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    super.onSucceed(what, response);
                    try {
                        // The body is parsed only to check that it is JSON; the success toast
                        // appears only if parsing succeeds, and a parse error shows no toast.
                        new JSONObject(response.get());
                        ToastUtils.makeText(MineSettingsActivity.this, R.drawable.msg_change_photo_success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    super.onFailed(what, response);
                    ToastUtils.makeText(MineSettingsActivity.this, R.drawable.msg_change_photo_fail);
                }
            });
        }
    }
    /**
     * The bitmap is only displayed here. The upload's "file" part is whatever
     * SDCardHelper.loadFileFromSDCard returns for the mobile-number file name.
     */
    private void setImageToHeadView(Bitmap bmp){
        civ_portrait.setImageBitmap(bmp);
        // Builds the Authorization header with Methods.getToken rather than by joining token_type
        // with refreshToken.
        String token = Methods.getToken(this);
        StringRequest request = new StringRequest(Config.UploadHeadImgUrl, RequestMethod.POST);
        request.add("file",SDCardHelper.loadFileFromSDCard(shared.getString("mobile",null)+"_header.jpg"));
        request.addHeader("Authorization",token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                waitingDialog = new ProgressDialog(mContext);
                waitingDialog.setMessage("上传中...");
                waitingDialog.setIndeterminate(true);
                waitingDialog.setCancelable(false);
                waitingDialog.show();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                waitingDialog.dismiss();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    // As in the Intent version, a response that is not JSON ends silently with no
                    // toast; onFailed covers transport failures.
                    new JSONObject(response.get());
                    ToastUtils.makeText(MineSettingsActivity.this, R.drawable.msg_change_photo_success);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                ToastUtils.makeText(MineSettingsActivity.this, R.drawable.msg_change_photo_fail);
            }
        });
    }

    private void openGallery(){
        // ACTION_PICK on the external image store; the reply is routed as SELECT_PICTURE.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentFromGallery, SELECT_PICTURE);
    }

    private void openCamera(){
        // Without mounted storage the camera is not opened and no message is shown.
        if (SDCardHelper.isSDCardMounted()) {
            imageName = "IMG_"+DateUtils.getSysDate()+".jpg";
            imagePath = new File(Environment.getExternalStorageDirectory(), imageName);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, imagePath.getAbsolutePath());
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }else{
                // The file is named IMG_ plus DateUtils.getSysDate() and placed in the external
                // storage root.
                imageUri = Uri.fromFile(imagePath);
            }
            //封装一个Intent
            if (imageUri!=null){
                // The camera writes the full image to imageUri through EXTRA_OUTPUT; if MediaStore
                // returned no Uri, the camera is not started.
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定图片输出地址
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentFromCapture, SELECT_CAMER);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, then MainActivity is started if none exists, the same
        // as the return button.
        super.onBackPressed();
        if(!BaseApplication.hasMainActivity){
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
    }
}
