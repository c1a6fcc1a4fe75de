/*
 * Reads a file from the app's assets into a UTF-8 string. It returns an empty string for an empty
 * path, for a path that names a directory on the file system, or for any read failure. The path
 * passes through PaladinFacade.recordLoadedFile before the asset manager opens it, and the finally
 * block closes both streams whatever the outcome.
 */
package com.huawei.hms.framework.network.grs.assets;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.meituan.android.paladin.PaladinFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetConfigReader {
    /**
     * TAG
     */
    private static final String LOG_TAG = "c";

    /**
     * get assets string info from filepath.
     *
     * @param filePath path of file.
     * @param context  context of caller.
     * @return string assets string info from filepath
     */
    public static String readAssetFile(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            // The directory check applies java.io.File to the raw path, not to the asset tree.
            if (new File(filePath).isDirectory()) {
                return "";
            }
            inputStream = context.getAssets().open(PaladinFacade.recordLoadedFile(filePath));
            final byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read returns -1, so a 20000-byte asset takes reads
            // of 8192, 8192 and 3616 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return new String(outputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Logger.w(LOG_TAG, "local config file is not exist.filename is {%s}", filePath);
        } finally {
            IoUtils.closeSecure(outputStream);
            IoUtils.closeSecure(inputStream);
        }

        return "";
    }
}
