/*
 * Static helpers shared across the app's screens: screen size lookup, an email check, dimmed
 * confirmation dialogs, app and package info, routing of link keys to screens, soft keyboard
 * control, asset reading and keyword colouring. The screen getters lazily cache display metrics
 * taken from the application held by BaseApplication, and setDisplayMetrics replaces that cache.
 * Each dialog dims its activity's window with setBackgroundAlpha before showing, and restores full
 * opacity from its dismiss listener. dispatchPushAction and dispatchGetIntent share one
 * link-to-screen table: the first starts the screen and the second hands the intent back. Both
 * consult the saved login flag and checkApkExist when choosing a target.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.activity.AddedTaxCalActivity;
import com.oblarel.NewCloudApp.activity.DetailActivity;
import com.oblarel.NewCloudApp.activity.EntryInfoActivity;
import com.oblarel.NewCloudApp.activity.FeekBackActivity;
import com.oblarel.NewCloudApp.activity.InvoiceActivity;
import com.oblarel.NewCloudApp.activity.LoginActivity;
import com.oblarel.NewCloudApp.activity.MainActivity;
import com.oblarel.NewCloudApp.activity.MsgNotificationActivity;
import com.oblarel.NewCloudApp.activity.MyOrdersActivity;
import com.oblarel.NewCloudApp.activity.MyRedpacketsActivity;
import com.oblarel.NewCloudApp.activity.SignInActivity;
import com.oblarel.NewCloudApp.activity.TaxInfoActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Log tag used by the Logger calls below; it resolves to "CommonUtils".
     */
    private static String TAG = CommonUtils.class.getSimpleName();

    /**
     * Shared cache read by both screen getters; it stays null until the first read or until
     * setDisplayMetrics supplies a value.
     */
    private static DisplayMetrics  displayMetrics = null;

    /**
     * Height in pixels from the cached metrics, loaded from the application's resources on first
     * use; BaseApplication must already hold its application before the first call.
     */
    public static int getScreenHeight() {
        if (displayMetrics == null) {
            setDisplayMetrics(BaseApplication.getApplication().getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }
    /**
     * Same lazy load as getScreenHeight, returning the width in pixels instead.
     */
    public static int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(BaseApplication.getApplication().getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }


    /**
     * Replaces the metrics both getters read, so a caller can supply metrics from a particular
     * window; passing null makes the next getter call reload them from resources.
     */
    public static void setDisplayMetrics( DisplayMetrics metric){
        displayMetrics = metric;
    }

    public static boolean isEmail(String strEmail) {

        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";

        // Null or empty input is rejected here, before matches is ever called on it.
        if (TextUtils.isEmpty(strEmail)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    /**
     * Plain notice with one OK button; OK only dismisses, and no caller code runs.
     */
    public static void singleDialog(final Activity activity, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_ok, null);
        // Dims the activity window behind the dialog; the dismiss listener below sets it back to
        // 1.0.
        setBackgroundAlpha(activity, 0.7f);

        TextView tv = (TextView) view.findViewById(R.id.tv_pub_dialog_title);
        tv.setText(msg);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
        // The handler closes over the dialog created from this same view, so the view must be set
        // on the builder before create is called.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accStandardDialog.dismiss();
            }
        });

        accStandardDialog.show();
        // Registered after show, but it still fires on the later dismissal, whether that comes
        // from OK or from the user cancelling the dialog.
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * OK runs callBack.confirm and then dismisses, and that dismissal runs callBack.dis, so after
     * OK both fire in that order. A cancel by back press fires only dis. callBack must not be
     * null.
     */
    public static void singleDialog(final Activity activity, String msg, String okStr, final DialogCallBack callBack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_ok, null);
        setBackgroundAlpha(activity, 0.7f);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_pub_dialog_title);
        tv_title.setText(msg);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
        // A null or whitespace-only label keeps the button text set in the layout.
        if(okStr!=null && okStr.trim().length()>0){
            tv_ok.setText(okStr);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.confirm();
                accStandardDialog.dismiss();
            }
        });

        accStandardDialog.show();
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.dis();
                setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * Like the DialogCallBack version, but oktodo runs only on OK, and nothing is reported when
     * the dialog closes another way.
     */
    public static void singleDialog(final Activity activity, String msg, String okStr, final CallBackforOk callBackforOk) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_ok, null);
        setBackgroundAlpha(activity, 0.7f);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_pub_dialog_title);
        tv_title.setText(msg);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
        if(okStr!=null && okStr.trim().length()>0){
            tv_ok.setText(okStr);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackforOk.oktodo();
                accStandardDialog.dismiss();
            }
        });

        accStandardDialog.show();
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * Uses the layout with separate title and content views; a null title hides the title view,
     * while an empty string still shows it, empty.
     */
    public static void singleDialog(final Activity activity, String title,String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_nocancle, null);
        setBackgroundAlpha(activity, 0.7f);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_pub_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_pub_dialog_content);

        if(title==null){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setText(title);
        }
        tv_content.setText(content);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accStandardDialog.dismiss();
            }
        });

        accStandardDialog.show();
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * Combines the title-and-content layout with a custom OK label and an OK callback; oktodo runs
     * before the dismiss, and callBackforOk must not be null.
     */
    public static void singleDialog(final Activity activity, String title,String content,String okStr,final CallBackforOk callBackforOk) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_nocancle, null);
        setBackgroundAlpha(activity, 0.7f);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_pub_dialog_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_pub_dialog_content);
        if(title==null){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setText(title);
        }

        tv_content.setText(content);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_pub_dialog_ok);
        if(okStr!=null && okStr.trim().length()>0){
            tv_ok.setText(okStr);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackforOk.oktodo();
                accStandardDialog.dismiss();
            }
        });

        accStandardDialog.show();
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    /**
     * confirm belongs to the OK button only. dis is called from the dismiss listener, so it runs
     * on every dismissal, including the one that follows confirm.
     */
    public interface  DialogCallBack{
        void confirm();
        void dis();
    }

    /**
     * Single action run when OK is pressed, just before the dialog closes.
     */
    public interface  CallBackforOk{
        void oktodo();
    }

    /**
     * Two-button prompt with only a message. OK runs callBackforOk.oktodo and then dismisses,
     * cancel only dismisses, and neither path reports the cancel to the caller.
     */
    public static void standardDialog(final Activity activity,String msg,String okStr,final CallBackforOk callBackforOk) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_nocontent, null);
        setBackgroundAlpha(activity, 0.7f);

        TextView tv = (TextView)view.findViewById(R.id.tv_pub_dialog_title);
        tv.setText(msg);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView)view.findViewById(R.id.tv_pub_dialog_ok);
        TextView tv_cancle = (TextView)view.findViewById(R.id.tv_pub_dialog_cancle);

        if(okStr!=null && okStr.trim().length()>0){
            tv_ok.setText(okStr);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackforOk.oktodo();
                accStandardDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accStandardDialog.dismiss();
            }
        });
        accStandardDialog.show();
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(activity,1.0f);
            }
        });
    }

    /**
     * Two-button prompt with title and content; unlike singleDialog, a null title is passed
     * straight to setText rather than hiding the view.
     */
    public static void standardDialog(final Activity activity,String title,String content,String okStr,final CallBackforOk callBackforOk) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.ScreenDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.pub_dialog, null);
        setBackgroundAlpha(activity, 0.7f);

        TextView tv_title = (TextView)view.findViewById(R.id.tv_pub_dialog_title);
        TextView tv_content = (TextView)view.findViewById(R.id.tv_pub_dialog_content);

        tv_title.setText(title);
        tv_content.setText(content);
        builder.setView(view);
        final AlertDialog accStandardDialog = builder.create();
        TextView tv_ok = (TextView)view.findViewById(R.id.tv_pub_dialog_ok);
        TextView tv_cancle = (TextView)view.findViewById(R.id.tv_pub_dialog_cancle);

        if(okStr!=null && okStr.trim().length()>0){
            tv_ok.setText(okStr);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackforOk.oktodo();
                accStandardDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accStandardDialog.dismiss();
            }
        });
        accStandardDialog.show();
        accStandardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setBackgroundAlpha(activity,1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the activity's own window, not the dialog's, so values below 1.0 fade
     * the screen behind the dialog. The attributes are fetched, edited and written back because
     * the change only takes effect on setAttributes.
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * True when the installed package carries the debuggable flag; any exception while reading it
     * leaves the result false.
     */
    public static boolean isDebug(){
        boolean isDebug = false;
        try{
            ApplicationInfo info = BaseApplication.getApplication().getApplicationInfo();
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){
        }
        return isDebug;
    }

    /**
     * Returns "" when the package reports no version name. It also returns "" when the lookup
     * fails, and in that case the exception is logged.
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            // get app version name
            PackageManager pm = BaseApplication.getApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(BaseApplication.getApplication().getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        return versionName;
    }

    /**
     * Reads the version code of the given context's own package; returns 0, after logging, when
     * the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "", e);
        }
        return versionCode;
    }

    public static void  dispatchPushAction(Context context,String link){

        if(TextUtils.isEmpty(link) || context==null){
            return;
        }
        Intent intent = null;
        if(link.equals("AddValueTax")){
            intent = new Intent(context, AddedTaxCalActivity.class);
        }else if(link.equals("TaxBurdenQuery")){
            intent = new Intent(context, TaxInfoActivity.class);
        }else if(link.equals("Journal")){
            intent = new Intent(context, EntryInfoActivity.class);
        }else if(link.equals("Tool")){
            intent = new Intent(context, MainActivity.class);
            // main_page selects the page MainActivity shows; the same numbers are used in
            // dispatchGetIntent.
            intent.putExtra("main_page",2);
        }else if(link.equals("DriedFoodCourse")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",6);
        }else if(link.equals("DriedFoodRead")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",7);
        }else if(link.equals("DriedFood")||link.equals("http://AppNewsPage")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",3);
        }else if(link.equals("Profile")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",4);
        }else if(link.equals("MessageList")){
            intent = new Intent(context, MsgNotificationActivity.class);
        }else if(link.equals("SignInPage")){
            // getBoolen defaults to false, so a user whose login flag was never saved is sent to
            // login; loginfrom "signin" tells the login screen which page was asked for.
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","signin");
            }else {
                intent = new Intent(context, SignInActivity.class);
            }
        }else if(link.equals("OrderList")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","myorders");
            }else {
                intent = new Intent(context, MyOrdersActivity.class);
            }
        }else if(link.equals("MyRedPacket")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","myredpackets");
            }else {
                intent = new Intent(context, MyRedpacketsActivity.class);
            }
        }else if(link.equals("FeedBack")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","feekback");
            }else {
                intent = new Intent(context, FeekBackActivity.class);
            }
        }else if(link.equals("InvoiceList")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","invoice");
            }else {
                intent = new Intent(context, InvoiceActivity.class);
            }
        }else if(link.equals("OnlineService")){
            // The chat link is launched only when the checked package is installed. Otherwise a
            // short toast is shown and intent stays null, so nothing is started below.
            if(checkApkExist(context,"com.tencent.mobileqq")){
                intent = new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            }else {
                Toast.makeText(context,"本机未安装QQ应用",Toast.LENGTH_SHORT).show();
            }

        }else {
            // Fallback: the whole link string becomes the url extra, so a misspelled key also ends
            // here; for example "Profle" opens DetailActivity with url "Profle".
            intent = new Intent(context,DetailActivity.class);
            intent.putExtra("url",link);
            intent.putExtra("titlestyle",1);
        }

        // intent is null here only after the chat branch found no app.
        if(intent!=null){
            // A receiver's or the application's context has no task of its own.
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }


    /**
     * Same key table as dispatchPushAction, but the intent is returned unstarted and without
     * FLAG_ACTIVITY_NEW_TASK; a caller starting it from a non-activity context must add that flag.
     * Returns null for an empty link, a null context or the chat key without the app, and that
     * last case still shows the toast. A change to the table must be made in both methods to keep
     * them in step.
     */
    public static Intent  dispatchGetIntent(Context context,String link){

        if(TextUtils.isEmpty(link) || context==null){
            return null;
        }
        Intent intent = null;
        if(link.equals("AddValueTax")){
            intent = new Intent(context, AddedTaxCalActivity.class);
        }else if(link.equals("TaxBurdenQuery")){
            intent = new Intent(context, TaxInfoActivity.class);
        }else if(link.equals("Journal")){
            intent = new Intent(context, EntryInfoActivity.class);
        }else if(link.equals("Tool")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",2);
        }else if(link.equals("DriedFoodCourse")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",6);
        }else if(link.equals("DriedFoodRead")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",7);
        }else if(link.equals("DriedFood")||link.equals("http://AppNewsPage")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",3);
        }else if(link.equals("Profile")){
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("main_page",4);
        }else if(link.equals("MessageList")){
            intent = new Intent(context, MsgNotificationActivity.class);
        }else if(link.equals("SignInPage")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","signin");
            }else {
                intent = new Intent(context, SignInActivity.class);
            }
        }else if(link.equals("OrderList")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","myorders");
            }else {
                intent = new Intent(context, MyOrdersActivity.class);
            }
        }else if(link.equals("MyRedPacket")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","myredpackets");
            }else {
                intent = new Intent(context, MyRedpacketsActivity.class);
            }
        }else if(link.equals("FeedBack")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","feekback");
            }else {
                intent = new Intent(context, FeekBackActivity.class);
            }
        }else if(link.equals("InvoiceList")){
            if(!SpUtils.getBoolen("loginstate",false)){
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginfrom","invoice");
            }else {
                intent = new Intent(context, InvoiceActivity.class);
            }
        }else if(link.equals("OnlineService")){
            if(checkApkExist(context,"com.tencent.mobileqq")){
                intent = new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
            }else {
                Toast.makeText(context,"本机未安装QQ应用",Toast.LENGTH_SHORT).show();
            }

        }else {
            intent = new Intent(context,DetailActivity.class);
            intent.putExtra("url",link);
            intent.putExtra("titlestyle",1);
        }

        if(intent!=null){
            return intent;
        }else {
            return null;
        }
    }

    /**
     * Hides the keyboard for the window that holds working; the view must be attached for its
     * window token to identify that window.
     */
    public static void closeSoftInput(Context context, View working) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(working.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
     * closeSoftInput.
     */
    public static void showSoftInput(Context context, View working) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(working, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The ".json" suffix is appended here, so callers pass the bare name: "city" opens the asset
     * "city.json". Any IOException, including a missing file, is logged and yields "".
     */
    public static String readAssetsJson(Context context,String json) {
        String result="";
        try {
            InputStream is = context.getAssets().open(json+".json");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            result = new String(buffer, "utf-8");
        } catch (IOException ex) {
            Logger.i(TAG,"",ex);
            result = "";
        }

        return result;
    }

    /**
     * The keyword is matched literally, as the searches that call this match it. Every match is
     * coloured with colorMain.
     */
    public static SpannableString getTextHighLight(String text, String keyword)
    {
        // Matches are found left to right without overlap: in "tax rate tax" with keyword "tax",
        // the spans cover 0 to 3 and 9 to 12.
        SpannableString s = new SpannableString(text);
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(s);
        while (m.find())
        {
            int start = m.start();
            int end = m.end();
            s.setSpan(
                    new ForegroundColorSpan(BaseApplication.getApplication().getResources().getColor(R.color.colorMain))   , start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Same colouring loop, using colorRedNum, but keyword is compiled as a regular expression, so
     * metacharacters keep their meaning. "\\d+" colours each run of digits, and "a.b" also matches
     * "axb".
     */
    public static SpannableString getTextRedLight(String text, String keyword)
    {
        SpannableString s = new SpannableString(text);
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(s);
        while (m.find())
        {
            int start = m.start();
            int end = m.end();
            s.setSpan(
                    new ForegroundColorSpan(BaseApplication.getApplication().getResources().getColor(R.color.colorRedNum))   , start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Probes the package through getApplicationInfo and uses only whether the call throws; a null
     * or empty name returns false without any lookup.
     */
    public static boolean checkApkExist(Context context, String packageName)
    {
        if (TextUtils.isEmpty(packageName))
        {
            return false;
        }
        try
        {
            // GET_UNINSTALLED_PACKAGES also reports packages uninstalled while keeping their data,
            // so those count as present here.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
