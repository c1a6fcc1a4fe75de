/*
 * Fetches one image at most once, from an http(s) URL or a file path, and caches the decoded
 * bitmap. Builder supplies the URL and turns null into an empty string. getBitmap does the work
 * lazily under the object's lock, so callers that arrive together wait for the single load and
 * then share its result.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.msi.log.MsiLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads an image once from an http(s) URL or a local path, on the calling thread. */
public final class OfflineDownloader {
    private final String url;
    private Bitmap bitmap;
    private boolean loaded;

    private OfflineDownloader(String url) {
        this.url = url;
    }

    /** The image, loading it on first use; null when it cannot be had. */
    public synchronized Bitmap getBitmap() {
        if (loaded) {
            return bitmap;
        }
        // Set before loading, so a failed or undecodable load is never tried again and every later
        // call returns the same null.
        loaded = true;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
            }
        } catch (Exception e) {
            MsiLog.error("watermark image load failed: " + url + " " + e);
        }
        return bitmap;
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public OfflineDownloader build() {
            return new OfflineDownloader(url == null ? "" : url);
        }
    }
}
