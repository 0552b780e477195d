/*
 * Shows a bottom-anchored share sheet and hands the chosen target to the Umeng share SDK,
 * reporting the outcome through a ShareState callback. Each static entry point inflates a layout
 * into the shared static view, creates one ShareDialog kept in mMsgDialog, and wires its buttons
 * to shareFriends (web link with thumbnail) or to one of the shareBitmap overloads (image). The
 * mMsgDialog field is cleared on cancel and dismiss, so it doubles as a guard that lets only one
 * sheet be open at a time. The screenshot variants add a button that opens a preview AlertDialog,
 * stored in the static dialog field and closed after five seconds by a Timer.
 */
package com.oblarel.NewCloudApp.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meng.d.ka.lo.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.oblarel.NewCloudApp.myInterface.ShareState;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog subclass whose window is reshaped into a full-width sheet at the bottom of the screen;
 * most callers use the static entry points rather than the constructors.
 */
public class ShareDialog extends Dialog {

	/**
	 * Set by no constructor shown here; it stays null unless assigned elsewhere.
	 */
	private String text;

	/**
	 * Link passed to the url-taking constructors; the static share paths take their link as a
	 * parameter instead.
	 */
	private String url;

	private String img;

	private String title;

	/**
	 * Context the dialog was built with, kept for the instance.
	 */
	private Context context;

	/**
	 * Static content view: constructors and setView write it through this, and every static entry
	 * point overwrites it with a freshly inflated layout before building a sheet, so all instances
	 * share the last assigned view.
	 */
	private static View view;

    //分享的时候调用这个对象
	private static UMShareAPI mShareAPI;

	/**
	 * Flag values for shareFriends' switch: WX picks SHARE_MEDIA.WEIXIN, WX_CRICLE picks
	 * WEIXIN_CIRCLE, QQ picks SHARE_MEDIA.QQ; any other value falls through the switch and nothing
	 * is shared.
	 */
	public final static int WX = 1;

	public final static int WX_CRICLE = 2;

	public final static int QQ = 3;

	/**
	 * The sheet currently open, or null. Cancel and dismiss listeners reset it, and the entry
	 * points only build a new sheet while it is null.
	 */
	private static ShareDialog mMsgDialog;

    public static String shareTest="http://baike.sogou.com/v64058.htm?fromTitle=最终幻想";

    /**
     * Status codes passed as the first argument of ShareState.getShareState from every share
     * callback: 1 on result, 2 on error, 3 on cancel.
     */
    public static int SUCCESSED=1;

    public static int ERROR=2;

    public static int CANCEL = 3;

    //分享链接
    public static int URL=1;

    //分享另一种格式
    public static int Bitmap=2;

    public static int WXCIRCLE_WX_QQ=1;

    public static int WXCIRCLE_WX_QQ_SCREEN=2;

    /**
     * Screenshot preview built by showDialog; its click handlers and timer task read this field
     * when they fire, so they act on whichever preview was created last.
     */
    public static AlertDialog dialog;

    /**
     * Timer and task of the most recent preview's five-second auto-close; each showDialog call
     * replaces both.
     */
    public static Timer timer;

    public static TimerTask task;

	/**
	 * Builds the dialog with the PopupDialog style only; no content view or window layout is
	 * applied until setView is called.
	 */
	public ShareDialog(Context context) {
		super(context, R.style.PopupDialog);
		this.context = context;
	}

	/**
	 * Stores link, title and image for the instance without applying the sheet layout; the last
	 * String argument is not stored.
	 */
	public ShareDialog(Context context, String url, String title, String img, String text) {

		super(context, R.style.PopupDialog);

		this.context = context;

		this.url = url;

		this.title = title;

		this.img = img;

	}
	public ShareDialog(Context context, String url, String title, String img) {
		super(context, R.style.PopupDialog);
		this.context = context;
		this.url = url;
		this.title = title;
		this.img = img;
	}

