// Stand-in for the Aliyun VOD player SDK's IAliyunVodPlayer (the SDK is not served): its states
// and listener interfaces.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
	enum PlayerState {
		Idle, Prepared, Started, Paused, Stopped, Completed, Replay, Error
	}

	interface OnPreparedListener {
		void onPrepared();
	}

	interface OnFirstFrameStartListener {
		void onFirstFrameStart();
	}

	interface OnCompletionListener {
		void onCompletion();
	}

	interface OnErrorListener {
		void onError(int code, int extra, String msg);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	interface OnStoppedListener {
		void onStopped();
	}

	interface OnCircleStartListener {
		void onCircleStart();
	}

	interface OnChangeQualityListener {
		void onChangeQualitySuccess(String finalQuality);

		void onChangeQualityFail(int code, String msg);
	}
}
