/*
 * Reads a text file from the app's assets into a single string, returning an empty string on a
 * null context or on any failure.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AssetUtils {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3565059581332041471L);
    }

    /**
     * 通过文件名从Assets文件夹中读取文件
     * @param context Context
     * @param dir 目录名
     * @param fileName 文件名
     */
    public static String readAssetFile(@NonNull Context context, String dir, @NonNull String fileName) {

        if (PatchProxy.isSupport(new Object[]{context, dir, fileName}, null, changeQuickRedirect, 12969522)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, dir, fileName}, null, changeQuickRedirect, 12969522);
        }

        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        // A null context yields an empty string rather than an exception.
        if (context == null) {
            return "";
        }
        try {
            // An empty or null dir reads fileName from the assets root; otherwise the path is
            // dir/fileName, so dir "web" and fileName "a.js" give "web/a.js".
            String path = TextUtils.isEmpty(dir) ? "" : dir + "/";
            inputStream = context.getAssets().open(com.meituan.android.paladin.PaladinFacade.recordLoadedFile(path + fileName));
            try (
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))
            ) {
                String line;
                // Lines are decoded as UTF-8 and appended without separators, so line breaks are
                // dropped: a file holding "a", a newline and "b" reads as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }

                return builder.toString();
            } finally {
                // The stream is closed here as well as through the reader, so it is released after
                // both a full read and a read failure.
                if (null != inputStream) {
                    inputStream.close();
                }
            }
        } catch (Exception ex) {
            // A missing file or a read error is logged and reported as an empty string, so callers
            // cannot tell it apart from an empty file.
            BizPayLogger.error("readFileFromAssert ex: {0}", ex);
        }
        return "";
    }

    //region fields and consts

    /**
     * PatchRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //endregion
}
