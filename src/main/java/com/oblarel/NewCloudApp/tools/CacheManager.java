/*
 * Keeps network icons as files under the app's "icon" folder. Each file is named by the MD5 of the
 * URL plus a deadTime suffix. loadIcon checks whether that file exists. If it does not, Glide
 * downloads the image with its own disk cache off and the listener writes the bitmap out as PNG;
 * if it does, Glide loads the file. The same folder also stores bitmaps and serialized objects by
 * file name.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

public class CacheManager {

	private static String TAG = "CacheManager";
	/**
	 * Resolved when the class loads, so BaseApplication must already hold the application before
	 * any member here is touched.
	 */
	private static Context mContext = BaseApplication.getApplication();
	private static String folderPath = mContext.getFilesDir().getPath() + File.separator +"icon";
	
	public static void loadImage(Context context, String url, ImageView imageView){
		// A null context returns without loading. RESULT caches the transformed image rather than
		// the source.
		if(context == null)return;
		Glide.with(context).
	    	load(url).
			diskCacheStrategy(DiskCacheStrategy.RESULT).
			dontAnimate().
			into(imageView);
	}
	
	public static void setImageResource(Context context,int reId,ImageView imageView){
		// Decodes the resource synchronously on the calling thread.
		imageView.setImageBitmap(resId2Bitmap(context, reId));
	}

	/**
	 * 获取url数据
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param defaultId
	 * @param deadTime
	 */
	public static void loadIcon(Context context, String url, ImageView imageView,
			int defaultId, long deadTime) {
		// Because deadTime is part of the file name, a new deadTime gives a new file: "<md5>_3600"
		// and "<md5>_7200" are separate entries, and nothing here removes older ones.
		String fileName = getFileName(url, deadTime);
		String filePath = getFilePath(fileName);
		if (!new File(filePath).exists()) {
			loadIconFromNet(context, url, imageView, defaultId, fileName);
		} else {
			loadIconFromDisk(context, imageView, defaultId, filePath);
		}
	}
	
	
	/**
	 * 获取url数据
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param deadTime
	 */
	public static void loadIcon(Context context, String url, ImageView imageView,
			long deadTime) {
		String fileName = getFileName(url, deadTime);
		String filePath = getFilePath(fileName);
		if (!new File(filePath).exists()) {
			loadIconFromNet(context, url, imageView,fileName);
		} else {
			loadIconFromDisk(context, imageView, filePath);
		}
	}

	private static String getFileName(String url, long deadTime) {
		String fileName = null;
		try {
			// If MD5 fails, null is returned and getFilePath turns it into a path ending in
			// "null", which every URL would then share.
			fileName = MD5.getMD5(url) + "_" + deadTime;
		} catch (NoSuchAlgorithmException e) {
			Logger.e(TAG,"",e);
		}
		return fileName;
	}

	private static String getFilePath(String fileName) {
		return folderPath + File.separator + fileName;
	}

	private static void loadIconFromNet(Context context, String url,
			ImageView imageView, int defaultId, final String fileName) {
		// Glide's disk cache is turned off because the written file is the cache. Both listener
		// methods return false, so Glide still sets the bitmap or its placeholder on the view as
		// usual.
		Glide.with(context).
			load(url).
			asBitmap().
			placeholder(defaultId).
			diskCacheStrategy(DiskCacheStrategy.NONE).
			listener(new RequestListener<String, Bitmap>() {
				@Override
				public boolean onException(Exception e, String model,
						Target<Bitmap> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, String model,
						Target<Bitmap> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					try {
						// Each successful download overwrites the file for this name.
						File file = creatFile(fileName);
						if (file != null) {
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(bitmap2Bytes(resource));
							fos.close();
						}
					} catch (Exception e) {
						Logger.e(TAG,"",e);
					}
					return false;
				}
			}).into(imageView);
	}

	/**
	 * Same as the overload above, but without a placeholder.
	 */
	private static void loadIconFromNet(Context context, String url,
			ImageView imageView, final String fileName) {
		Glide.with(context).
			load(url).
			asBitmap().
			diskCacheStrategy(DiskCacheStrategy.NONE).
			listener(new RequestListener<String, Bitmap>() {
				@Override
				public boolean onException(Exception e, String model,
						Target<Bitmap> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, String model,
						Target<Bitmap> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					try {
						File file = creatFile(fileName);
						if (file != null) {
							FileOutputStream fos = new FileOutputStream(file);
							fos.write(bitmap2Bytes(resource));
							fos.close();
						}
					} catch (Exception e) {
						Logger.e(TAG,"",e);
					}
					return false;
				}
			}).into(imageView);
	}

	private static void loadIconFromDisk(Context context, ImageView iv,
			int defaultId, final String filePath) {
		Glide.with(context).
			load(filePath).
			placeholder(defaultId).
			diskCacheStrategy(DiskCacheStrategy.NONE).
			into(iv);
	}

	private static void loadIconFromDisk(Context context, ImageView iv,
			final String filePath) {
		Glide.with(context).
			load(filePath).
			diskCacheStrategy(DiskCacheStrategy.NONE).
			into(iv);
	}

	/**
	 * PNG is lossless, so the quality value of 100 has no effect. A null bitmap gives null bytes,
	 * and the write call in the callers then throws.
	 */
	private static byte[] bitmap2Bytes(Bitmap bm) {
		if (bm == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Only creates the folder and builds the File; the file itself appears when a FileOutputStream
	 * opens it. Null is returned only if an exception is caught.
	 */
	private static File creatFile(String fileName) {
		File file = null;
		try {
			File fF = new File(folderPath);
			if (!fF.exists()) {
				fF.mkdirs();
			}
			file = new File(folderPath + File.separator + fileName);
		} catch (Exception e) {
			Logger.e(TAG,"",e);
		}
		return file;
	}
	
	
    private static  Bitmap resId2Bitmap(Context context, int resId ){  
        InputStream in = null;  
        //图片的INPUTSTREAM  
        in = context.getResources().openRawResource(resId);  
  
        //图片属性设置  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 uses two bytes per pixel and drops alpha, so transparent areas are not kept.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        //获取资源图片  
        try {
            return BitmapFactory.decodeStream(in, null, opt);
        } finally {
            try { in.close(); } catch (Exception e) { Logger.e(TAG,"",e); }
        }
    }  

	/**
	 * Returns true only after the bytes are written. A failure is logged and returns false, but an
	 * empty file that was already opened is left behind.
	 */
	public static boolean saveBitmap(String filename, Bitmap bitmap){
		try {
			File file = creatFile(filename);
			if(file != null) {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bitmap2Bytes(bitmap));
				} finally {
					fos.close();
				}
				return true;
			}
		} catch (Exception e) {
			Logger.e(TAG,"保存图片到磁盘失败",e);
		}
		return false;
	}


	/**
	 * <p>
	 * 描述：从磁盘获取文件
	 * </p>
	 * 
	 * @param filename
	 * @return
	 */
	public static Bitmap getBmpFromDisk(String filename)
	{
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution. A missing file or a decode error
			// returns null.
			opt.inSampleSize = 1;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			File file = new File(getFilePath(filename));
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(getFilePath(filename));
				bitmap = BitmapFactory.decodeStream(fis, null, opt);
				fis.close();
			}
		} catch (Exception e) {
			Logger.e(TAG, "从磁盘获取图片失败", e);
		}
		return bitmap;
	}

	/**
	 * <p>
	 * 描述：保存对象之磁盘
	 * </p>
	 * 
	 * @param ser
	 * @param filename
	 * @return
	 */
	public static boolean saveObject(Serializable ser, String filename) {
		// Any failure, including a non-serializable member, is caught and returns false.
		boolean flag = false;
		try {
			File file = creatFile(filename);
			if (file != null) {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(ser);
					oos.close();
				} finally {
					fos.close();
				}
				flag = true;
			}

		} catch (Exception e) {
			Logger.i(TAG, "保存序列化对象失败" + e);
		}
		return flag;
	}

	/**
	 * <p>
	 * 描述：获取磁盘中的序列化对象
	 * </p>
	 * 
	 * @param filename
	 * @return
	 */
	public static Serializable readObject(String filename) {
		// Null means the file is missing, unreadable, or holds a class that can no longer be
		// deserialized.
		Serializable ser = null;

		File file = new File(getFilePath(filename));
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					ser = (Serializable) ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				Logger.i(TAG, "读取序列化对象失败", e);
			}

		}
		return ser;
	}

	/**
	 * <p>
	 * 描述：删除文件
	 * </p>
	 * 
	 * @param filename
	 * @return
	 */
	public static boolean deleteFile(String filename) {
		File file = new File(getFilePath(filename));
		// Returns false for a directory or a missing path, and otherwise returns the result of
		// delete().
		if (file.isFile() && file.exists()) {
			return file.delete();
		} else {
			return false;
		}
	}

}
