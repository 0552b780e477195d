/*
 * Builds a share poster from bitmaps. It downloads images, scales or centre-crops them, and
 * renders text views and solid fills. It then draws all the pieces onto a copy of a background.
 * Scaling keeps the aspect ratio, and the final layout places pieces at a fixed 40-pixel margin
 * from the background's edges.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享图片的绘制：下载、缩放裁剪、把各部分拼成一张海报。
 */
public class ImageRedraw {

    private static final String TAG = "ImageRedraw";
    private static final ImageRedraw instance = new ImageRedraw();

    public static ImageRedraw getInstance() {
        return instance;
    }

    /** 下载图片（须在子线程调用），失败为null */
    public static Bitmap getbitmap(String url) {
        try {
            // Blocking call; any exception is logged and gives null, as does a stream that doesn't
            // decode.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            Logger.e(TAG, "getbitmap " + url, e);
            return null;
        }
    }

    /** 等比缩放到指定宽度 */
    public Bitmap fitBitmap(Bitmap src, int newWidth) {
        // Height follows the width ratio: 800×600 fitted to 400 gives 400×300.
        int newHeight = Math.round(src.getHeight() * (float) newWidth / src.getWidth());
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /** 等比缩放到能盖住 w×h，再居中裁剪 */
    public Bitmap resizeBitmapByCenterCrop(Bitmap src, int w, int h) {
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
        // For example, 800×600 into 300×300: scale 0.5 gives 400×300, which is cropped from x 50,
        // y 0.
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2, (scaled.getHeight() - h) / 2, w, h);
    }

    /** 纯色画布 */
    public Bitmap createFullColor(Context ctx, int w, int h, int colorResId) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(ctx, colorResId));
        return bitmap;
    }

    /** 把已显示的TextView画成图片 */
    public Bitmap textViewToBitmap(TextView tv) {
        // At least 1×1, because createBitmap rejects zero sizes, which a TextView that hasn't been
        // laid out yet has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, tv.getWidth()), Math.max(1, tv.getHeight()), Bitmap.Config.ARGB_8888);
        tv.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 拼分享海报：上方为图片，其下为标题和内容，底部左侧日期和标签，右侧二维码。
     */
    public Bitmap create310FinalBtimap(Context ctx, Bitmap background, Bitmap image, Bitmap title, Bitmap content, Bitmap qrCode, Bitmap month, Bitmap label) {
        // Copied as mutable because a Canvas can only draw into a mutable bitmap; the caller's
        // background stays untouched.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int w = result.getWidth(), h = result.getHeight(), margin = 40;
        canvas.drawBitmap(image, 0, 0, null);
        // Text blocks start one margin below the image, and the content sits half a margin under
        // the title.
        int y = image.getHeight() + margin;
        canvas.drawBitmap(title, margin, y, null);
        canvas.drawBitmap(content, margin, y + title.getHeight() + margin / 2, null);
        canvas.drawBitmap(qrCode, w - qrCode.getWidth() - margin, h - qrCode.getHeight() - margin, null);
        canvas.drawBitmap(label, margin, h - label.getHeight() - margin, null);
        // Month sits directly above the label, and both are anchored to the bottom margin.
        canvas.drawBitmap(month, margin, h - label.getHeight() - month.getHeight() - margin, null);
        return result;
    }
}