	/**
	 * Sets the shared view and immediately applies the bottom-sheet window setup, which needs a
	 * non-null view.
	 */
	public ShareDialog(Context context, View view) {
		super(context, R.style.PopupDialog);
		this.context = context;
		this.view = view;
		setMsgDialog();
	}

	/**
	 * Choosing this overload, whatever the flag holds, applies the PopupDialogChange style instead
	 * of PopupDialog; the rest matches the two-argument view constructor.
	 */
	public ShareDialog(Context context, View view,boolean isChange) {
		super(context, R.style.PopupDialogChange);
		this.context = context;
		this.view = view;
		setMsgDialog();
	}

	/**
	 * Replaces the shared view and reruns the window setup so the new view becomes the content.
	 */
	public void setView(View v) {

		this.view = v;

		setMsgDialog();

	}

	/**
	 * Turns the window into a bottom sheet: outside touches cancel it, gravity pins it to the
	 * bottom, zero decor padding plus MATCH_PARENT width let it span the screen edge to edge, and
	 * WRAP_CONTENT height sizes it to the layout.
	 */
	private void setMsgDialog() {

		setCanceledOnTouchOutside(true);

		Window win = getWindow();

		win.setGravity(Gravity.BOTTOM);

		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();

		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;

		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

		// The attributes object must be written back for the width and height changes to reach the
		// window.
		win.setAttributes(lp);

		super.setContentView(view);
	}

