/*
 * Downloads icons and images with Glide and keeps a private disk copy of downloaded icons in an
 * "icon" folder under the app's files directory. loadIcon derives a file name from the URL and an
 * expiry value, then loads that file from disk if it exists. Otherwise it fetches the URL as a
 * Bitmap, and a Glide listener writes the result as PNG to that name, so the next call is served
 * from disk. saveBitmap and getBmpFromDisk write and read the same folder directly by file name.
 * The static initializer needs BaseApplication.getApplication() to return a context when the class
 * first loads.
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
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
	private static String TAG = "FileUtils";
	
	private static Context mContext = BaseApplication.getApplication();
	/** 图片文件路径 */
	private static String folderPath;
	
	/**
	 * folderPath is computed once at class load, and every cached file sits directly in it, e.g.
	 * getFilePath("x") gives "<filesDir>/icon/x".
	 */
	static
	{
		//声明应用文件存放位置
		folderPath = mContext.getFilesDir().getPath() + File.separator + "icon";
	}
	
	/**
	 * 创建文件
	 * 
	 * @param fileName
	 * @return
	 */
	private static File creatFile(String fileName) {
		File file = null;
		
		try {
			// Only the folder is created here; the file itself comes into being when a
			// FileOutputStream opens it, and null is returned only if an exception was thrown.
			File filePath = new File(folderPath);
			if (!filePath.exists()) {	//判断文件夹是否存在，不存在就创建
				filePath.mkdirs();
			}
			
			file = new File(folderPath + File.separator + fileName);
		
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
		
		return file;
	}
	
	/**
	 * 根据文件名获得文件在本地磁盘的地址
	 * 
	 * @param fileName
	 * @return
	 */
	private static String getFilePath(String fileName) {
		// Pure string concatenation; existence is not checked.
		return folderPath + File.separator + fileName;
	}
	
	/**
	 * <p>加载图片
	 * <p>不使用内存缓存
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public static void loadImage(Context context, String url, ImageView imageView) {
		if (context != null) {
			// Nothing is kept in Glide's memory cache, DiskCacheStrategy.RESULT keeps only the
			// transformed result on disk, and a null context makes the call do nothing.
			Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(imageView);
		}
		
	}
	
	/**
	 * <p>加载本地图片
	 * 
	 * @param context
	 * @param resource
	 * @param imageView
	 */
	public static void setImageResource(Context context, int resource, ImageView imageView) {
		imageView.setImageBitmap(resId2Bitmap(context, resource));
	}
	
	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public static void loadIcon(Context context, String url, ImageView imageView, int defResid, long deadTime) {
		// deadTime is part of the name, so a new deadTime gives a new name and forces a fresh
		// download, while the older file stays in the folder.
		String fileName = getFileName(url, deadTime);
		String filePath = getFilePath(fileName);
		File file = new File(filePath);
		if (!file.exists()) {
			loadIconFromNet(context, url, imageView, defResid, fileName);		//从网络加载
		} else {
			loadIconFromDisk(context, imageView, defResid, filePath);			//从磁盘加载
		}
	}
	
	public static void loadIcon(Context context, String url, ImageView imageView, long deadTime) {
		String fileName = getFileName(url, deadTime);
		String filePath = getFilePath(fileName);
		File file = new File(filePath);
		if (!file.exists()) {
			loadIconFromNet(context, url, imageView, fileName);		//从网络加载
		} else {
			loadIconFromDisk(context, imageView, filePath);			//从磁盘加载
		}
	}
	
	/**
	 * 根据url和过期时间获得文件名
	 * 
	 * @param url
	 * @param deadTime
	 * @return
	 */
	private static String getFileName(String url, long deadTime) {
		String fileName = null;
		
		try {
			// For example, deadTime 3600 yields "<MD5.getMD5(url)>_3600"; if MD5 is unavailable
			// the name stays null.
			fileName = MD5.getMD5(url) + "_" + deadTime;
		} catch (NoSuchAlgorithmException e) {
			Logger.e(TAG, "", e);
		}
		
		return fileName;
	}
	
	/**
	 * 从网络加载图片
	 * 
	 * @param url
	 * @param errorResid
	 * @param fileName
	 */
	private static void loadIconFromNet(Context context, String url, ImageView imageView, int errorResid, final String fileName) {
		// Glide's own disk cache is off because the listener below saves the bitmap into the icon
		// folder itself; asBitmap is what makes the listener receive a Bitmap.
		Glide.with(context).load(url).asBitmap().placeholder(errorResid).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, Bitmap>() {
			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				// Returning false leaves failure handling to Glide, and no file is written.
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
				
				// Runs after each successful network load and overwrites any file of that name;
				// write errors are only logged.
				try {
					File file = creatFile(fileName);
					if (file != null) {
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(bitmap2Bytes(resource));
						fos.close();
					}
				} catch (Exception e) {
					Logger.e(TAG, "", e);
				}
				
				// Returning false lets Glide still put the bitmap into imageView after it has been
				// saved.
				return false;
			}
			
		}).into(imageView);
	}
	
	private static void loadIconFromNet(Context context, String url, ImageView imageView, final String fileName) {
		Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, Bitmap>() {
			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
				
				try {
					File file = creatFile(fileName);
					if (file != null) {
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(bitmap2Bytes(resource));
						fos.close();
					}
				} catch (Exception e) {
					Logger.e(TAG, "", e);
				}
				
				return false;
			}
			
		}).into(imageView);
	}
	
	/**
	 * 从本地磁盘加载图片
	 * 
	 * @param path
	 * @param errorResid
	 */
	private static void loadIconFromDisk(Context context, ImageView imageView, int errorResid, String path) {
		// Reads the file written by loadIconFromNet, with Glide's disk cache off because that file
		// already is the cache.
		Glide.with(context).load(path).placeholder(errorResid).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}
	
	private static void loadIconFromDisk(Context context, ImageView imageView, String path) {
		Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}
	
	private static byte[] bitmap2Bytes(Bitmap bm) {
		byte[] bs = null;
		if (bm == null) {
			return null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bs = baos.toByteArray();
		}
		
		return bs;
	}
	
	private static Bitmap resId2Bitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha; the purgeable flags only take effect
		// on older Android versions.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Logger.e(TAG, "", e);
			}
		}
	}
	
	/**
	 * 图片保存到本地磁盘
	 * 如果磁盘上已经存在指定名称的文件，那么会被覆盖
	 * 
	 * @param fileName
	 * @param bitmap
	 * @return
	 */
	public static boolean saveBitmap(String fileName, Bitmap bitmap) {
		boolean success = false;
		
		try {
			File file = creatFile(fileName);
			byte[] bs = bitmap2Bytes(bitmap);
			// success turns true only after both the write and the close have completed.
			if (file != null && bs != null) {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bs);
					fos.close();
					success = true;
				} finally {
					// If the write threw, the partial file is deleted before the exception reaches
					// the outer catch, and false is returned.
					if (!success) {
						file.delete();
						fos.close();
					}
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "保存图片到磁盘失败", e);
		}
		
		return success;
	}
	
	/**
	 * 从磁盘获取图片
	 * 
	 * @param fileName
	 * @return
	 */
	public static Bitmap getBmpFromDisk(String fileName) {
		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 1 decodes at full resolution.
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			File file = new File(getFilePath(fileName));
			// A missing file returns null without an exception.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(getFilePath(fileName));
				bitmap = BitmapFactory.decodeStream(fis, null, options);
				fis.close();
			}
		} catch (Exception e) {
			Logger.e(TAG, "从磁盘获取图片失败", e);
		}
		
		return bitmap;
	}
}
