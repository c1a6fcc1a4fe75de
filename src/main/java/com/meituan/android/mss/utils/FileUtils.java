/*
 * Helpers for the upload path's byte work: Base64 text, MIME type guessing, MD5 digests of an
 * in-memory stream or a file, and stream copying with optional progress callbacks. The two MD5
 * methods share one pattern: read 8 KiB chunks into a MessageDigest, close the source in finally,
 * log the elapsed time, and return null rather than throw when anything fails. copy is
 * copyWithProgress with no listener and a total of 0, so both methods close the streams they are
 * given and report failure as false.
 */
package com.meituan.android.mss.utils;

import android.util.Base64;

import com.meituan.android.mss.net.UploadListener;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6121909848154186919L);
    }

    /**
     * Null input gives null. NO_WRAP keeps the output on one line with no line breaks, so 3 bytes
     * become exactly 4 characters. The elapsed time goes to MssLog.info, which forwards to warn.
     */
    public static String encodeBase64(byte[] source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, 1178957)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, 1178957);
        } else {
            if (source != null) {
                long t = System.currentTimeMillis();

                String msgBase64Str = Base64.encodeToString(source, Base64.NO_WRAP);
                long tt = System.currentTimeMillis() - t;
                MssLog.info("FileUtils", "msg base64 during : " + tt + "ms");

                return msgBase64Str;
            } else {
                return null;
            }
        }
    }


    /**
     * Looks up the MIME type from the name's extension in the JDK's FileNameMap, so "photo.png"
     * maps to "image/png" when the platform table knows it. An unknown extension yields null, so
     * callers need a fallback.
     */
    public static String getContentType(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, 12615714)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, 12615714);
        }
        return URLConnection.getFileNameMap().getContentTypeFor(filePath);
    }

    /**
     * Consumes the stream to its end and returns the 16-byte MD5 digest. Null input or any
     * exception gives null. The stream is closed in every case, so it cannot be read again
     * afterwards.
     */
    public static byte[] md5Stream(ByteArrayInputStream byteArrayInputStream) {
        if (PatchProxy.isSupport(new Object[]{byteArrayInputStream}, null, changeQuickRedirect, 3661849)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{byteArrayInputStream}, null, changeQuickRedirect, 3661849);
        }
        if (byteArrayInputStream == null) {
            return null;
        }

        byte[] hexDigest = null;
        byte[] buff = new byte[1024 * 8];
        int len;

        long t = System.currentTimeMillis();

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");


            // read returns -1 only at the end, and len can be smaller than the buffer on the last
            // chunk, so only the first len bytes are fed to the digest.
            while ((len = byteArrayInputStream.read(buff)) != -1) {
                md.update(buff, 0, len);
            }
            hexDigest = md.digest();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        long tt = System.currentTimeMillis() - t;
        MssLog.info("FileUtils", "file md5 during : " + tt + "ms");

        return hexDigest;

    }

    /**
     * Returns null for a null reference, a directory or a missing file before opening anything.
     * Otherwise it returns the digest of the whole file, or null if reading fails.
     */
    public static byte[] md5File(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 12017987)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 12017987);
        }
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }

        byte[] hexDigest = null;
        byte[] buff = new byte[1024 * 8];
        int len;

        long t = System.currentTimeMillis();
        FileInputStream in = null;
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);


            while ((len = in.read(buff)) != -1) {
                md.update(buff, 0, len);
            }
            hexDigest = md.digest();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // in stays null when the FileInputStream constructor throws, so close is attempted
            // only on a stream that was opened.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long tt = System.currentTimeMillis() - t;
        MssLog.info("FileUtils", "file md5 during : " + tt + "ms");

        return hexDigest;
    }

    /**
     * Copies an input stream to an output stream, with progress, and closes both streams
     *
     * @param in         Input stream
     * @param out        Output stream
     * @param total      Total byte count passed on to the listener
     * @param controller Listener notified of the bytes copied so far, may be null
     * @return true if the copy completed and the streams were closed, false on an I/O error
     */
    public static boolean copyWithProgress(InputStream in, OutputStream out, long total, UploadListener controller) {
        if (PatchProxy.isSupport(new Object[]{in, out, total, controller}, null, changeQuickRedirect, 11597206)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{in, out, total, controller}, null, changeQuickRedirect, 11597206);
        }
        if (in == null || out == null) {
            return false;
        }

        try {
            int count = -1;
            int bytes = 0;
            byte[] buffer = new byte[4096];

            // bytes is a running total, so the listener sees cumulative counts. With a 10000-byte
            // input and full 4096-byte reads it gets 4096, 8192, then 10000, each paired with the
            // same total, which is passed through unchecked.
            while ((count = in.read(buffer)) != -1) {
                bytes += count;
                out.write(buffer, 0, count);
                if (controller != null) {
                    controller.onProgress(bytes, total);
                }

            }
            // Flushing before returning true pushes buffered output out while the stream is still
            // open, before finally closes both streams.
            out.flush();
            return true;

        } catch (IOException ioe) {
            return false;
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException ioe) {
                return false;
            }
        }
    }

    /**
     * Same copying and closing behaviour with no progress reporting. The total of 0 is never read,
     * because the listener is null.
     */
    public static boolean copy(InputStream in, OutputStream out) {
        if (PatchProxy.isSupport(new Object[]{in, out}, null, changeQuickRedirect, 3517618)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{in, out}, null, changeQuickRedirect, 3517618);
        }
        return copyWithProgress(in, out, 0, null);
    }

}