	/**
	 * Link-sharing sheet with no null check on the link; if a sheet is already open it does
	 * nothing, unlike the other entry points, which show a toast.
	 */
	public static void share(final Activity context, final String bitmapUrl, final String shareUrl, final String description, final String title, final ShareState shareState) {

		// Inflated before the null check, so the static view changes even when no new sheet is
		// created.
		view = LayoutInflater.from(context).inflate(R.layout.share, null, false);

		if (mMsgDialog == null) {

			mMsgDialog = new ShareDialog(context, view);

			// Dims the activity behind the sheet to 30% darkness.
			mMsgDialog.getWindow().setDimAmount(0.3f);

			// Both cancel and dismiss reset the guard, so tapping outside, pressing back or
			// calling dismiss all allow the next sheet to open.
			mMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mMsgDialog = null;
				}
			});

			mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog){
					mMsgDialog = null;
				}
			});
			// A dialog built a moment ago is not yet showing, so this branch runs whenever a new
			// sheet was created; buttons are wired after show() on the same view that became its
			// content.
			if (!mMsgDialog.isShowing()) {

				mMsgDialog.show();

				view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismiss fires the listener that already nulls mMsgDialog; the explicit
						// assignment leaves the same state.
						mMsgDialog.dismiss();
						mMsgDialog = null;
					}
				});

				// Each target button passes the caller's arguments unchanged to shareFriends; only
				// the flag differs.
				view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						shareFriends(context, bitmapUrl, shareUrl, description, title, WX, shareState);

					}
				});

				view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						shareFriends(context, bitmapUrl, shareUrl, description, title, WX_CRICLE, shareState);
					}
				});

				view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						shareFriends(context, bitmapUrl, shareUrl, description, title, QQ, shareState);
					}
				});
			}
		}
	}

	/**
	 * Wraps the link as a UMWeb with an image thumbnail, title and description, then shares it to
	 * the platform chosen by flag. If the target app is missing, a toast is shown and no share
	 * starts. Each of the three SDK callbacks reports its status code with the platform and then
	 * dismisses the open sheet if there is one.
	 */
	public static void shareFriends(Activity activity, String thumb_img, String url, String description,
			String title, int flag, final ShareState shareState) {

		// thumb_img is handed to UMImage as given; how a path or URL is resolved is up to the SDK.
		UMImage thumb = new UMImage(activity, thumb_img);

		UMWeb web = new UMWeb(url);

		web.setThumb(thumb); // 缩略图

		web.setDescription(description);// 描述

		web.setTitle(title);// 标题

		//分享的平台

		mShareAPI = UMShareAPI.get(activity);

		// The three cases differ only in the SHARE_MEDIA constant and the missing-app toast text.
		switch (flag) {

		case WX:

			// The break inside the if leaves the switch early, so the ShareAction below is never
			// built when the app is missing.
			if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
				Toast.makeText(activity, "您尚未安装微信", Toast.LENGTH_SHORT).show();
				break;
			}
			// onStart is left empty, so the caller hears nothing until a result, error or cancel
			// arrives.
			new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback( new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareState.getShareState(SUCCESSED,share_media);
                    // Null check needed because the user may already have closed the sheet, which
                    // nulls mMsgDialog, before the SDK calls back.
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    shareState.getShareState(ERROR,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    shareState.getShareState(CANCEL,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }
            }).share();
			break;

		case WX_CRICLE:

			// The install check asks about WEIXIN_CIRCLE, while the toast text matches the WX
			// case.
			if (!mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
				Toast.makeText(activity, "您尚未安装微信", Toast.LENGTH_SHORT).show();
				break;
			}
			new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback( new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareState.getShareState(SUCCESSED,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    shareState.getShareState(ERROR,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    shareState.getShareState(CANCEL,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }
            }).share();

			break;

		// QQ case: same flow as the two above with SHARE_MEDIA.QQ and a QQ-specific toast.
		case QQ:
			if (!mShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
				Toast.makeText(activity, "您尚未安装手机QQ！", Toast.LENGTH_SHORT).show();
				break;
			}
			new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback( new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    shareState.getShareState(SUCCESSED,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    shareState.getShareState(ERROR,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    shareState.getShareState(CANCEL,share_media);
                    if(mMsgDialog!=null){
                        mMsgDialog.dismiss();
                    }
                }
            }).share();
			break;
		}
	}

	/*分享链接，链接为空时给出提示*/

	public static void sharUrl(final Activity context, final String bitmapUrl, final String shareUrl, final String description,
							   final String title, final ShareState shareState) {

		// Same sheet flow as share, except each button refuses a null shareUrl with a toast, and
		// an already open sheet leads to an error toast instead of silence.
		view = LayoutInflater.from(context).inflate(R.layout.share, null, false);

		//分享的时候调用这个对象
		mShareAPI = UMShareAPI.get(context);

		if (mMsgDialog == null) {

			mMsgDialog = new ShareDialog(context, view);

			mMsgDialog.getWindow().setDimAmount(0.3f);

			mMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mMsgDialog = null;
				}
			});

			mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					mMsgDialog = null;
				}
			});
			if (!mMsgDialog.isShowing()) {

				mMsgDialog.show();

				view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMsgDialog.dismiss();
						mMsgDialog = null;
					}
				});

				view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only null is rejected; an empty string reaches shareFriends and the SDK
						// unchanged.
						if (shareUrl == null) {
							Toast.makeText(context, "请输入非空的分享链接", Toast.LENGTH_SHORT).show();
						} else {
							shareFriends(context, bitmapUrl, shareUrl, description, title, WX, shareState);
						}
					}
				});

				view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (shareUrl == null) {
							Toast.makeText(context, "请输入非空的分享链接", Toast.LENGTH_SHORT).show();
						} else {
							shareFriends(context, bitmapUrl, shareUrl, description, title, WX_CRICLE, shareState);
						}

					}
				});

				view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (shareUrl == null) {
							Toast.makeText(context, "请输入非空的分享链接", Toast.LENGTH_SHORT).show();
						} else {
							shareFriends(context, bitmapUrl, shareUrl, description, title, QQ, shareState);
						}

					}
				});
			}
		} else {
			// Reached when mMsgDialog is still set, meaning a previous sheet has not been
			// cancelled or dismissed.
			Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
		}
	}

	/*直接分享图片(不通过刚刚的分享链接进行分享)*/

   public static void shareBitmapByUrl(final Activity context, final String url, final String thumb,
									   final ShareState shareState) {

	   //分享的时候调用这个对象
	   mShareAPI = UMShareAPI.get(context);

	   // Image-by-path sheet: each button refuses a null image path and falls back to the image
	   // itself as thumbnail when thumb is null, e.g. url "a.png" with thumb null shares "a.png"
	   // with thumbnail "a.png".
	   view = LayoutInflater.from(context).inflate(R.layout.share, null, false);

	   if (mMsgDialog == null) {

		   mMsgDialog = new ShareDialog(context, view);

		   mMsgDialog.getWindow().setDimAmount(0.3f);

		   mMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			   @Override
			   public void onCancel(DialogInterface dialog) {
				   mMsgDialog = null;
			   }
		   });

		   mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			   @Override
			   public void onDismiss(DialogInterface dialog){
				   mMsgDialog = null;
			   }
		   });
		   if (!mMsgDialog.isShowing()) {

			   mMsgDialog.show();

			   view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

				   @Override
				   public void onClick(View v) {
					   mMsgDialog.dismiss();
					   mMsgDialog = null;
				   }
			   });

			   // The sheet is not dismissed here, and the String shareBitmap callbacks do not
			   // dismiss it either, so it stays open until the user closes it.
			   view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

				   @Override
				   public void onClick(View v) {
					   if (url == null) {
						   Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
					   } else {
						   if (thumb != null) {
							   shareBitmap(context, url, thumb, SHARE_MEDIA.WEIXIN,shareState);
						   } else {
							   shareBitmap(context, url, url, SHARE_MEDIA.WEIXIN,shareState);
						   }

					   }

				   }
			   });

			   view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

				   @Override
				   public void onClick(View v) {
					   if (url == null) {
						   Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
					   } else {
						   if (thumb != null) {
							   shareBitmap(context, url, thumb, SHARE_MEDIA.WEIXIN_CIRCLE,shareState);
						   } else {
							   shareBitmap(context, url, url, SHARE_MEDIA.WEIXIN_CIRCLE,shareState);
						   }

					   }
				   }
			   });

			   view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

				   @Override
				   public void onClick(View v) {
					   if (url == null) {
						   Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
					   } else {
						   if (thumb != null) {
							   shareBitmap(context, url, thumb, SHARE_MEDIA.QQ,shareState);
						   } else {
							   shareBitmap(context, url, url, SHARE_MEDIA.QQ,shareState);
						   }
					   }

				   }
			   });
		   }

	   } else {
		   Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
	   }

   }

	/*直接分享图片(不通过刚刚的分享链接进行分享)*/

	public static void shareBitmapByBitmap(final Activity context, final Bitmap url, final Bitmap thumb,
									   final ShareState shareState) {

		// Same flow as shareBitmapByUrl but with Bitmap objects, the PopupDialogChange style, and
		// a dismiss right after each share call.
		view = LayoutInflater.from(context).inflate(R.layout.share, null, false);

		//分享的时候调用这个对象
		mShareAPI = UMShareAPI.get(context);

		if (mMsgDialog == null) {

			mMsgDialog = new ShareDialog(context, view,true);

			mMsgDialog.getWindow().setDimAmount(0.3f);

			mMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mMsgDialog = null;
				}
			});

			mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog){
					mMsgDialog = null;
				}
			});
			if (!mMsgDialog.isShowing()) {

				mMsgDialog.show();

				view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMsgDialog.dismiss();
						mMsgDialog = null;
					}
				});

				view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The message speaks of a path, though the value checked is the Bitmap.
						if (url == null) {
							Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (thumb != null) {
								shareBitmap(context, url, thumb, SHARE_MEDIA.WEIXIN,shareState);
							} else {
								shareBitmap(context, url, url, SHARE_MEDIA.WEIXIN,shareState);
							}

							// Dismissing here runs right after share() is called, before any SDK
							// callback, since the Bitmap shareBitmap callbacks never touch the
							// sheet.
							mMsgDialog.dismiss();

						}

					}
				});

				view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (url == null) {
							Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (thumb != null) {
								shareBitmap(context, url, thumb, SHARE_MEDIA.WEIXIN_CIRCLE,shareState);
							} else {
								shareBitmap(context, url, url, SHARE_MEDIA.WEIXIN_CIRCLE,shareState);
							}
							mMsgDialog.dismiss();
						}

					}
				});

				view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (url == null) {
							Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (thumb != null) {
								shareBitmap(context, url, thumb, SHARE_MEDIA.QQ,shareState);
							} else {
								shareBitmap(context, url, url, SHARE_MEDIA.QQ,shareState);
							}
							mMsgDialog.dismiss();

						}

					}
				});
			}

		} else {
			Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
		}

	}

    /*分享图片，并可截图分享*/

    public static void shareBitmapWithScreenByUrl(final Activity context, final String url, final String thumb, final ShareState shareState){

        //分享的时候调用这个对象
        mShareAPI = UMShareAPI.get(context);

        // Screenshot-capable image sheet: inflates dialog_share, which must also contain the
        // screen button looked up below, then wires the same three image buttons as
        // shareBitmapByUrl.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);

        if(mMsgDialog==null){

			mMsgDialog = new ShareDialog(context, view);

			mMsgDialog.getWindow().setDimAmount(0.3f);

			mMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mMsgDialog = null;
				}
			});

			mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog){
					mMsgDialog = null;
				}
			});
			if (!mMsgDialog.isShowing()) {

				mMsgDialog.show();

				view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMsgDialog.dismiss();
						mMsgDialog = null;
					}
				});

				view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (url == null) {
							Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (thumb != null) {
								shareBitmap(context, url, thumb, SHARE_MEDIA.WEIXIN,shareState);
							} else {
								shareBitmap(context, url, url, SHARE_MEDIA.WEIXIN,shareState);
							}

						}
					}
				});

				view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (url == null) {
							Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (thumb != null) {
								shareBitmap(context, url, thumb, SHARE_MEDIA.WEIXIN_CIRCLE,shareState);
							} else {
								shareBitmap(context, url, url, SHARE_MEDIA.WEIXIN_CIRCLE,shareState);
							}

						}

					}
				});

				view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (url == null) {
							Toast.makeText(context, "图片路径不能为空", Toast.LENGTH_SHORT).show();
						} else {
							if (thumb != null) {
								shareBitmap(context, url, thumb, SHARE_MEDIA.QQ,shareState);
							} else {
								shareBitmap(context, url, url, SHARE_MEDIA.QQ,shareState);
							}
						}
					}
				});

				// The id comes from the com.wang.avi R class, not the app's own R; the inflated
				// dialog_share layout has to contain a view with that id or findViewById returns
				// null and this call throws.
				view.findViewById(com.wang.avi.R.id.screen).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sheet is closed and the guard cleared before the capture, then the
						// bitmap from ScreenUtils is shown in the preview dialog.
						mMsgDialog.dismiss();
						mMsgDialog = null;
						final Bitmap bitmap = ScreenUtils.snapShotWithoutStatusBar(context);
						showDialog(bitmap, context, shareState);
					}
				});

			}
		}else{
			Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
		}
	}

    /*分享链接，并可截图分享*/

    public static void shareUrlWithScreenByUrl(final Activity context, final String url, final String thumb,
                                               final String title, final String description, final ShareState shareState){

        // Screenshot-capable link sheet: built with the PopupDialogChange style; each target
        // button checks that the app is installed before checking the link, so a missing app wins
        // over a null url.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);

        mShareAPI = UMShareAPI.get(context);

        if (mMsgDialog == null) {

            mMsgDialog = new ShareDialog(context, view,true);

            mMsgDialog.getWindow().setDimAmount(0.3f);

            mMsgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mMsgDialog = null;
                }
            });

            mMsgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog){
                    mMsgDialog = null;
                }
            });
            if (!mMsgDialog.isShowing()) {

                // Fetches the share API a second time; the button handlers below read mShareAPI
                // when clicked, so they use whatever instance the field holds at that moment.
                mShareAPI=UMShareAPI.get(context);

                mMsgDialog.show();

                view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMsgDialog.dismiss();
                        mMsgDialog = null;
                    }
                });

                view.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						if (!mShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN)) {
							Toast.makeText(context, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
						} else if (url==null){
                            Toast.makeText(context, "请输入非空的分享链接！", Toast.LENGTH_SHORT).show();
                        } else {
                            // shareFriends repeats the install check, so it passes here and the
                            // share goes straight to ShareAction.
                            shareFriends(context, thumb, url, description, title, WX, shareState);
                        }

                    }
                });

                view.findViewById(R.id.wx_friends).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						if (!mShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
							Toast.makeText(context, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
						} else if (url==null){
                            Toast.makeText(context, "请输入非空的分享链接！", Toast.LENGTH_SHORT).show();
                        } else {
                            shareFriends(context, thumb, url, description, title, WX_CRICLE, shareState);
                        }

                    }
                });

                view.findViewById(R.id.QQ).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						if (!mShareAPI.isInstall(context, SHARE_MEDIA.QQ)) {
							Toast.makeText(context, "您尚未安装手机QQ！", Toast.LENGTH_SHORT).show();
						} else if (url==null){
                            Toast.makeText(context, "请输入非空的分享链接", Toast.LENGTH_SHORT).show();
                        } else {
                            shareFriends(context, thumb, url, description, title, QQ, shareState);
                        }

                    }
                });

                // Same capture-and-preview flow as in shareBitmapWithScreenByUrl.
                view.findViewById(com.wang.avi.R.id.screen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMsgDialog.dismiss();
                        mMsgDialog = null;
                        final Bitmap bitmap = ScreenUtils.snapShotWithoutStatusBar(context);
                        showDialog(bitmap, context, shareState);

                    }
                });
            }
        } else {
            Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
        }
    }

	/*通过Bitmap的url的方式进行图片分享*/

	public static void shareBitmap(Activity activity, String image, String thumb,
			SHARE_MEDIA shareMedia, final ShareState shareState) {

		//分享的时候调用这个对象
		mShareAPI = UMShareAPI.get(activity);

		// Both strings become UMImage objects, the second attached as thumbnail; callbacks only
		// report status and leave the sheet alone.
		UMImage pic = new UMImage(activity, image);

		UMImage tu = new UMImage(activity, thumb);

		pic.setThumb(tu); // 缩略图

		new ShareAction(activity).withMedia(pic).setPlatform(shareMedia).setCallback(new UMShareListener() {

			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onResult(SHARE_MEDIA share_media) {

				shareState.getShareState(SUCCESSED,share_media);

			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {

				shareState.getShareState(ERROR,share_media);

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {

				shareState.getShareState(CANCEL,share_media);

			}
		}).share();

	}

	/*通过Bitmap的Bitmap的方式进行分享*/

	public static void shareBitmap(Activity activity, Bitmap image, Bitmap thumb,
									 SHARE_MEDIA shareMedia, final ShareState shareState) {

		// Bitmap overload: the same bitmap may be passed as both image and thumbnail, as
		// showDialog does.
		UMImage pic = new UMImage(activity, image); // bitmap文件

		UMImage tu = new UMImage(activity, thumb);

		pic.setThumb(tu); // 缩略图

		//分享的时候调用这个对象
		mShareAPI = UMShareAPI.get(activity);

		new ShareAction(activity).withMedia(pic).setPlatform(shareMedia).setCallback(new UMShareListener() {

			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onResult(SHARE_MEDIA share_media) {
				shareState.getShareState(SUCCESSED,share_media);

			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				shareState.getShareState(ERROR,share_media);

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				shareState.getShareState(CANCEL,share_media);

			}
		}).share();

	}

    /*弹出截图预览框，5秒后自动关闭*/

	public static void showDialog(Bitmap path, final Activity context, final ShareState shareState) {

		//分享的时候调用这个对象
		mShareAPI = UMShareAPI.get(context);

		// Builds the screenshot preview with the ScreenDialogStyle theme, shows the given bitmap
		// in iv_screen, and wires a share button and a QQ contact button; the layout lookup for
		// ll_screen_feekback is held in a local only.
		AlertDialog.Builder builder =  new AlertDialog.Builder(context,R.style.ScreenDialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.popuplayout_screen, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_screen);
		iv.setImageBitmap(path);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_screen_feekback);
		TextView tv_shared = (TextView) view.findViewById(R.id.tv_screen_shared);

		// Sharing closes the preview, takes a fresh capture, and opens the Bitmap sheet with that
		// capture as both image and thumbnail.
		tv_shared.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The bitmap shown in the preview is not the one shared; a new capture is taken
				// after dismiss.
				Bitmap bitmap = ScreenUtils.snapShotWithoutStatusBar(context);
				shareBitmapByBitmap(context,bitmap,bitmap,shareState);
			}
		});
		TextView tv_qq = (TextView) view.findViewById(R.id.tv_screen_qq);
		tv_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the mqqwpa chat URI only when the QQ package is found; otherwise
				// startActivity would have no app to handle it, so a toast is shown instead.
				if (checkApkExist(context, "com.tencent.mobileqq")){
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
				}else{
					Toast.makeText(context,"本机未安装QQ应用",Toast.LENGTH_SHORT).show();
				}
			}
		});

		builder.setView(view);
		dialog = builder.create();

		// Screen width in pixels, used to offset the preview horizontally.
		WindowManager manager = context.getWindowManager();

		DisplayMetrics outMetrics = new DisplayMetrics();

		manager.getDefaultDisplay().getMetrics(outMetrics);

		int width = outMetrics.widthPixels;

		Window win = dialog.getWindow();

		// A fresh LayoutParams replaces the window's attributes wholesale, so only x and y are set
		// beyond the defaults.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// Worked value: a 1080-pixel-wide screen gives x = 540 - 120 = 420.
		params.x= width/2-120;

		params.y=0;

		win.setAttributes(params);

		dialog.show();

		// The new Timer is copied into a final local so the task cancels the timer that scheduled
		// it, even after a later showDialog call replaces the static field.
		timer=new Timer();
		final Timer ownTimer = timer;

		// The task runs on the Timer's own background thread, not the UI thread; it closes the
		// preview held in dialog and then stops that Timer's thread.
		task=new TimerTask() {

			@Override
			public void run() {
				dialog.dismiss();
				ownTimer.cancel();
			}
		};

		// One-shot run 5000 ms after the preview is shown; closing the preview earlier does not
		// cancel the task.
		timer.schedule(task,5000 );

	}

	/**
	 * Returns false for a null or empty package name; otherwise getApplicationInfo throws
	 * NameNotFoundException when the package is not on the device, which maps to false.
	 */
	private static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Encodes the bitmap as PNG into memory and returns the bytes; PNG is lossless, so the quality
	 * value of 100 has no effect.
	 */
	private static byte[] Bitmap2Bytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The fully qualified name is needed because the static int field named Bitmap obscures
		// the Bitmap type when the name is used in an expression.
		bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();

	}

	// 判断微信是否可用
	public static boolean isWeixinAvilible(Context context) {

		// Linear scan of every installed package for an exact package-name match; a null list
		// gives false.
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	// 判断QQ是否可用
	public static boolean isQQClientAvailable(Context context) {
		// Same scan as isWeixinAvilible, checking for the QQ package name instead.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
}
