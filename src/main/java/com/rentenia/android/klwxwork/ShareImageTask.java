/*
 * Background step of a mini-program share: loads the share image from a network URL or a local
 * path, shrinks it below 1 MiB of pixel memory, compresses it into the mini-program's HD image
 * bytes, then posts a SendMessageTask to the given handler. Its fields carry everything the later
 * send and reply steps read, so one ShareImageTask object links the whole chain. Any exception
 * ends the share with error code 1011 reported to the listener.
 */
package com.rentenia.android.klwxwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.share.KLFileUtil;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.listener.ShareListener;
import com.meituan.metrics.traffic.hurl.HurlConnections;
import com.tencent.wework.api.model.WWMediaMiniProgram;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageTask implements Runnable {

    public final WxWorkShareManager manager;
    public final KLShareParam param;
    public final WWMediaMiniProgram program;
    public final Handler handler;
    public final ShareListener listener;
    public final String tag;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void run() {
        try {
            if (!TextUtils.isEmpty(param.imageUrl)) {
                Bitmap bitmap = null;
                // http and https URLs are downloaded through the metrics-wrapped connection;
                // anything else is decoded as a file path.
                if (URLUtil.isNetworkUrl(param.imageUrl) && !param.imageUrl.startsWith(File.separator)) {
                    URL url = new URL(param.imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) HurlConnections.wrapForRequest(url.openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                } else {
                    bitmap = BitmapFactory.decodeFile(param.imageUrl);
                }
                // Each pass scales both sides by 0.9, cutting pixel memory to about 81%; for
                // example a 1000x1000 bitmap at 4 bytes per pixel (4,000,000 bytes) needs seven
                // passes, ending near 478x478 (about 914,000 bytes). A failed decode leaves bitmap
                // null, and the resulting exception here lands in the catch below.
                while (bitmap.getByteCount() > 1024 * 1024) {
                    Matrix m = new Matrix();
                    m.setScale(0.9f, 0.9f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }

                ByteArrayOutputStream output = new ByteArrayOutputStream();
                String extention = KLFileUtil.getFileExtension(param.imageUrl);
                Bitmap.CompressFormat format;
                if (".jpg".equals(extention)) {
                    format = Bitmap.CompressFormat.JPEG;
                } else if (".webm".equals(extention)) {
                    format = Bitmap.CompressFormat.WEBP;
                } else {
                    format = Bitmap.CompressFormat.PNG;
                }
                bitmap.compress(format, 0, output);
                program.hdImageData = output.toByteArray();

                KLLogger.getInstance().debug(WxWorkShareManager.getTag(manager) + "imageUrl-toByteArray(): " + output.toByteArray().length);
            }

            // Runs even when imageUrl is empty, in which case the message is sent without HD image
            // data.
            handler.post(new SendMessageTask(this));

        } catch (Exception e) {
            KLLogger.getInstance().debug(WxWorkShareManager.getTag(manager) + "shareWWMiniParam" + "--Exception:" + e.getMessage());
            listener.onError(tag, 1011, e.getMessage());
        }
    }

    public ShareImageTask(WxWorkShareManager manager, KLShareParam param, WWMediaMiniProgram program, Handler handler, ShareListener listener, String tag) {
        this.manager = manager;
        this.param = param;
        this.program = program;
        this.handler = handler;
        this.listener = listener;
        this.tag = tag;
    }

}
