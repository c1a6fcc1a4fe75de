/*
 * Fetches a url over HTTP into the file ResourceQuery derives for it, and returns an existing file
 * without any request. Data goes to a .tmp file beside the target and is renamed only after the
 * whole body is read. This keeps a partial download from ever sitting at the path that getPath
 * reports.
 */
package com.meituan.android.elsa.clipper.resourceloader;

import android.content.Context;

import com.meituan.android.elsa.clipper.utils.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载url到本地（已下载的直接返回），路径规则见ResourceQuery；阻塞调用，需在工作线程执行
 */
public class ResourceDownloader {
    private static final String TAG = "ResourceDownloader";
    private final Context context;

    public ResourceDownloader(Context context) {
        this.context = context;
    }

    /** 返回本地路径，失败返回null */
    public String download(String url) {
        if (url == null) {
            return null;
        }
        String existing = ResourceQuery.getPath(context, url);
        if (existing != null) {
            return existing;
        }
        File target = ResourceQuery.fileOf(context, url);
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fixed timeouts, 15 s to connect and 30 s per read, make a stalled server fail
            // instead of blocking forever.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 gives null, and in that case the .tmp file is never
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils2.warn(TAG, "download " + url + " failed: " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // A failed rename returns null and leaves the .tmp file in place.
            return temp.renameTo(target) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            LogUtils2.error(TAG, e);
            // Removes the partial .tmp file on any failure, including timeouts.
            temp.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
