/*
 * Plays a course's recorded lessons, one at a time, in a single VOD player drawn on a SurfaceView,
 * with a list of lessons below it. On creation the activity fetches the course from the server and
 * picks the lesson to resume. For each lesson it then requests a play credential, builds a
 * play-auth object and prepares the player asynchronously. Player callbacks arrive through weakly
 * held static listeners. They start playback, seek to the saved position, refresh the progress bar
 * once a second and move to the next lesson when one ends. When the activity stops it pauses
 * playback and posts the current position back to the server.
 */
package com.oblarel.NewCloudApp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meng.d.ka.lo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.oblarel.NewCloudApp.adapter.AlivcListAdapter;
import com.oblarel.NewCloudApp.beans.Video;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.myInterface.ShareState;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.CleanLeakUtils;
import com.oblarel.NewCloudApp.tools.CommonUtils;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Formatter;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ShareDialog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordedVideoCourseActivity extends BaseActivity {
	private static final String TAG = "RecordedVideoCourseActivity";

	private ListView lv;
	private AlivcListAdapter adapter;
	private SurfaceView surfaceView;
	private LinearLayout ll_top, ll_bottom, ll_action;
	private TextView tv_title, tv_title_land, speedSwitch, qualitySwitch, tv_play_continue;
	private RelativeLayout playBtn, rl_progressBar;
	private ImageButton fullscreenBtn, pauseBtn, ibtn_back, moreBtn;
	// 加载进度
	private SeekBar progressBar, progressBar1;
	private TextView progress_time;
	private ImageView iv_action;
	private AudioManager am;
	/**
	 * Window brightness at finger-down, on the window's 0 to 1 scale. Each move event adds its
	 * drag fraction to this baseline, not to the previous move's result, so the value is never
	 * compounded.
	 */
	private float mBright;  //系统亮度值的缓存
	/**
	 * Music stream volume at finger-down, the baseline for the volume gesture in the same way as
	 * mBright.
	 */
	private int mVol; //系统声音
	private boolean isMute;
	private int currentVoice;
	//屏幕宽度
	private int screenWidth;
	private ProgressDialog progressDialog;

	private OrientationEventListener mOrientationListener;
	// 视频列表，用于循环播放
	private List<Video> videos;
	//当前视频信息
	private int orderSn, prodId, lastVideoSn, lastVideoCurrentTime, lastVideoPos;
	/**
	 * Course name and cover image from the course reply, reused as the title and picture of the
	 * share link.
	 */
	private String title, smallPic;

	private boolean CancelMember = false;
	private AliyunVodPlayer aliyunVodPlayer;
	private IAliyunVodPlayer.PlayerState mPlayerState;
	private boolean inSeek = false;
	private boolean isCompleted = false;
	private boolean replay = false;
	private boolean isStart = false;
	private boolean isClick = true;
	private boolean isaction = false;
	private AliyunPlayAuth mPlayAuth;

	private int screenHeight;
	// 屏幕旋转时的角度值
	private int startRotation;
	/**
	 * Receives a message 2 seconds after the orientation is forced by a button or the back key.
	 * Setting -2 marks the rotation baseline as unset, so the listener's next reading becomes the
	 * new baseline.
	 */
	Handler orientationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startRotation = -2;
			mOrientationListener.enable();
		}

	};
	private String mVid;
	private String authInfo;
	private String token;
	private StringRequest stringRequest;

	/**
	 * Last speed and quality applied to the player. The popups read them to pick the highlighted
	 * entry and to ignore a tap on the entry already active.
	 */
	private float speed = 1.0f;
	private String quality = "LD";
	private PopupWindow popupSpeed;
	private PopupWindow popupQuality;
	private PopupWindow popupMore;

	/**
	 * isShowBtns records whether the top and bottom bars are visible. task and timer hold the
	 * pending 5 second auto-hide and are replaced each time timerTask runs.
	 */
	private boolean isShowBtns = false;
	private TimerTask task;
	private Timer timer;
	/**
	 * Rebuilt in onPrepared from the qualities the current media offers. The quality popup greys
	 * out entries whose flag is false and ignores taps on them.
	 */
	private boolean isChangeFD = false;
	private boolean isChangeLD = false;
	private boolean isChangeSD = false;
	private boolean isChangeHD = false;
	// 每次触摸屏幕首次移动的标志位
	boolean isFirstMove = false;

	// 每次触摸屏幕移动时是否是X方向的轴
	boolean isFirstX = false;
	private boolean isTouch = false;
	private List<String> mQualities;
	private boolean isCanclePlay = false;
	private boolean toPlay = false;

	private int touchRang;

	private float startX;
	private float startY;

	/**
	 * Wires up every view and listener, then calls initVodPlayer before initData. The player must
	 * exist before the course request's reply reaches setPlaySource, which calls prepareAsync on
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorded_video_course);
		Logger.e("nmmmalivc", "onCreate");
		//设置沉浸模式
		Methods.setImmersive(this);
		surfaceView = findViewById(R.id.surfaceView);
		ll_top = findViewById(R.id.ll_alivc_top);
		ll_bottom = findViewById(R.id.ll_alivc_bottom);
		tv_title = findViewById(R.id.tv_alivc_title);
		tv_title_land = findViewById(R.id.tv_alivc_title_land);
		lv = findViewById(R.id.lv_alivc);
		tv_play_continue = findViewById(R.id.tv_play_continue);
		rl_progressBar = findViewById(R.id.rl_progressBar);

		//报名成功
		if (getIntent().getBooleanExtra("applysucess", false)) {
			// Only shown when the launching intent carries the applysucess extra as true; the
			// button callback does nothing beyond closing.
			CommonUtils.singleDialog(this, "报名成功", "你可以在我的订单学习该课程。", "知道了",
					new CommonUtils.CallBackforOk() {
						@Override
						public void oktodo() {
						}
					});
		}


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.e("rediaoitem","positon"+position+"====lastVideoPos"+lastVideoPos);
				// Tapping the lesson already playing does nothing. A lesson whose id is null or
				// shorter than 20 characters only shows a toast. For any other lesson the pending
				// credential request is cancelled, so a late reply for the old lesson cannot
				// prepare it. The player is stopped and reset, and the resume point is cleared so
				// the new lesson starts at 0. The old lesson is marked played and the highlight
				// moves. toPlay is set so that setPlaySource calls playStart once the credential
				// arrives.
				if (lastVideoPos != position) {
					String videoId = videos.get(position).getVideoId();
					if (videoId != null && videoId.length() >= 20) {
						stringRequest.cancel();
						isClick = false;
						rl_progressBar.setVisibility(View.VISIBLE);
						aliyunVodPlayer.stop();
						aliyunVodPlayer.reset();
						lastVideoCurrentTime = 0;
						//改变当前播放完成视频的播放状态
						Video v = videos.get(lastVideoPos);
						v.setPlayed(true);
						videos.set(lastVideoPos, v);
						lastVideoPos = position;
						// 更新lv
						adapter.setCurrentItem(lastVideoPos);
						adapter.notifyDataSetChanged();
						pauseBtn.setImageResource(R.drawable.alivc_stop_bottom);
						toPlay = true;
						getPlaySource(videos.get(position));
					} else {
						showCenterShortToast("本章节暂未开课");
						return;
					}
				}

			}
		});

		// 播放按钮
		playBtn = findViewById(R.id.rl_play);
		// The large play button shows the loading overlay and hands over to playStart, which
		// starts now or on onPrepared.
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放按钮
				isClick = false;
				rl_progressBar.setVisibility(View.VISIBLE);
				playStart();
			}
		});

		// 后退按钮
		ibtn_back = findViewById(R.id.ibtn_back);
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same handling as the hardware back key in onKeyDown. In portrait, a launch with
				// fromclass 3 opens MainActivity with the main_page extra and does not finish; any
				// other portrait launch finishes. In landscape it returns to portrait and lets the
				// sensor take over 2 seconds later.
				int orientation = getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (getIntent().getIntExtra("fromclass", 1) == 3) {
						Intent intent = new Intent(RecordedVideoCourseActivity.this, MainActivity.class);
						intent.putExtra("main_page", "main_page");
						startActivity(intent);
					} else
						finish();
				} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					fullscreenBtn.setImageResource(R.drawable.alivc_fullscreen_bottom);
					orientationHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		});

		moreBtn = findViewById(R.id.ibtn_more);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMore(v);
			}
		});

		// 暂停开始按钮
		pauseBtn = findViewById(R.id.pause);
		pauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branch is chosen from the player's live state; states other than Started and
				// Paused, such as preparing, are ignored. Pausing cancels the auto-hide so the
				// bars stay up while paused. Resuming schedules a fresh 5 second hide.
				mPlayerState = aliyunVodPlayer.getPlayerState();
				Logger.e("nmmmalivc", "==========" + String.valueOf(mPlayerState));
				if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
					Logger.e("nmmmalivc", "IAliyunVodPlayer.PlayerState.Started");
					aliyunVodPlayer.pause();
					mPlayerState = IAliyunVodPlayer.PlayerState.Paused;
					pauseBtn.setImageResource(R.drawable.alivc_start_bottom);
					if (timer != null && task != null) {
						timer.cancel();
						task.cancel();
					}
				} else if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
					Logger.e("nmmmalivc", "IAliyunVodPlayer.PlayerState.Paused");
					aliyunVodPlayer.resume();
					mPlayerState = IAliyunVodPlayer.PlayerState.Started;
					pauseBtn.setImageResource(R.drawable.alivc_stop_bottom);
					timerTask();
				}
			}
		});
		progress_time = findViewById(R.id.progress_time);
		progressBar = findViewById(R.id.progress);
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// The bar's max is the duration in milliseconds (set in showVideoProgressInfo), so its
			// progress is already a position in ms for seekTo. inSeek holds back progress
			// refreshes until onSeekComplete, so the thumb does not jump back mid-seek. After
			// completion the flag is left false instead.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (aliyunVodPlayer != null) {
					aliyunVodPlayer.seekTo(seekBar.getProgress());
					if (isCompleted) {
						inSeek = false;
					} else {
						inSeek = true;
					}
				}
			}
		});

		ll_action = findViewById(R.id.ll_action);
		iv_action = findViewById(R.id.iv_action);
		progressBar1 = findViewById(R.id.progress1);

		fullscreenBtn = findViewById(R.id.fullscreen);
		fullscreenBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int orientation = getResources().getConfiguration().orientation;
				Logger.e("nmmmfullscreen", "===" + orientation);
				// Requesting a fixed orientation locks the screen in it. The message sent 2
				// seconds later re-enables the orientation listener, so turning the device by hand
				// can release the lock again.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					fullscreenBtn.setImageResource(R.drawable.alivc_fullscreen_bottom_close);
				} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					fullscreenBtn.setImageResource(R.drawable.alivc_fullscreen_bottom);
				}
				orientationHandler.sendEmptyMessageDelayed(0, 2000);
			}
		});

		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				// The first reading after enabling becomes the baseline. The difference is folded
				// across 0/360. Example: baseline 350 and reading 20 give |350-20| = 330, folded
				// to 30, which is not yet past the 30 degree limit. A reading of 25 gives 35,
				// switches to FULL_SENSOR and disables the listener until the next forced change.
				if (startRotation == -2)
					startRotation = rotation;
				int r = Math.abs(startRotation - rotation);
				if (r > 180) r = 360 - r;
				if (r > 30) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					disable();
				}
			}
		};

		speedSwitch = (TextView) findViewById(R.id.tv_change_speed);
		speedSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupSpeed(v);
			}
		});

		qualitySwitch = (TextView) findViewById(R.id.tv_change_quality);
		qualitySwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupQuality(v);
			}
		});

		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		getWindow().getAttributes();

		am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		//最大声音
		final int maxVoice = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Returning true for every event consumes the whole touch stream. Taps are therefore
		// recognised in ACTION_UP here, not by the surface's click listener.
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {


				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// isaction stays true only if no brightness or volume change happens
						// during this touch, so ACTION_UP can treat the touch as a tap.
						isaction = true;
						Logger.e("1111111111", "手指按下");
						startY = event.getY();
						startX = event.getX();
						mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						final float f1 = getSystemBrightness();
						mBright = lp.screenBrightness;
						// A window brightness of -1 means the window follows the system setting.
						// The system value on its 0 to 255 scale is then converted to the window's
						// 0 to 1 scale, e.g. 153 becomes 0.6, so later moves have a real baseline.
						if (mBright == -1) {
							lp.screenBrightness = f1 / 255f;
							mBright = lp.screenBrightness;
						}

						screenWidth = getResources().getDisplayMetrics().widthPixels;
						//添加当前为第一次手指移动的标记
						isFirstMove = true;

						break;
					// A tap cancels the pending hide before toggling the bars. Otherwise toggling
					// to hidden could be followed by a stale hide, or showing could end up with
					// two timers. The brightness or volume overlay is hidden on every release.
					case MotionEvent.ACTION_UP:
						Logger.e("1111111111", "手指离开");
						if (isaction) {
							if (timer != null && task != null) {
								timer.cancel();
								task.cancel();
							}
							showHideBtns();
						}
						ll_action.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_MOVE:
						Logger.e(TAG, startX + "");
						// Brightness and volume gestures only work in landscape; in portrait,
						// moves are ignored.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							break;
						}
						float endY = event.getY();
						float endX = event.getX();

						float distanceX = startX - endX;
						float distanceY = startY - endY;
						// Distances are measured from the finger-down point, so dragging up gives
						// a positive fraction of the surface height. Each move sets an absolute
						// value relative to the baseline.
						float percentY = distanceY / surfaceView.getHeight();

						Logger.e(TAG, "X:" + startX + ":" + endX);
						Logger.e(TAG, "Y:" + startY + ":" + endY);


						// The axis is decided once per touch, at the first move that has travelled
						// at least 20 px vertically; smaller moves are dropped. A touch judged
						// horizontal changes nothing after that.
						if (isFirstMove) {

							if (Math.abs(distanceY) < 20) {
								break;
							}

							// 判断是否是X方向的轴移动
							isFirstX = Math.abs(distanceX) >= Math.abs(distanceY);
							// 将首次移动的标记标为false
							isFirstMove = false;
						}
						Logger.e(TAG, isFirstX + "");
						// Vertical drags on the left half of the screen set brightness; those on
						// the right half set volume.
						if (!isFirstX) {
							Logger.e(TAG, startX + ":" + endX + ":" + screenWidth);
							//左半部分为亮度
							if (startX <= screenWidth / 2) {
								if (percentY != 0) {
									isaction = false;
									setBrightness(mBright + percentY);
								}
							} else {
								// Example: surface height 1080 and a drag up of 270 px give
								// percentY 0.25. With maxVoice 15, delta is 3.75. With mVol 6 the
								// sum 9.75 is clamped to 0..15 and truncated to 9.
								float delta = maxVoice * percentY;
								int voice = (int) Math.min(Math.max(mVol + delta, 0), maxVoice);

								if (delta != 0) {
									isaction = false;
									isMute = false;
									ll_action.setVisibility(View.VISIBLE);
									iv_action.setImageResource(R.drawable.yinliang);
									progressBar1.setMax(maxVoice);
									progressBar1.setProgress(voice);
									updateVoice(voice, isMute);
								}

							}

						}
						break;
				}
				return true;
			}
		});

		// Tapping the loading overlay toggles the bars like a tap on the video, cancelling the
		// pending hide first.
		rl_progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timer != null && task != null) {
					timer.cancel();
					task.cancel();
				}
				showHideBtns();
			}
		});

		// The player can only draw once the surface exists, so the display is attached in
		// surfaceCreated, and resizes are passed on in surfaceChanged. The holder also keeps the
		// screen on while shown.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				holder.setKeepScreenOn(true);
				if (aliyunVodPlayer != null) {
					aliyunVodPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				if (aliyunVodPlayer != null) {
					aliyunVodPlayer.surfaceChanged();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Logger.d(TAG, "surfaceDestroyed");
			}
		});
		initVodPlayer();
		initData();
	}


	/**
	 * isStart tells onPrepared to start playback when a preparation finishes later. If the player
	 * is already in any state other than Idle, Stopped or Completed, it is started right away as
	 * well. In both cases the large play button goes away and the bars are toggled.
	 */
	private void playStart() {
		isStart = true;
		mPlayerState = aliyunVodPlayer.getPlayerState();
		Logger.e("nmmm", mPlayerState + "++++++");
		// 只有这几个状态，player的状态才是可用的
		if (mPlayerState != IAliyunVodPlayer.PlayerState.Idle
				&& mPlayerState != IAliyunVodPlayer.PlayerState.Stopped
				&& mPlayerState != IAliyunVodPlayer.PlayerState.Completed) {
			inSeek = false;
			aliyunVodPlayer.start();
            Logger.i(TAG, "#mPlayerState:" + mPlayerState + "#aliyunVodPlayer.start");
		}

		playBtn.setVisibility(View.GONE);
		ll_top.setBackgroundResource(R.drawable.alivc_mask_top);
		showHideBtns();
	}

	/**
	 * Toggles both control bars. When showing them in landscape, the landscape title takes the
	 * current lesson's name. The auto-hide is only scheduled when the player is not paused, so
	 * paused controls stay on screen.
	 */
	private void showHideBtns() {
		if (isShowBtns) {
			isShowBtns = false;
			ll_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		} else {

			isShowBtns = true;
			ll_top.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				tv_title_land.setVisibility(View.INVISIBLE);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				tv_title_land.setVisibility(View.VISIBLE);
				tv_title_land.setText(videos.get(lastVideoPos).getTitle());
			}
			// While paused there is no timer, so the bars remain until the user taps again.
			if (aliyunVodPlayer.getPlayerState() != IAliyunVodPlayer.PlayerState.Paused) {
				timerTask();
			}

		}
	}

	/**
	 * The TimerTask runs on the Timer's own thread, so the hiding is posted to the UI thread. A
	 * new Timer is built on every call because a cancelled java.util.Timer refuses further tasks.
	 * After 5000 ms the bars are hidden and any open popup is closed.
	 */
	private void timerTask() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isShowBtns = false;
						popupDismiss();
							ll_top.setVisibility(View.GONE);
							ll_bottom.setVisibility(View.GONE);

					}
				});

			}
		};
		timer.schedule(task, 5000);
	}

	/**
	 * Builds a fresh popup with two entries on every tap. Order detail opens DetailActivity with a
	 * URL built from orderSn and prodId, using request code 1; onActivityResult handles its
	 * result. Share passes the course page URL with the cover and course name to ShareDialog.
	 */
	private void showPopupMore(View view) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupmorelayout, null);
		popupMore = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupMore.setTouchable(true);
		TextView tv_detail = contentView.findViewById(R.id.tv_more_orderdetail);
		TextView tv_share = contentView.findViewById(R.id.tv_more_share);
		tv_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecordedVideoCourseActivity.this, DetailActivity.class);
				// Carries fromclass on to the detail page so that it gets the same launch origin
				// value this activity received.
				intent.putExtra("url", Config.OrderCourseDetailUrl + orderSn + "&productId=" + prodId);
				intent.putExtra("titlestyle", 3);
				intent.putExtra("title", "订单详情");
				Logger.e("fromclass", "" + getIntent().getIntExtra("fromclass", 1));
				intent.putExtra("fromclass", getIntent().getIntExtra("fromclass", 1));
				startActivityForResult(intent, 1);
				popupMore.dismiss();
			}
		});

		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = Config.CourseDetailUrl + prodId;
				if (url != null) {
					ShareDialog.shareUrlWithScreenByUrl(RecordedVideoCourseActivity.this,
							url,
							smallPic,
							title,
							title, new ShareState() {
								@Override
								public void getShareState(int state, SHARE_MEDIA share_media) {
								}
							});
					popupMore.dismiss();
				}
			}
		});

		popupMore.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupMore.setBackgroundDrawable(new BitmapDrawable());
		popupMore.showAsDropDown(view);
	}


	/**
	 * 弹屏设置倍速
	 *
	 * @param view
	 */
	private void showPopupSpeed(View view) {
		// Builds the speed popup fresh on each tap. Its entries set 1.0, 1.25, 1.5 or 2.0 on the
		// player, update the button label and show a toast. Tapping the speed already active
		// leaves the popup open and changes nothing.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupspeedlayout, null);
		popupSpeed = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupSpeed.setTouchable(true);
		LinearLayout layout = contentView.findViewById(R.id.ll_speed);
		TextView speed10 = contentView.findViewById(R.id.speed10);
		TextView speed125 = contentView.findViewById(R.id.speed125);
		TextView speed15 = contentView.findViewById(R.id.speed15);
		TextView speed20 = contentView.findViewById(R.id.speed20);

		final int green = RecordedVideoCourseActivity.this.getResources()
				.getColor(R.color.colorMain);
		// Exact float comparison is enough here because speed is only ever assigned these four
		// literals.
		if (speed == 1.0f) {
			speed10.setTextColor(green);
		} else if (speed == 1.25f) {
			speed125.setTextColor(green);
		} else if (speed == 1.5f) {
			speed15.setTextColor(green);
		} else if (speed == 2.0f) {
			speed20.setTextColor(green);
		}

		speed10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (speed != 1.0f) {
					popupSpeed.dismiss();
					if (aliyunVodPlayer != null) {
						speed = 1.0f;
						speedSwitch.setText("1.0X");
						aliyunVodPlayer.setPlaySpeed(speed);
						Toast toast = Toast.makeText(RecordedVideoCourseActivity.this, "已切换为1.00倍速度播放", Toast.LENGTH_SHORT);
						// The toast is placed from the top at half the surface height minus twice
						// the estimated status bar. Example: surface 608 px and density 3 give 304
						// - 75 * 2 = 154 px.
						toast.setGravity(Gravity.TOP, 0, surfaceView.getHeight() / 2 - (int) getStatusBarHeight(RecordedVideoCourseActivity.this) * 2);
						toast.show();
					}
				}
			}
		});

		speed125.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (speed != 1.25f) {
					popupSpeed.dismiss();
					if (aliyunVodPlayer != null) {
						speed = 1.25f;
						speedSwitch.setText("1.25X");
						aliyunVodPlayer.setPlaySpeed(speed);
						Toast toast = Toast.makeText(RecordedVideoCourseActivity.this, "已切换为1.25倍速度播放", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, surfaceView.getHeight() / 2 - (int) getStatusBarHeight(RecordedVideoCourseActivity.this) * 2);
						toast.show();

					}
				}
			}
		});

		speed15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (speed != 1.5f) {
					popupSpeed.dismiss();
					if (aliyunVodPlayer != null) {
						speed = 1.5f;
						speedSwitch.setText("1.5X");
						aliyunVodPlayer.setPlaySpeed(speed);
						Toast toast = Toast.makeText(RecordedVideoCourseActivity.this, "已切换为1.50倍速度播放", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, surfaceView.getHeight() / 2 - (int) getStatusBarHeight(RecordedVideoCourseActivity.this) * 2);
						toast.show();

					}
				}
			}
		});

		speed20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (speed != 2.0f) {
					popupSpeed.dismiss();
					if (aliyunVodPlayer != null) {
						speed = 2.0f;
						speedSwitch.setText("2.0X");
						aliyunVodPlayer.setPlaySpeed(speed);
						popupSpeed.dismiss();
						Toast toast = Toast.makeText(RecordedVideoCourseActivity.this, "已切换为2.00倍速度播放", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, surfaceView.getHeight() / 2 - (int) getStatusBarHeight(RecordedVideoCourseActivity.this) * 2);
						toast.show();

					}
				}
			}
		});

		popupSpeed.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupSpeed.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// measure(0, 0) measures with an unspecified spec, so the unattached content reports its
		// natural size. That size is used to centre the popup just above the anchor. Example:
		// anchor at x 600, y 900, width 120, and a popup of 200 by 300 give x = 600 + 60 - 100 =
		// 560 and y = 600.
		contentView.measure(0, 0);
		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		popupSpeed.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
	}

	/**
	 * 弹屏设置清晰度
	 *
	 * @param view
	 */
	private void showPopupQuality(View view) {
		// Builds the quality popup fresh on each tap. Entries act only when the current media
		// offers that quality and it is not already selected. Such a tap sets the field, updates
		// the label and asks the player to change quality.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popupqualitylayout, null);
		popupQuality = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupQuality.setTouchable(true);
		TextView quality_fluent = contentView.findViewById(R.id.quality_fluent);
		TextView quality_low = contentView.findViewById(R.id.quality_low);
		TextView quality_stand = contentView.findViewById(R.id.quality_stand);
		TextView quality_high = contentView.findViewById(R.id.quality_high);

		final int gray = getResources().getColor(R.color.colorHomeHeaderText);
		final int green = RecordedVideoCourseActivity.this.getResources()
				.getColor(R.color.colorMain);

		// Unavailable entries are greyed first. The current quality is then marked in the main
		// colour, but only if the media really offers it.
		if (!isChangeFD) {
			quality_fluent.setTextColor(gray);
		}

		if (!isChangeLD) {
			quality_low.setTextColor(gray);
		}

		if (!isChangeSD) {
			quality_stand.setTextColor(gray);
		}

		if (!isChangeHD) {
			quality_high.setTextColor(gray);
		}

		if (isChangeFD && quality.equals("FD")) {
			quality_fluent.setTextColor(green);
		} else if (isChangeLD && quality.equals("LD")) {
			quality_low.setTextColor(green);
		} else if (isChangeSD && quality.equals("SD")) {
			quality_stand.setTextColor(green);
		} else if (isChangeHD && quality.equals("HD")) {
			quality_high.setTextColor(green);
		}


		quality_fluent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChangeFD && !quality.equals("FD")) {
					if (aliyunVodPlayer != null) {
						quality = "FD";
						qualitySwitch.setText("流畅");
						aliyunVodPlayer.changeQuality(quality);
					}
					popupQuality.dismiss();
				}
			}
		});

		quality_low.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChangeLD && !quality.equals("LD")) {
					if (aliyunVodPlayer != null) {
						quality = "LD";
						qualitySwitch.setText("标清");
						aliyunVodPlayer.changeQuality(quality);
					}
					popupQuality.dismiss();
				}
			}
		});

		quality_stand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChangeSD && !quality.equals("SD")) {
					if (aliyunVodPlayer != null) {
						quality = "SD";
						qualitySwitch.setText("高清");
						aliyunVodPlayer.changeQuality(quality);
					}
					popupQuality.dismiss();
				}
			}
		});

		quality_high.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChangeHD && !quality.equals("HD")) {
					if (aliyunVodPlayer != null) {
						quality = "HD";
						qualitySwitch.setText("超清");
						aliyunVodPlayer.changeQuality(quality);
					}
					popupQuality.dismiss();
				}
			}
		});

		popupQuality.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupQuality.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		contentView.measure(0, 0);
		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		popupQuality.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
	}

	private void initVodPlayer() {
		// One player serves every lesson of the course. Each callback goes through a static
		// listener holding the activity weakly, so the player's references do not keep a finished
		// activity alive.
		aliyunVodPlayer = new AliyunVodPlayer(this);

		//设置本地播放缓存， setPlayingCache(是否开启缓存、缓存目录、缓存时间-s、缓存大小M)
		String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/test_save_cache";
		// Local cache on external storage, up to 60 * 60 * 10 = 36000 seconds and 300 MB according
		// to the parameters named in the comment above.
		aliyunVodPlayer.setPlayingCache(true, sdDir, 60 * 60 * 10, 300);

		//循环播放
		aliyunVodPlayer.setOnCircleStartListener(new MyCircleStartListener(RecordedVideoCourseActivity.this));
		//播放器准备完成时触发
		aliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(RecordedVideoCourseActivity.this));
		//视频第一帧显示完成时触发
		aliyunVodPlayer.setOnFirstFrameStartListener(new MyFirstFrameListener(RecordedVideoCourseActivity.this));
		// 报错监听
		aliyunVodPlayer.setOnErrorListener(new MyErrorListener(RecordedVideoCourseActivity.this));
		// 自动播放下一个视频
		aliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(RecordedVideoCourseActivity.this));
		//拖动完成时触发
		aliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(RecordedVideoCourseActivity.this));
		//stop完成时触发
		aliyunVodPlayer.setOnStoppedListner(new MyStoppedListener(RecordedVideoCourseActivity.this));

		//切换清晰度完成
		aliyunVodPlayer.setOnChangeQualityListener(new MyChangeQualityListener(RecordedVideoCourseActivity.this));

	}

	private void onCircleStart() {
	}

	/**
	 * Runs after each prepareAsync. Playback only starts here if playStart has already set
	 * isStart; otherwise the lesson waits for the play button.
	 */
	private void onPrepared() {
		Logger.e("nmmmalivclistener", "isStart:" + isStart);
		Logger.e("nmmmalivclistener", "isStart1:" + aliyunVodPlayer.getPlayerState());
		if (isStart) {
			inSeek = false;
			aliyunVodPlayer.start();
		}

		isChangeFD = false;
		isChangeLD = false;
		isChangeSD = false;
		isChangeHD = false;
		// Flags are cleared and rebuilt on every preparation, because lessons can offer different
		// sets of qualities.
		mQualities = aliyunVodPlayer.getMediaInfo().getQualities();
		for (int i = 0; i < mQualities.size(); i++) {
			String q = mQualities.get(i);
			if ("FD".equals(q)) {
				isChangeFD = true;
			} else if ("LD".equals(q)) {
				isChangeLD = true;
			} else if ("SD".equals(q)) {
				isChangeSD = true;
			} else if ("HD".equals(q)) {
				isChangeHD = true;
			}
		}

		// setPlaySource always asks for LD. If the media lacks it, the field and label fall back
		// to FD, then SD, then HD, whichever is offered first. If none of the four is offered, LD
		// remains.
		if (!isChangeLD) {
			if (isChangeFD) {
				quality = "FD";
				qualitySwitch.setText("流畅");
			} else if (isChangeSD) {
				quality = "SD";
				qualitySwitch.setText("高清");
			} else if (isChangeHD) {
				quality = "HD";
				qualitySwitch.setText("超清");
			}
		}
		Logger.e("nmmmalivclistener", "isStart2:" + aliyunVodPlayer.getPlayerState());

	}

	/**
	 * Fires when the first frame shows. It hides the loading overlay, restores the resume point,
	 * drops any raised speed back to 1.0 for the new lesson and starts the once-a-second progress
	 * loop.
	 */
	private void onFirstFrameStart() {
		inSeek = false;
		isClick = true;
		rl_progressBar.setVisibility(View.GONE);
		// 需要更新数据和进度条
		if (aliyunVodPlayer != null && lastVideoCurrentTime > 0) {
			// The server stores the resume point in seconds and the player seeks in milliseconds:
			// 95 becomes 95000. Lesson switches and completion clear lastVideoCurrentTime, so only
			// the first resumed lesson seeks.
			aliyunVodPlayer.seekTo(lastVideoCurrentTime * 1000);
		}
		if (speed > 1.0f) {
			speed = 1.0f;
			aliyunVodPlayer.setPlaySpeed(speed);
			speedSwitch.setText("1.0X");
		}

		showVideoProgressInfo();
	}

	/**
	 * Any error stops the player. For an invalid input file while storage write permission is
	 * missing, the method returns without a dialog. For every other case, the dialog's button
	 * requests a new credential for the same lesson and calls playStart.
	 */
	private void onError(int code, int extra, String msg) {
		if (aliyunVodPlayer != null) {
			aliyunVodPlayer.stop();
		}
		if (code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
			int storagePermissionRet = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (storagePermissionRet != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		CommonUtils.singleDialog(this, "视频请求失败，请重新加载", "好的",
				new CommonUtils.CallBackforOk() {
					@Override
					public void oktodo() {
						getPlaySource(videos.get(lastVideoPos));
						playStart();
					}
				});

	}

	/**
	 * Marks the finished lesson as played and picks the next one, then requests its credential.
	 * isStart is still true from earlier, so onPrepared starts it without a tap.
	 */
	private void onCompletion() {
		isCompleted = true;
		inSeek = false;
		// showVideoProgressInfo draws the final position and, as always, re-posts the 1 second
		// refresh; stopUpdateTimer right after it removes that pending refresh.
		showVideoProgressInfo();
		stopUpdateTimer();
		rl_progressBar.setVisibility(View.VISIBLE);
		lastVideoCurrentTime = 0;
		//改变当前播放完成视频的播放状态并保存
		Video v = videos.get(lastVideoPos);
		v.setPlayed(true);
		videos.set(lastVideoPos, v);
		//更新position
		if (lastVideoPos < videos.size() - 1) {
			// Example: with 5 lessons, the end of index 4 wraps to 0. If index 3 has a null id or
			// one shorter than 20 characters, finishing index 2 also wraps to 0.
			lastVideoPos++;
			String videoId = videos.get(lastVideoPos).getVideoId();
			if (videoId == null || videoId.length() < 20) {
				lastVideoPos = 0;
			}
		} else {
			lastVideoPos = 0;
		}

		// 更新lv
		adapter.setCurrentItem(lastVideoPos);
		adapter.notifyDataSetChanged();
		getPlaySource(videos.get(lastVideoPos));
	}

	// 停止进度刷新
	private void stopUpdateTimer() {
		// Removes a pending refresh message; the loop stays stopped until showVideoProgressInfo or
		// startUpdateTimer posts again.
		progressUpdateTimer.removeMessages(0);
	}

	/**
	 * Seeking is over, so progress refreshes may move the bar again.
	 */
	private void onSeekComplete() {
		inSeek = false;
	}

	private void onStopped() {
		// Re-prepares with the last play-auth only when replay is set and an auth exists. Both
		// flags are cleared on every stop.
		if (replay && mPlayAuth != null) {
			aliyunVodPlayer.prepareAsync(mPlayAuth);
		}
		replay = false;
		inSeek = false;
	}

	private void onChangeQualitySuccess(String finalQuality) {
		inSeek = false;
		showVideoProgressInfo();
	}

	private void changeQuality(Button v) {
		if (aliyunVodPlayer != null) {
			if (aliyunVodPlayer.getPlayerState() != IAliyunVodPlayer.PlayerState.Paused
					&& aliyunVodPlayer.getPlayerState() != IAliyunVodPlayer.PlayerState.Started
					&& aliyunVodPlayer.getPlayerState() != IAliyunVodPlayer.PlayerState.Error)
				return;
			Button fouces = v;
			fouces.setTextColor(Color.rgb(255, 255, 255));
			// 设置focuse播放背景
			fouces.setBackgroundColor(Color.rgb(3, 106, 150));
			aliyunVodPlayer.changeQuality((String) fouces.getTag());
		}
	}

	/**
	 * Combines mVid and authInfo, stored by getPlaySource's reply, into a play-auth and starts an
	 * async prepare; onPrepared continues from there.
	 */
	private void setPlaySource() {
		AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
		aliyunPlayAuthBuilder.setVid(mVid);
		aliyunPlayAuthBuilder.setPlayAuth(authInfo);
		// Each new lesson is requested at LD and the label is reset to match; onPrepared may
		// change both if LD is not offered.
		quality = "LD";
		qualitySwitch.setText("标清");
		//设置播放清晰度
		aliyunPlayAuthBuilder.setQuality(quality);
		mPlayAuth = aliyunPlayAuthBuilder.build();
		Logger.i(TAG, " aliyunVodPlayer.prepareAsync(mPlayAuth):" + mPlayAuth);
		aliyunVodPlayer.prepareAsync(mPlayAuth);
		// toPlay is set by a list tap; playStart then sets isStart so the prepare that has just
		// begun ends in playback.
		if (toPlay)
			playStart();

	}

	private void onAutoPlayStarted(AliyunVodPlayer aliyunVodPlayer) {
		if (CancelMember) {
			aliyunVodPlayer.pause();
		}
	}

	/**
	 * Reads orderSn and prodId from the intent, defaulting to 0, and asks the server for the
	 * course. From the reply it takes the last lesson number, the resume time in seconds, the
	 * course name and cover, and the lesson list parsed with Gson. If the list is missing or
	 * empty, nothing further happens: no adapter and no credential request.
	 */
	private void initData() {
		orderSn = getIntent().getIntExtra("orderSn", 0);
		prodId = getIntent().getIntExtra("prodId", 0);

		// The query string is the URL prefix followed by orderSn, then a productId parameter; the
		// same pair is used for the order detail page.
		StringRequest request = new StringRequest(Config.RecordedVideoCourseUrl + orderSn + "&productId=" + prodId);
		Logger.e("nmmvideo", Config.RecordedVideoCourseUrl + orderSn + "&productId=" + prodId);
		token = Methods.getToken(this);
		request.addHeader("Authorization", token);
		CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);
				Logger.e("nmmvideo", response.get());
				JSONObject object = null;
				try {
					object = new JSONObject(response.get()).getJSONObject("data");
					lastVideoSn = object.optInt("lastVideoSn");
					lastVideoCurrentTime = object.optInt("lastVideoCurrentTime");
					JSONObject obj = object.getJSONObject("product");
					title = obj.optString("prodName");
					tv_title.setText(title);
					smallPic = obj.optString("smallPic");
					JSONArray array = object.getJSONArray("videos");
					Gson gson = new Gson();
					videos = new ArrayList<>();
					TypeToken<List<Video>> typeToken = new TypeToken<List<Video>>() {
					};
					videos = gson.fromJson(array.toString(), typeToken.getType());
					if (videos != null && videos.size() >= 1) {

						//寻找当前需要播放的位置
						boolean isFind = false;
						// lastVideoPos itself is the loop variable, so a break leaves it on the
						// matching lesson. With no match it ends equal to the list size and is
						// reset to 0 below.
						for (lastVideoPos = 0; lastVideoPos < videos.size(); lastVideoPos++) {
							if (lastVideoSn == videos.get(lastVideoPos).getVideoSn()) {
								isFind = true;
								break;
							}
						}
						if (!isFind) {
							lastVideoPos = 0;
						}
						// The button reads "start learning" only for the first lesson with no
						// saved time; any other case shows "continue learning" with the chosen
						// lesson's title.
						if (lastVideoPos == 0 && lastVideoCurrentTime == 0) {
							tv_play_continue.setText("开始学习\n" + videos.get(0).getTitle());
						} else {
							tv_play_continue.setText("继续学习\n" + videos.get(lastVideoPos).getTitle());
						}
						adapter = new AlivcListAdapter(RecordedVideoCourseActivity.this, videos, lastVideoPos);
						lv.setAdapter(adapter);
						//获取播放凭证
						getPlaySource(videos.get(lastVideoPos));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Posts the lesson's videoNum and videoSn with the stored token and receives the player id and
	 * play credential. The request is kept in a field so that a list tap can cancel it before
	 * switching lessons.
	 */
	private void getPlaySource(Video video) {
		stringRequest = new StringRequest(Config.VideoPlayedUrl, RequestMethod.POST);
		stringRequest.add("videoNum", video.getVideoNum());
		stringRequest.add("videoSn", video.getVideoSn());
		stringRequest.addHeader("Authorization", token);
		CallServer.getInstance().request(1, stringRequest, new SimpleResponseListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) {
				super.onSucceed(what, response);
				JSONObject json2 = null;
				try {
					json2 = new JSONObject(response.get())
							.getJSONObject("data");
					mVid = json2.optString("videoId");
					authInfo = json2.optString("playAuth");
				} catch (JSONException e) {
					e.printStackTrace();
					// Without a credential the player is not prepared, so the loading overlay is
					// taken down here.
					rl_progressBar.setVisibility(View.GONE);
					return;
				}
				setPlaySource();
			}
		});
	}


	/**
	 * Refreshes time text, buffer and position only while Started, Replay or Completed and not
	 * mid-seek. The post at the end runs in every state, so the loop keeps ticking once a second
	 * until stopUpdateTimer is called.
	 */
	private void showVideoProgressInfo() {
		if ((aliyunVodPlayer.getPlayerState().equals(
				IAliyunVodPlayer.PlayerState.Started) || aliyunVodPlayer.getPlayerState().equals(
				IAliyunVodPlayer.PlayerState.Replay) || aliyunVodPlayer.getPlayerState().equals(
				IAliyunVodPlayer.PlayerState.Completed)) && !inSeek) {
			int curPosition = (int) aliyunVodPlayer.getCurrentPosition();
			int duration = (int) aliyunVodPlayer.getDuration();

			// Both values are milliseconds; the bar's max is the duration, so its progress and
			// secondary progress are positions in ms.
			progress_time.setText(Formatter.formatTime(curPosition) + " / " + Formatter.formatTime(duration));
			int bufferPosition = aliyunVodPlayer.getBufferingPosition();
			progressBar.setMax(duration);
			progressBar.setSecondaryProgress(bufferPosition);
			progressBar.setProgress(curPosition);

		}
		startUpdateTimer();
	}



	/**
	 * Restores the state captured by savePlayerState in onStop. Before any stop, mPlayerState is
	 * whatever the buttons or playStart last left in it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.e("nmmmalivc", "onResume");
		resumePlayerState();
	}

	/**
	 * Pauses and reports progress whenever the activity leaves the screen, including on the way to
	 * the order detail page.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Logger.e("nmmmalivc", "onStop");
		savePlayerState();
	}

	// 恢复播放器状态
	private void resumePlayerState() {
		// A paused player is paused again, not resumed; only a player that was Started when
		// stopped is started, and its pause icon is restored.
		if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
			Logger.e("nmmmalivc", "IAliyunVodPlayer.PlayerState.Paused");
			aliyunVodPlayer.pause();
		} else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
			Logger.e("nmmmalivc", "IAliyunVodPlayer.PlayerState.Started");
			aliyunVodPlayer.start();
			pauseBtn.setImageResource(R.drawable.alivc_stop_bottom);
		}
	}

	// 保存播放器状态
	private void savePlayerState() {
		// The state is read before pausing. Read afterwards, it would always be Paused and
		// onResume would never restart playback.
		mPlayerState = aliyunVodPlayer.getPlayerState();
		if (aliyunVodPlayer.isPlaying()) {
			Logger.e("nmmmalivc", "aliyunVodPlayer.isPlaying()");

			aliyunVodPlayer.pause();
		}
		// 提交当前播放进度
		if (videos != null && videos.size() != 0 && aliyunVodPlayer != null) {
			StringRequest request = new StringRequest(Config.VideoProgressUrl, RequestMethod.POST);
			request.add("videoNum", videos.get(lastVideoPos).getVideoNum());
			request.add("videoSn", videos.get(lastVideoPos).getVideoSn());
			// Whole seconds minus 5, so a resume replays a little before the stop point. Example:
			// 125300 ms becomes 125 - 5 = 120.
			request.add("CurrentTime", (int) (aliyunVodPlayer.getCurrentPosition() / 1000) - 5);
			request.addHeader("Authorization", token);
			CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) {
					super.onSucceed(what, response);
				}
			});
		}
	}


	// 销毁操作
	@Override
	protected void onDestroy() {
		// The orientation listener is disabled and queued orientation messages removed first, so a
		// delayed message cannot re-enable the listener after release. The player is stopped
		// before release, and the progress loop is stopped before its handler reference is
		// dropped.
		mOrientationListener.disable();
		orientationHandler.removeCallbacksAndMessages(null);
		aliyunVodPlayer.stop();
		aliyunVodPlayer.release();
		stopUpdateTimer();
		progressUpdateTimer = null;
		CleanLeakUtils.fixInputMethodManagerLeak(this);
		CleanLeakUtils.fixHuaWeiMemoryLeak(this);
		CleanLeakUtils.fixTextLineCacheLeak();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = this.getResources().getConfiguration().orientation;
		Logger.e(TAG, "==========" + orientation);
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ViewGroup.LayoutParams surfaceViewLayoutParams = surfaceView.getLayoutParams();
			// In portrait the video keeps a 16:9 box across the full width: 1080 px wide gives 9 *
			// 1080 / 16 = 607.5, truncated to 607.
			surfaceViewLayoutParams.height = (int) (9.0f * ScreenUtils.getWidth(this) / 16);
			surfaceViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			fullscreenBtn.setImageResource(R.drawable.alivc_fullscreen_bottom);
			tv_title_land.setVisibility(View.INVISIBLE);

		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Landscape goes fullscreen with the surface filling the window, and the fullscreen
			// button shows its close icon.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ViewGroup.LayoutParams surfaceViewLayoutParams = surfaceView.getLayoutParams();
			surfaceViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			surfaceViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			fullscreenBtn.setImageResource(R.drawable.alivc_fullscreen_bottom_close);
			tv_title_land.setVisibility(View.VISIBLE);
			// Once videos has loaded, the landscape title reads the current item.
			if (videos != null)
				tv_title_land.setText(videos.get(lastVideoPos).getTitle());
		}
		// Open popups were placed against the old layout, so they are closed on every rotation.
		popupDismiss();
	}

	/**
	 * Each popup is created only on its first open, so each may still be null here.
	 */
	private void popupDismiss() {
		if (popupSpeed != null) {
			popupSpeed.dismiss();
		}
		if (popupQuality != null) {
			popupQuality.dismiss();
		}
		if (popupMore != null) {
			popupMore.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first key-down, not on auto-repeat while the key is held. In landscape
		// the event is consumed; otherwise it is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (getIntent().getIntExtra("fromclass", 1) == 3) {
					Intent intent = new Intent(RecordedVideoCourseActivity.this, MainActivity.class);
					intent.putExtra("main_page", "main_page");
					startActivity(intent);
				} else
					finish();
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				fullscreenBtn.setImageResource(R.drawable.alivc_fullscreen_bottom);
				orientationHandler.sendEmptyMessageDelayed(0, 2000);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An estimate of 25 dp rounded up to whole pixels, not a measured bar: density 2.75 gives
	 * ceil(68.75) = 69.
	 */
	private double getStatusBarHeight(Context context) {
		double statusBarHeight = Math.ceil(25 * context.getResources().getDisplayMetrics().density);
		return statusBarHeight;
	}


	/**
	 * 处理音量变化
	 *
	 * @param progress
	 * @param isMute
	 */

	private void updateVoice(int progress, boolean isMute) {
		// Muting sets the music stream to 0. Otherwise the given level is applied and kept in
		// currentVoice. Flag 0 changes the volume without the system volume UI.
		if (isMute) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			setProgress(0);
		} else {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			setProgress(progress);
			currentVoice = progress;
		}
	}


	/**
	 * 获取系统亮度
	 *
	 * @return
	 */
	private int getSystemBrightness() {
		// Reads the system brightness setting, on its 0 to 255 scale; 0 is returned when the
		// setting cannot be found.
		int systemBrightness = 0;
		try {
			systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return systemBrightness;
	}

	/**
	 * Clamps the value into the window's 0 to 1 range, shows it on the overlay as a percentage and
	 * applies it to this window only. Example: 0.4 + 0.25 gives 0.65, shown as 65; 1.3 is clamped
	 * to 1 and shown as 100.
	 */
	public void setBrightness(float brightness) {
		// 获取窗体属性
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// 设置亮度
		lp.screenBrightness = brightness;
		if (lp.screenBrightness > 1) {
			lp.screenBrightness = 1;
		} else if (lp.screenBrightness < 0) {
			lp.screenBrightness = 0;
		}

		ll_action.setVisibility(View.VISIBLE);
		iv_action.setImageResource(R.drawable.liangdu);

		progressBar1.setMax(100);

		int a = Math.round(lp.screenBrightness * 100);

		progressBar1.setProgress(a);

		//更改显示亮度
		getWindow().setAttributes(lp);
	}

	//声音等进度显示进度条
	private void showProgressDialog(int progress) {
		//创建
		progressDialog = new ProgressDialog(this);
		//设置进度条的初始值
		progressDialog.setProgress(0);
		//设置标题
		progressDialog.setTitle("我是一个进度条Dialog");
		//设置进度条的风格
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		//设置进度的最大值
		progressDialog.setMax(100);

		//显示
		progressDialog.show();

		progressDialog.setProgress(progress);
	}

	//更新seekBar
	//创建Handler
	private Handler progressUpdateTimer = new Handler() {
		// Runs on the main thread; each message triggers one refresh, and the refresh posts the
		// next message, forming a 1 second loop.
		@Override
		public void handleMessage(Message msg) {
			showVideoProgressInfo();
		}
	};

	//开启更新进度的计时器。
	private void startUpdateTimer() {
		// Removing before posting keeps at most one refresh pending, however many callers start
		// the loop.
		progressUpdateTimer.removeMessages(0);
		progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * A successful return from the order detail page closes this screen, but only when it was
	 * launched with fromclass 2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (getIntent().getIntExtra("fromclass", 1) == 2) {
				finish();
			}

		}

	}

	//各种监听
	private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener{
		/**
		 * The activity is held weakly. If it has been collected when the callback arrives, the
		 * callback does nothing; otherwise it forwards to the activity method of the same name.
		 * The other listener classes below follow the same pattern. A failed quality change does
		 * nothing.
		 */
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MyChangeQualityListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onChangeQualitySuccess(String finalQuality) {
			Log.e("nmmmalivclistener", "onChangeQualitySuccess");
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if(activity != null){
				activity.onChangeQualitySuccess(finalQuality);
			}
		}

		@Override
		public void onChangeQualityFail(int code, String msg) {

		}
	};
	/**
	 * Forwards stop events to onStopped, which re-prepares only when a replay is pending.
	 */
	private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MyStoppedListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}

		@Override
		public void onStopped() {
			Log.e("nmmmalivclistener", "onStopped");
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if (activity != null)
				activity.onStopped();
		}
	};
	private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MySeekCompleteListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onSeekComplete() {
			Log.e("nmmmalivclistener", "onSeekComplete");
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if (activity != null)
				activity.onSeekComplete();
		}
	};
	/**
	 * Forwards the end of a lesson to onCompletion, which marks it played and moves on to the next
	 * playable lesson.
	 */
	private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MyCompletionListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onCompletion() {
			Log.e("nmmmalivclistener", "onCompletion");
			// 自动播放下一个视频
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if(activity != null)
				activity.onCompletion();

		}
	};
	/**
	 * Passes the player's error code, extra code and message through to the activity's onError
	 * unchanged.
	 */
	private static class MyErrorListener implements IAliyunVodPlayer.OnErrorListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MyErrorListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onError(int code, int extra, String msg) {
			// code：错误码，extra：第三方错误码，msg：错误信息
			Log.e("nmmmalivclistener", "onError" + msg);
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if (activity != null)
				activity.onError(code, extra, msg);
		}
	};
	/**
	 * Forwards the first rendered frame to onFirstFrameStart, which restores the resume point and
	 * starts progress refreshes.
	 */
	private static class MyFirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;

		public MyFirstFrameListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onFirstFrameStart() {
			Log.e("nmmmalivclistener", "onFirstFrameStart");
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if (activity != null)
				activity.onFirstFrameStart();

		}
	};
	/**
	 * Forwards each finished preparation to onPrepared, which decides whether to start and which
	 * quality to show.
	 */
	private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MyPrepareListener(RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onPrepared() {
			Log.e("nmmmalivclistener", "onPrepared");
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if(activity != null){
				activity.onPrepared();
			}
		}
	};
	private static class MyCircleStartListener implements IAliyunVodPlayer.OnCircleStartListener{
		private WeakReference<RecordedVideoCourseActivity> activityWeakReference;
		public MyCircleStartListener(com.oblarel.NewCloudApp.activity.RecordedVideoCourseActivity activity){
			activityWeakReference = new WeakReference<RecordedVideoCourseActivity>(activity);
		}
		@Override
		public void onCircleStart() {
			Log.e("nmmmalivclistener", "onCircleStart");
			RecordedVideoCourseActivity activity = activityWeakReference.get();
			if (activity != null)
				activity.onCircleStart();
		}
	};
}
