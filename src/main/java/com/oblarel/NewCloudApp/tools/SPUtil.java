/*
 * Stores values as files in the app cache, one file per key: Serializable objects through Java
 * serialization and bitmaps as PNG. Each file is named by MD5.getMD5 of its key, so any string
 * works as a key, and writing the same key again overwrites the file. Both kinds share that
 * namespace, so getAsObject on a bitmap key fails and returns null. Failures are logged and
 * swallowed. The static helpers build a new instance on every call.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

/**
 * 文件缓存：对象（Serializable）和图片按key存到 cache/SPUtil 目录下。
 */
public class SPUtil {

    private static final String TAG = "SPUtil";
    private final File dir;

    private SPUtil(File dir) {
        this.dir = dir;
    }

    public static SPUtil get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "SPUtil");
        dir.mkdirs();
        return new SPUtil(dir);
    }

    private File file(String key) {
        try {
            return new File(dir, MD5.getMD5(key));
        } catch (NoSuchAlgorithmException e) {
            // An unavailable digest algorithm becomes an unchecked exception, so callers of the
            // put and get methods need not handle it.
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Logger.e(TAG, "put " + key, e);
        }
    }

    public void put(String key, Bitmap value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.e(TAG, "put " + key, e);
        }
    }

    /** 没有缓存时为null */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.e(TAG, "getAsObject " + key, e);
            return null;
        }
    }

    /** 没有缓存时为null */
    public Bitmap getAsBitmap(String key) {
        File f = file(key);
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    public static void putBitmap(Context ctx, String key, Bitmap bmp) {
        get(ctx).put(key, bmp);
    }

    public static Bitmap getBitmap(Context ctx, String key, Bitmap defValue) {
        Bitmap bitmap = get(ctx).getAsBitmap(key);
        // A missing or undecodable file yields defValue.
        return bitmap == null ? defValue : bitmap;
    }
}
