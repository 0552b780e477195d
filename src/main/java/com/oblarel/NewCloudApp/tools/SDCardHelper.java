/*
 * Stores and reads images, text files and size figures on external storage under a fixed app
 * folder. The directory fields path and filepath are built once from getSDCardPath when the class
 * loads. Image helpers write into path, and text helpers write into the folder at filepath. Most
 * methods check isSDCardMounted first and catch their own IOException, returning false, 0 or null
 * when storage is not mounted or I/O fails. getFileName turns a URL into the on-disk file name, so
 * saving, loading, getFile and deleting with the same URL all reach the same file.
 */
package com.oblarel.NewCloudApp.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SD卡相关的辅助类
 */
public class SDCardHelper {
    private static String TAG = "SDCardHelper";

    //内存里面小图的缓存
    private static int maxSize = (int) (Runtime.getRuntime().maxMemory() / 10);
    private static LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(maxSize);

    /**
     * Both paths are evaluated once in the static initializer, so they reflect the mount state
     * when the class first loads, not at call time.
     */
    public static String path = getSDCardPath() + File.separator + "lemonacc";
    public static String filepath = getSDCardPath() + File.separator + "lemonacc" + File.separator + "lemonfile";

    /**
     * 判断SDCard是否存在
     *
     * @return
     */
    public static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount reports false here.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获得SD卡的路径
     *
     * @return 返回SD卡的路径
     */
    public static String getSDCardPath() {
        // Stays null when storage is not mounted, so callers need the mount check or a null check
        // before using the result.
        String dir = null;
        if (isSDCardMounted()) {//判断SD卡是否可用
            File sdcardDir = Environment.getExternalStorageDirectory();//获得根目录
            dir = sdcardDir.getAbsolutePath();//获得文件的绝对路径
        }
        return dir;
    }

    /**
     * 获取SD总空间大小
     *
     * @return
     */
    public static long getSDCardSize() {
        long size = 0;
        if (isSDCardMounted()) {
            StatFs stat = new StatFs(getSDCardPath());
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            // Bytes become megabytes through two integer divisions by 1024, rounding down. For
            // example, 4096-byte blocks × 1,000,000 blocks is 4,096,000,000 bytes, which becomes
            // 4,000,000 and then 3906 MB.
            size = blockSize * blockCount / 1024 / 1024;//需要除以1024 ，两次。
        }
        return size;
    }

    /**
     * 获取SD卡剩余空间大小
     *
     * @return
     */
    public static long getSDCardFreeSize() {
        long size = 0;
        if (isSDCardMounted()) {
            StatFs stat = new StatFs(getSDCardPath());
            long blockSize = stat.getBlockSize();
            long freeBlocks = stat.getFreeBlocks();
            // StatFs free blocks include blocks not available to ordinary apps, so this figure can
            // exceed getSDCardAvailableSize, which counts only available blocks.
            size = blockSize * freeBlocks / 1024 / 1024;
        }
        return size;
    }

    /**
     * 获取SD卡的可用空间大小
     *
     * @return
     */
    public static long getSDCardAvailableSize() {
        long size = 0;
        if (isSDCardMounted()) {
            StatFs stat = new StatFs(getSDCardPath());
            int blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();
            // The cast to long happens before the multiplication, so the product of the two int
            // values cannot wrap around at 2^31.
            size = ((long) blockSize * availableBlocks / 1024 / 1024);
        }
        return size;
    }

