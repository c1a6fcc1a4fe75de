/*
 * Maps a container's virtual file paths to real files. The constructor fixes a root under the
 * app's files directory and a cache root under its cache directory, both named by container id.
 * getRealPath resolves page paths against them, and the directory getters create their folders on
 * each call.
 */
package com.meituan.msi.provider;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Files of one container: a temp and a user directory under the app's files dir, addressed by the page
 * with virtual paths "msifile://tmp/NAME" and "msifile://usr/NAME".
 */
public class FileProvider2 {
    public static final String SCHEME = "msifile://";
    public static final String TMP = SCHEME + "tmp/";
    public static final String USR = SCHEME + "usr/";

    public final File rootDir;
    public final File cacheRoot;

    public FileProvider2(Context context, String containerId) {
        // Null or empty ids share the "default" folder.
        String id = TextUtils.isEmpty(containerId) ? "default" : containerId;
        rootDir = new File(new File(context.getFilesDir(), "msi"), id);
        cacheRoot = new File(new File(context.getCacheDir(), "msi"), id);
    }

    public File getTempDir() {
        // mkdirs is called every time and its result is not checked; an existing directory is
        // simply returned.
        File dir = new File(rootDir, "tmp");
        dir.mkdirs();
        return dir;
    }

    public File getUserDir() {
        File dir = new File(rootDir, "usr");
        dir.mkdirs();
        return dir;
    }

    public File getCacheDir() {
        cacheRoot.mkdirs();
        return cacheRoot;
    }

    /** A new unique file name in the temp directory keeping the given name's extension. */
    public String getTempFileName(String name, int index) {
        String ext = "";
        if (name != null) {
            // The last dot decides the extension: "a.tar.gz" keeps ".gz", and a name without a dot
            // gets none.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                ext = name.substring(dot);
            }
        }
        // Time, index and name hash keep names apart: "a.jpg" with index 2 gives
        // "tmp_<millis>_2_<hash>.jpg".
        return "tmp_" + System.currentTimeMillis() + "_" + index + "_" + Math.abs((name == null ? "" : name).hashCode()) + ext;
    }

    /** Virtual path of a file in the temp directory. */
    public String getTempFilePath(String name) {
        // The name is appended as given; nothing checks that the file exists.
        return TMP + name;
    }

    /** Local path of a virtual path ("msifile://tmp|usr/..."), a "file://" URL or a plain path; null for others. */
    public String getRealPath(String path) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith(TMP)) {
            return new File(getTempDir(), path.substring(TMP.length())).getAbsolutePath();
        }
        if (path.startsWith(USR)) {
            return new File(getUserDir(), path.substring(USR.length())).getAbsolutePath();
        }
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        if (path.startsWith("/")) {
            return path;
        }
        if (path.contains("://")) {
            return null;
        }
        // Remaining relative paths resolve against rootDir: "a/b.txt" becomes <rootDir>/a/b.txt.
        return new File(rootDir, path).getAbsolutePath();
    }
}
