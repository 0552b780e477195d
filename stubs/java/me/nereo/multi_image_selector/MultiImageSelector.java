// Stand-in for multi_image_selector's MultiImageSelector (the library is not served). Instead of
// the library's own gallery screen it asks the phone's gallery (ACTION_GET_CONTENT for image/*)
// through a small headless Fragment; the chosen images come back to the caller's
// onActivityResult(requestCode, RESULT_OK, data) as absolute file paths under "select_result"
// (at most count of them; content that is not a file is copied into the cache folder first).
// Cancelling gives onActivityResult(requestCode, RESULT_CANCELED, null). The caller must be a
// FragmentActivity. No camera entry is offered; origin (preselected images) is not shown.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelector {
	public static final String EXTRA_RESULT = "select_result";
	private int count = 9;
	private boolean multi = true;

	public static MultiImageSelector create(Context context) {
		return new MultiImageSelector();
	}

	public MultiImageSelector showCamera(boolean show) {
		return this;
	}

	public MultiImageSelector count(int count) {
		this.count = count;
		return this;
	}

	public MultiImageSelector single() {
		multi = false;
		return this;
	}

	public MultiImageSelector multi() {
		multi = true;
		return this;
	}

	public MultiImageSelector origin(ArrayList<String> images) {
		return this;
	}

	public void start(Activity activity, int requestCode) {
		int max = multi ? count : 1;
		PickFragment f = new PickFragment();
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putInt("count", max);
		f.setArguments(args);
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "multi_image_selector").commitNow();
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
		f.startActivityForResult(pick, requestCode);
	}

	/** Receives the gallery's answer and hands it to the activity as the library's result. */
	public static class PickFragment extends Fragment {
		@Override
		public void onActivityResult(int code, int resultCode, Intent data) {
			FragmentActivity activity = getActivity();
			int requestCode = getArguments().getInt("requestCode");
			int max = getArguments().getInt("count");
			Intent result = null;
			if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<Uri> uris = new ArrayList<>();
				ClipData clip = data.getClipData();
				if (clip != null) {
					for (int i = 0; i < clip.getItemCount(); i++) {
						uris.add(clip.getItemAt(i).getUri());
					}
				} else if (data.getData() != null) {
					uris.add(data.getData());
				}
				ArrayList<String> paths = new ArrayList<>();
				for (Uri uri : uris) {
					String path = toPath(activity, uri);
					if (path != null && paths.size() < max) {
						paths.add(path);
					}
				}
				result = new Intent().putStringArrayListExtra(EXTRA_RESULT, paths);
			}
			activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			try {
				java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				m.setAccessible(true);
				m.invoke(activity, requestCode, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
			} catch (ReflectiveOperationException e) {
				Log.e("MultiImageSelector", "result not delivered", e);
			}
		}

		private static String toPath(Context context, Uri uri) {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
				if (c != null && c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).canRead()) {
					return c.getString(0);
				}
			} catch (RuntimeException ignored) {
				// Providers without a DATA column: copy the content below.
			}
			File out = new File(context.getCacheDir(), "select_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
			try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					os.write(buf, 0, n);
				}
				return out.getAbsolutePath();
			} catch (Exception e) {
				Log.e("MultiImageSelector", "cannot read " + uri, e);
				return null;
			}
		}
	}
}
