package com.meituan.msi.util.file;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.FileProvider2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/** File helpers of the APIs: hashes, names and sizes, bitmap saving and the path allow-list. */
public class FileUtils {
    public static final int MODE_READ = 2;

    public static String md5(byte[] bytes) {
        return digest("MD5", bytes);
    }

    public static String sha256(byte[] bytes) {
        return digest("SHA-256", bytes);
    }

    public static String md5(File file) {
        return digest("MD5", file);
    }

    public static String sha256(File file) {
        return digest("SHA-256", file);
    }

    private static String digest(String algorithm, byte[] bytes) {
        // Null input gives "" rather than the digest of empty data.
        if (bytes == null) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    private static String digest(String algorithm, File file) {
        // A missing file or a directory gives "".
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB blocks, so large files are never held in memory whole.
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking stops negative bytes from sign-extending, so -1 prints as "ff"; MD5 gives 32
            // lowercase hex characters and SHA-256 gives 64.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // A directory or a missing file reports 0, the same as an empty file.
        return file.isFile() ? file.length() : 0;
    }

    /** A path inside a .dio package archive. */
    public static boolean isDioPath(String path) {
        // Matches ".dio" anywhere in the path, not only as an extension.
        return path != null && path.contains(".dio");
    }

    /**
     * Whether the page may use the path: its container's virtual paths, or local files inside the app's own
     * directories (files, cache, external files).
     */
    public static boolean isPathAllowed(String path, MsiContext context, int mode) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Paths in the container's scheme are accepted without the local directory checks.
        if (path.startsWith(FileProvider2.SCHEME)) {
            return true;
        }
        String local = path.startsWith("file://") ? path.substring("file://".length()) : path;
        // Any "..", even inside a name such as "a..b", rejects the path, so a prefix match cannot
        // be escaped by climbing out of the directory.
        if (local.contains("..")) {
            return false;
        }
        android.content.Context app = MsiEnvironment.getContext();
        if (app == null) {
            return false;
        }
        // Plain string prefix checks against the app's data, files and cache directories, and the
        // parent of its external files directory.
        String dataDir = app.getApplicationInfo().dataDir;
        File external = app.getExternalFilesDir(null);
        return (dataDir != null && local.startsWith(dataDir))
                || local.startsWith(app.getFilesDir().getAbsolutePath())
                || local.startsWith(app.getCacheDir().getAbsolutePath())
                || (external != null && local.startsWith(external.getParentFile().getAbsolutePath()));
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            // Missing parent directories are created first; if that fails, opening the stream
            // throws and false is returned.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns the result of compress, so a failed encode also gives false; quality is
            // ignored by lossless formats.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
