package com.dianping.networklog;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** One upload request: the days, identifier and business id; posts each day's status to the handler. */
public final class UploadTask {
    final String[] dates;
    final String identifier;
    final String bizId;

    UploadTask(String[] dates, String identifier, String bizId) {
        this.dates = dates;
        this.identifier = identifier;
        this.bizId = bizId;
    }

    void run(Handler status) {
        for (String date : dates) {
            int result = upload(date);
            Message msg = status.obtainMessage(273, result, 0, date);
            status.sendMessage(msg);
        }
    }

    private int upload(String date) {
        File f = Logan.dayFile(date);
        if (f == null || !f.isFile() || f.length() == 0) {
            return Logan.UPLOAD_NO_FILE;
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(zipped);
            FileInputStream in = new FileInputStream(f);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    gz.write(buf, 0, n);
                }
            } finally {
                IoUtils2.closeQuietly(in);
            }
            gz.close();
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/octet-stream");
            headers.put("Content-Encoding", "gzip");
            headers.put("fileDate", date);
            headers.put("appId", String.valueOf(Logan.appId()));
            headers.put("unionId", identifier == null ? "" : identifier);
            headers.put("bizId", bizId == null ? "" : bizId);
            headers.put("appVersion", Logan.appVersion());
            headers.put("channel", Logan.channel());
            headers.put("platform", "android");
            // The client resolves the path against HttpPostClient.baseUrl (betaBaseUrl for beta builds).
            return HttpPostClient.getInstance().post("logger/upload.file", new ByteArrayInputStream(zipped.toByteArray()),
                    headers) != null ? Logan.UPLOAD_SUCCESS : Logan.UPLOAD_FAILED;
        } catch (Exception e) {
            return Logan.UPLOAD_FAILED;
        }
    }
}