    /**
     * 将文件保存在SD卡上
     *
     * @param bitmap
     * @param url    文件名取自其最后一段
     * @return
     */
    public static boolean saveFileToSDCard(Bitmap bitmap, String url) {
        // Returns true only when the bitmap is written and the file is closed.
        if (SDCardHelper.isSDCardMounted()) {
            File father = new File(path);
            if (!father.exists()) {
                father.mkdirs();
            }
            try {
                // The file is named after the URL's last segment, so two URLs ending in the same
                // name overwrite each other.
                FileOutputStream fos = new FileOutputStream(new File(father, SDCardHelper.getFileName(url)));
                boolean saved;
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    // Closing in finally releases the stream even when compress throws.
                    fos.close();
                }
                Logger.i(TAG, "getFileName(url):" + SDCardHelper.getFileName(url));
                return saved;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 存储图片到相册
     *
     * @param bmp
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = SDCardHelper.path + File.separator + "newsimgs";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdirs also creates path when it does not exist yet.
            appDir.mkdirs();
        }

        // The name comes from the current time in milliseconds, so each save normally creates a
        // new file instead of replacing an old one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                //通过io流的方式来压缩保存图片
                bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            Toast t = Toast.makeText(context, "已保存", Toast.LENGTH_SHORT);
            // The y offset uses integer division before multiplying. A screen height of 1920 gives
            // 480 × 3 = 1440 pixels from the top.
            t.setGravity(Gravity.TOP, 0, CommonUtils.getScreenHeight()/4 * 3);
            t.show();
            // The broadcast is sent only after the stream is closed, so the media scanner indexes
            // the complete file and the image shows in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            // On failure only a toast and a log entry are produced, and no scan broadcast is sent.
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            Logger.e(TAG, "图片保存失败", e);
        }

    }

    /**
     * 从SD卡上加载图片
     *
     * @param url
     * @return
     */
    public static Bitmap loadImgFromSDCard(int style,String url) {
        String dir = "";
        // A style of 0 treats url as a full file path. Any other value looks for the URL's file
        // name inside path, where saveFileToSDCard writes it.
        if (style == 0){
            dir = url;
        }else {
            dir = path + File.separator + getFileName(url);
        }
        File f = new File(dir);
        Bitmap bitmap = null;
        if (!f.exists()) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // RGB_565 stores 2 bytes per pixel and has no alpha, so memory is halved compared with
            // ARGB_8888 and any PNG transparency is dropped.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            FileInputStream fis = new FileInputStream(dir);
            bitmap = BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when decoding fails or an exception is caught.
        return bitmap;
    }


    /**
     * 根据URL从SD卡加载文件
     *
     * @param url
     * @return
     */
    public static File loadFileFromSDCard(String url) {
        // Existence is not checked here, unlike getFile, which returns null for a missing file.
        String dir = path + File.separator + getFileName(url);
        File f = new File(dir);
        return f;
    }

    /**
     * 根据url删除文件
     *
     * @param url
     */
    public static void deleteAsUrl(String url) {
        File father = new File(path);
        // Nothing is attempted unless storage is mounted and the image folder exists as a
        // directory.
        if (SDCardHelper.isSDCardMounted() && father.exists() && father.isDirectory()) {
            Logger.i(TAG, "path:" + path);
            Logger.i(TAG, "getFileName(url):" + getFileName(url));
            Logger.i(TAG, "dir:" + path + "/" + getFileName(url));
            // deleteFile returns false when the target is missing or is a directory, and that
            // result is only logged.
            boolean result = deleteFile(path + "/" + getFileName(url));
            Logger.i(TAG, "result:" + result);

            father.listFiles();

        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are deleted; a missing path or a directory gives false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    //截取最后的文件名
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static File getFile(String url) {
        String dir = path + File.separator + getFileName(url);
        File file = new File(dir);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * 保存数据到SdCard上
     *
     * @param str
     * @param filename
     * @return
     */
    public static boolean saveStrToSDCard(String str, String filename) {
        if (SDCardHelper.isSDCardMounted()) {
            File father = new File(filepath);
            if (!father.exists()) {
                father.mkdirs();
            }
            try {
                // FileWriter is opened without the append flag, so any earlier content of the file
                // is replaced.
                FileWriter fw = new FileWriter(filepath + File.separator + filename);
                try {
                    fw.flush();
                    fw.write(str);
                } finally {
                    fw.close();
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads a text file that saveStrToSDCard wrote under the same name. Returns null when storage
     * is not mounted, the file is missing, or reading fails.
     */
    public static String loadStrFromSDCard(String filename) {
        Logger.e("newshtml", "===================");
        if (SDCardHelper.isSDCardMounted()) {

            File father = new File(filepath + File.separator + filename);
            if (!father.exists()) {
                return null;
            }
            try {
                FileReader fr = new FileReader(filepath + File.separator + filename);
                BufferedReader br = new BufferedReader(fr);
                String tmp, res = "";
                while ((tmp = br.readLine()) != null) {
                    // readLine strips line endings and '\n' is added back after every line, so the
                    // result always ends with a newline and "\r\n" endings become "\n".
                    res += tmp + '\n';
                }
                fr.close();
                return res;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
