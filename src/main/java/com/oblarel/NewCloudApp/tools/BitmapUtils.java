/*
 * Decodes an image file scaled down by a power of two while staying at least the requested size.
 */
package com.oblarel.NewCloudApp.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片按目标尺寸采样解码
 */
public class BitmapUtils {

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // For 4000×3000 with a request of 1000×750, factors 2 and 4 pass and 8 fails, so 4 is used
        // and the result is 1000×750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
