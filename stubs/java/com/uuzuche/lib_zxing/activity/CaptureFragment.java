// Stand-in for the customised uuzuche lib_zxing CaptureFragment (the library is not served). No
// camera is opened here (camera and parameters stay null); the view is a FrameLayout holding the
// ViewfinderView and a loading spinner. Frames come in through handleFrame(Bitmap), which a camera
// (or a test in its place) calls on the main thread: the text zxing decodes from a frame goes to
// the AnalyzeCallback, and then scanning stops until rePreDecode().
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.uuzuche.lib_zxing.view.ViewfinderView;

public class CaptureFragment extends Fragment {
	public ViewfinderView viewfinderView;
	public Camera camera;
	public Camera.Parameters parameters;
	private CodeUtils.AnalyzeCallback analyzeCallback;
	private ProgressBar loading;
	private boolean decoding = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		viewfinderView = new ViewfinderView(inflater.getContext());
		root.addView(viewfinderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		loading = new ProgressBar(inflater.getContext());
		loading.setVisibility(View.GONE);
		root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return root;
	}

	public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
		this.analyzeCallback = analyzeCallback;
	}

	/** One camera frame: reports the decoded text, if any, unless scanning is stopped. */
	public void handleFrame(Bitmap frame) {
		if (!decoding || analyzeCallback == null) {
			return;
		}
		String text = CodeUtils.decode(frame);
		if (text != null) {
			decoding = false;
			analyzeCallback.onAnalyzeSuccess(frame, text);
		}
	}

	/** Scans again after a decode. */
	public void rePreDecode() {
		decoding = true;
	}

	public void showLoding() {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
	}

	public void dismissLoading() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	public void turnOnLight() {
		setFlash(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOffLight() {
		setFlash(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlash(String mode) {
		if (camera != null && parameters != null) {
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
