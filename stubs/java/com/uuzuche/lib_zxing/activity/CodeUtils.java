// Stand-in for uuzuche lib_zxing's CodeUtils (the library is not served): decodes QR and other
// codes from image files with zxing core and reports to an AnalyzeCallback before returning.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {
	public interface AnalyzeCallback {
		void onAnalyzeSuccess(Bitmap mBitmap, String result);

		void onAnalyzeFailed();
	}

	/** Decodes the image file at path; large images are read scaled down to about 1000 px. */
	public static void analyzeBitmap(String path, AnalyzeCallback analyzeCallback) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		String text = bitmap == null ? null : decode(bitmap);
		if (text != null) {
			analyzeCallback.onAnalyzeSuccess(bitmap, text);
		} else {
			analyzeCallback.onAnalyzeFailed();
		}
	}

	/** The text of the code in the bitmap, or null when none is found. */
	static String decode(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
