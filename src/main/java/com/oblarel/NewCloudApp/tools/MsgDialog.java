/*
 * A full-width dialog anchored to the bottom of the screen that offers sharing, plus static
 * helpers that carry out the share through the Umeng social library. share() inflates the share
 * layout, keeps at most one live dialog in the static msgDialog field, and wires four buttons: one
 * closes the dialog, and three call shareFriends with a platform code. shareFriends builds a
 * web-page share with a thumbnail, description and title, sends it to the matching SHARE_MEDIA
 * target, and reports SUCCESSED, ERROR or CANCEL to the ShareState callback before dismissing the
 * dialog. The static view and msgDialog fields are shared by every caller, and the cancel and
 * dismiss listeners set msgDialog back to null so the next share() builds a new dialog.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meng.d.ka.lo.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.oblarel.NewCloudApp.myInterface.ShareState;

public class MsgDialog extends Dialog {
    private Context context;
    /**
     * This field is static, so this.view in the constructor and in setView writes a value shared
     * by all MsgDialog instances. setMsgDialog always reads the value that was written last.
     */
    private static View view;
    private static MsgDialog msgDialog;
    private String url;
    private String title;
    private String text;
    private String img;
    public static String shareTest = "http://baike.sogou.com/v64058.htm?fromTitle=最终幻想";

    /**
     * These platform codes must keep the values 1, 2 and 3, because shareFriends switches on those
     * literal numbers.
     */
    public static int WX_CRICLE = 0x1;
    public static int WX = 0x2;
    public static int QQ = 0x3;

    /**
     * Result codes passed to ShareState.getShareState from the share callbacks.
     */
    public static int SUCCESSED = 0x1;
    public static int ERROR = 0x2;
    public static int CANCEL = 0x3;
    /**
     * This constructor does not call setMsgDialog, so the bottom-anchored window setup and the
     * content view are applied only if setView is called later.
     */
    public MsgDialog(Context context) {
        super(context, R.style.PopupDialog);
        this.context = context;
    }

    /**
     * Like the three-argument form, this stores the share fields but does not set up the window or
     * the content view.
     */
    public MsgDialog(Context context, String url, String title, String img, String text) {
        super(context, R.style.PopupDialog);
        this.context = context;
        this.url = url;
        this.title = title;
        this.img = img;
    }

    public MsgDialog(Context context, String url, String title, String img) {
        super(context, R.style.PopupDialog);
        this.context = context;
        this.url = url;
        this.title = title;
        this.img = img;
    }

    /**
     * The view is applied right away, so a dialog built with this constructor is ready to show.
     */
    public MsgDialog(Context context, View view) {
        super(context, R.style.PopupDialog);
        this.context = context;
        this.view = view;
        setMsgDialog();
    }

    /**
     * setView re-runs the whole window setup and replaces the content view with the static view.
     */
    public void setView(View view) {
        this.view = view;
        setMsgDialog();
    }

    /**
     * Clearing the decor view's padding removes the default window inset, so the MATCH_PARENT
     * width really spans the screen. The width and height only take effect once they are written
     * back with setAttributes.
     */
    private void setMsgDialog() {
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        super.setContentView(view);
    }

    public static void share(Activity context, String bitmapUrl, String shareUrl, String description, String title, ShareState shareState) {
        // A fresh layout is inflated and assigned to the static view on every call, but it becomes
        // the dialog's content only when a new dialog is created below.
        view = LayoutInflater.from(context).inflate(R.layout.red_share, null, false);
        // A dialog left over from another (e.g. destroyed) Activity instance is dropped here.
        if (msgDialog != null && msgDialog.context != context) {
            msgDialog = null;
        }
        //判断dialog是否执行
        if (msgDialog == null) {
            msgDialog = new MsgDialog(context, view);
            // Cancelling and dismissing both set the static reference to null, which is what lets
            // the next share() call create a dialog again.
            msgDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    msgDialog = null;
                }
            });
            msgDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    msgDialog = null;
                }
            });
            // A dialog that was just constructed is not showing yet, so this branch runs every
            // time a new dialog is made.
            if (!msgDialog.isShowing()) {
                msgDialog.show();
                // The buttons are looked up in the static view, which at this point is the layout
                // just given to the new dialog.
                view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        msgDialog.dismiss();
                        msgDialog = null;
                    }
                });

                view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The share starts first and the dialog closes after it. The share
                        // callbacks may call dismiss again later, so they check for null, because
                        // the dismiss listener will already have set msgDialog to null.
                        MsgDialog.shareFriends(context, bitmapUrl, shareUrl, description, title, WX, shareState);
                        if (msgDialog != null)
                            msgDialog.dismiss();
                    }
                });
                view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MsgDialog.shareFriends(context, bitmapUrl, shareUrl, description, title, WX_CRICLE, shareState);
                        if (msgDialog != null)
                            msgDialog.dismiss();
                    }
                });
                view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MsgDialog.shareFriends(context, bitmapUrl, shareUrl, description, title, QQ, shareState);
                        if (msgDialog != null)
                            msgDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * platform selects the switch case: 1 is WX_CRICLE, 2 is WX, 3 is QQ. Any other value builds
     * the media but shares nothing and never calls shareState. The thumbnail is built from the
     * thumb_img string together with the activity.
     */
    public static void shareFriends(Activity activity, String thumb_img, String url, String description, String title, int platform, final ShareState shareState) {
        UMImage thumb = new UMImage(activity, thumb_img);
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb); //缩略图
        web.setDescription(description); //描述
        web.setTitle(title); //标题
        // Each case sets up a ShareAction with the same UMWeb and an identical listener; only the
        // SHARE_MEDIA target differs.
        switch (platform) {
            case 1:
                new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // shareState is told the result before the dialog is dismissed.
                                // The share_media argument lets the caller tell which target
                                // reported.
                                shareState.getShareState(SUCCESSED,share_media);
                                if (msgDialog != null)
                                    msgDialog.dismiss();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                shareState.getShareState(ERROR,share_media);
                                if (msgDialog != null)
                                    msgDialog.dismiss();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                shareState.getShareState(CANCEL,share_media);
                                if (msgDialog != null)
                                    msgDialog.dismiss();
                            }
                        })
                        .share();
                break;
            case 2:

                new ShareAction(activity)
                        .withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                shareState.getShareState(SUCCESSED,share_media);
                                if (msgDialog != null)
                                    msgDialog.dismiss();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                shareState.getShareState(ERROR,share_media);
                                if (msgDialog != null)
                                    msgDialog.dismiss();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                shareState.getShareState(CANCEL,share_media);
                                if (msgDialog != null)
                                    msgDialog.dismiss();
                            }
                        })
                        .share();

                break;
            case 3:

                // The QQ case follows the same pattern, with the ShareAction chain written on a
                // single line.
                new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        shareState.getShareState(SUCCESSED,share_media);
                        if (msgDialog != null)
                            msgDialog.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        shareState.getShareState(ERROR,share_media);
                        if (msgDialog != null)
                            msgDialog.dismiss();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        shareState.getShareState(CANCEL,share_media);
                        if (msgDialog != null)
                            msgDialog.dismiss();
                    }
                }).share();
                break;

            // An unknown platform code leaves the dialog open and gives no callback.
            default:
                break;
        }
    }
}
