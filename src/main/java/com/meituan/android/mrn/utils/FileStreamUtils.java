/*
 * Copies an input stream into a file through 4096-byte buffered chunks, creating missing parent
 * directories and deleting any existing file first, and reports success as a boolean instead of
 * throwing. closeQuietly closes streams while swallowing close errors.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean copyStreamToFile(InputStream is, File file) {
        if (PatchProxy.isSupport(new Object[]{is, file}, null, changeQuickRedirect, 777996)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{is, file}, null, changeQuickRedirect, 777996);
        }
        // A null stream or file returns false before the file system is touched.
        if (is == null || file == null) {
            return false;
        }

        // The result of mkdirs is not checked; if the directory cannot be made, opening the output
        // stream throws and the catch below returns false.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(is);
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[4096];
            int rc = 0;
            while (true) {
                rc = in.read(buffer);
                if (rc == -1) {
                    break;
                }
                // Only the rc bytes just read are written, so a last partial chunk (say 1000 of
                // 4096 bytes) does not write leftover buffer data.
                out.write(buffer, 0, rc);
                out.flush();
            }
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // Runs on every path. Closing the BufferedInputStream also closes the caller's stream
            // is, and closing out flushes any bytes still buffered.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, 10533880)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, 10533880);
            return;
        }

        // A null argument is ignored and an IOException from close is dropped, so this can be
        // called from finally blocks without replacing their result.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                //empty
            }
        }
    }
}
