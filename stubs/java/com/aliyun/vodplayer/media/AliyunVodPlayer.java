// Stand-in for the Aliyun VOD player SDK's AliyunVodPlayer (the SDK is not served). It decodes
// nothing and draws nothing: it keeps the play auth, walks the states a real player goes through
// and calls the listeners on the main thread as the real one would (prepareAsync -> onPrepared,
// first start -> onFirstFrameStart, seekTo -> onSeekComplete, stop -> onStopped, changeQuality ->
// onChangeQualitySuccess). The only quality is the one asked for in the play auth. With no media
// the duration is 0, the position is where seekTo put it, and playback never completes.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayerState state = PlayerState.Idle;
	private AliyunMediaInfo mediaInfo = new AliyunMediaInfo();
	private boolean firstFrameShown;
	private int position;
	private float speed = 1f;
	private SurfaceHolder display;

	private OnCircleStartListener circleStartListener;
	private OnPreparedListener preparedListener;
	private OnFirstFrameStartListener firstFrameListener;
	private OnErrorListener errorListener;
	private OnCompletionListener completionListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnStoppedListener stoppedListener;
	private OnChangeQualityListener changeQualityListener;

	public AliyunVodPlayer(Context context) {
	}

	public void setPlayingCache(boolean enable, String dir, int maxDurationSec, long maxSizeMB) {
		// No stream is fetched, so there is nothing to cache.
	}

	public void setOnCircleStartListener(OnCircleStartListener l) {
		circleStartListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
		firstFrameListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setOnStoppedListner(OnStoppedListener l) {
		stoppedListener = l;
	}

	public void setOnChangeQualityListener(OnChangeQualityListener l) {
		changeQualityListener = l;
	}

	public void prepareAsync(AliyunPlayAuth auth) {
		final AliyunMediaInfo info = new AliyunMediaInfo();
		if (auth.quality != null) {
			info.qualities.add(auth.quality);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				mediaInfo = info;
				position = 0;
				firstFrameShown = false;
				state = PlayerState.Prepared;
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			}
		});
	}

	public void start() {
		if (state == PlayerState.Idle || state == PlayerState.Stopped || state == PlayerState.Error) {
			return;
		}
		state = PlayerState.Started;
		if (!firstFrameShown) {
			firstFrameShown = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (firstFrameListener != null) {
						firstFrameListener.onFirstFrameStart();
					}
				}
			});
		}
	}

	public void pause() {
		if (state == PlayerState.Started) {
			state = PlayerState.Paused;
		}
	}

	public void resume() {
		if (state == PlayerState.Paused) {
			state = PlayerState.Started;
		}
	}

	public void stop() {
		if (state == PlayerState.Idle || state == PlayerState.Stopped) {
			return;
		}
		state = PlayerState.Stopped;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (stoppedListener != null) {
					stoppedListener.onStopped();
				}
			}
		});
	}

	public void reset() {
		state = PlayerState.Idle;
		position = 0;
		mediaInfo = new AliyunMediaInfo();
	}

	public void release() {
		reset();
		handler.removeCallbacksAndMessages(null);
		display = null;
	}

	public void seekTo(int ms) {
		position = ms;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekComplete();
				}
			}
		});
	}

	public void setPlaySpeed(float speed) {
		this.speed = speed;
	}

	public void changeQuality(final String quality) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mediaInfo.qualities.clear();
				mediaInfo.qualities.add(quality);
				if (changeQualityListener != null) {
					changeQualityListener.onChangeQualitySuccess(quality);
				}
			}
		});
	}

	public void setDisplay(SurfaceHolder holder) {
		display = holder;
	}

	public void surfaceChanged() {
		// Nothing is drawn on the surface.
	}

	public boolean isPlaying() {
		return state == PlayerState.Started;
	}

	public PlayerState getPlayerState() {
		return state;
	}

	public long getCurrentPosition() {
		return position;
	}

	public long getDuration() {
		return 0;
	}

	public int getBufferingPosition() {
		return position;
	}

	public AliyunMediaInfo getMediaInfo() {
		return mediaInfo;
	}
}
