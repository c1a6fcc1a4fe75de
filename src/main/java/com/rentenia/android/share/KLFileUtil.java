/*
 * Writes bitmaps to storage in three places: temporary JPEGs in a poster_cache folder under the
 * app cache, any given file, and the shared Pictures collection. saveImageToPictures chooses the
 * route by API level. On Android 10 and later it inserts a pending MediaStore entry through a
 * privacy-wrapped content resolver, writes the JPEG, and then clears the pending flag. On older
 * versions it writes into the public Pictures directory with saveBitmapToFile and broadcasts a
 * media scan. clearPosterCache deletes only the files that isTempPosterFile accepts, which means
 * names that start with the prefix saveTempPoster gives each temporary file.
 */
package com.rentenia.android.share;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KLFileUtil {

    /**
     * saveTempPoster uses this prefix when naming files, and isTempPosterFile uses it when picking
     * files to delete. Files saved under a different prefix are never cleared.
     */
    private static final String TEMP_POSTER_PREFIX = "tempposter_";

    /**
     * 保存图片临时文件方法
     * 图片存放在缓存目录poster_cache下
     *
     * @param context   上下文
     * @param loadedImg 图片
     * @return 本地图片Uri，失败返回null
     */
    public static Uri saveTempPoster(Context context, Bitmap loadedImg) {
        File cacheDir = new File(context.getCacheDir(), "poster_cache");
        if (!cacheDir.exists()) {
            // The result of mkdirs is ignored. If the folder cannot be created, opening the stream
            // below throws, and the method returns null.
            cacheDir.mkdirs();
        }

        // Names use the millisecond clock, so two calls in the same millisecond write to the same
        // file.
        File tempImgFile = new File(cacheDir, TEMP_POSTER_PREFIX + System.currentTimeMillis() + ".jpg");

        // try-with-resources closes the stream on both the success path and the error path.
        try (FileOutputStream fos = new FileOutputStream(tempImgFile)) {
            loadedImg.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // 获取文件的Uri
            return Uri.fromFile(tempImgFile);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 清理缓存方法
     *
     * @param context 上下文
     */
    public static void clearPosterCache(Context context) {
        File cacheDir = new File(context.getCacheDir(), "poster_cache");
        if (!cacheDir.exists()) {
            return;
        }
        // Only names with the temp prefix are picked, so any other files in poster_cache stay.
        File[] files = cacheDir.listFiles((dir, name) -> isTempPosterFile(dir, name));
        if (files != null) {
            for (File file : files) {
                // The result of delete is ignored, so a file that cannot be deleted stays and no
                // error is reported.
                file.delete();
            }
        }
    }

    /**
     * 获取文件扩展名
     *
     * @param urlPath 文件的url
     * @return 比如 .jpg，.png
     */
    public static String getFileExtension(String urlPath) {
        // Returns "" for null or empty input, for a path with no dot, and for a dot that lies only
        // in a folder name.
        String extension = "";
        if (TextUtils.isEmpty(urlPath)) {
            return extension;
        }
        int index = urlPath.lastIndexOf("/");
        int dot = urlPath.lastIndexOf(".");

        if (dot != -1) {
            // The dot belongs to a folder name when it comes before the last slash. For example,
            // "a/dir.v2/file" gives "", while "a/b/photo.jpg" gives ".jpg". Anything after the
            // last dot is kept, so "x.jpg?w=1" gives ".jpg?w=1".
            if (dot < index) {
                return extension;
            }
            extension = urlPath.substring(dot);
        }
        return extension;
    }

    /**
     * 将bitmap保存为file
     *
     * @param context 上下文
     * @param bitmap  资源
     * @param file    需要保存的文件
     * @return true为成功
     */
    public static boolean saveBitmapToFile(@NonNull Context context, Bitmap bitmap, @NonNull File file) {
        // Any existing file is deleted first so that the write below starts from an empty file.
        if (file.exists()) {
            file.delete();
        }
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream outputStream = null;
        try {
            file.createNewFile();

            outputStream = new FileOutputStream(file);
            // Quality 100 with no size limit, unlike the stepped reduction in compressBitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            // true means the stream was opened, written and flushed. A failure while closing in
            // finally is only logged and does not change the result.
            return true;
        } catch (IOException e) {
            KLLogger.getInstance().error(e, "KLFileUtil saveBitmapToFile error");
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    KLLogger.getInstance().error(e, "KLFileUtil saveBitmapToFile error");
                }
            }
        }
    }

    /**
     * 保存图片到本地相册
     *
     * @param bitmap 图片的bitmap
     * @return 保存成功返回path
     */
    public static String saveImageToPictures(@NonNull Context context, String bussinessTag, Bitmap bitmap) {
        // VERSION_CODES.Q is API 29, the first level that takes the MediaStore RELATIVE_PATH
        // route.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveImageToPicturesBelow29(context, bitmap);
        } else {
            return saveImageToPicturesFor29(context, bussinessTag, bitmap);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String saveImageToPicturesFor29(Context context, String bussinessTag, Bitmap bitmap) {
        long time = System.currentTimeMillis();
        String fileNamePrefix = "DownloadPoster_";
        // The name has second resolution, for example DownloadPoster_ followed by yyyyMMdd_HHmmss
        // and .jpg, so two saves in the same second ask for the same display name.
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time));
        String fileName = fileNamePrefix + format + ".jpg";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        // IS_PENDING 1 keeps the new entry hidden from other apps until the bytes are written; the
        // update further down sets it back to 0.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolverProxy resolver = Privacy.createContentResolver(context, bussinessTag);
        Uri uri;
        String path = null;
        if (resolver != null) {
            try {
                // A null Uri from insert skips the write, and the method returns null.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (null != uri) {
                    OutputStream outputStream = resolver.openOutputStream(uri);
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        // 拼接相册中的相对路径
                        path = Environment.DIRECTORY_PICTURES + File.separator + fileName;

                        contentValues.clear();
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                        resolver.update(uri, contentValues, null, null);
                    }
                }
            } catch (IOException e) {
                KLLogger.getInstance().error(e, "KLFileUtil saveImageToPicturesFor29 error");
            }
        }
        // Failure returns null here, while saveImageToPicturesBelow29 returns "" on failure, so
        // callers of saveImageToPictures have to handle both.
        return path;
    }

    public static String saveImageToPicturesBelow29(Context context, Bitmap bitmap) {
        String path = "";
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String fileNamePrefix = "DownloadPoster_";
        try {
            String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // createTempFile puts generated characters between the prefix and the .jpg suffix, so
            // names do not collide even within one second. It throws IOException if the Pictures
            // directory is missing or cannot be written.
            File file = File.createTempFile(fileNamePrefix + format, ".jpg", picturesDirectory);
            if (saveBitmapToFile(context, bitmap, file)) {
                path = file.getPath();
            }
            // The scan broadcast is sent whether or not saveBitmapToFile succeeded.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            KLLogger.getInstance().error(e, "KLFileUtil saveImageToPicturesForBelow29 error");
        }
        return path;
    }

    /**
     * Matches on the name prefix alone, which fits the FilenameFilter shape used in
     * clearPosterCache.
     */
    public static boolean isTempPosterFile(File dir, String name) {
        return name.startsWith(TEMP_POSTER_PREFIX);
    }
}
