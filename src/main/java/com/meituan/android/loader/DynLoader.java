/*
 * Finds, loads and reports on native libraries by name, without downloading anything. findLibrary
 * looks in the storage center's "dynloader" directory first, then in the APK's native library
 * directory. load remembers successes in a process-wide map, so available and repeated loads skip
 * the work. Failures are logged and handed to the optional ErrorReporter rather than thrown.
 */
package com.meituan.android.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loader of native libraries that are not packed in the APK: a library is available when its
 * file lies in the dynamic library directory (or the APK's native library directory); loading
 * tries it and reports failure instead of throwing. No download source is configured, so a
 * download request reports failure.
 */
public class DynLoader {
    public static final String TAG = "DynLoader";
    public static final String DIR_CHANNEL = "dynloader";
    /**
     * Names that loaded successfully. Only TRUE is ever stored, so containsKey means the library
     * was loaded earlier in this process.
     */
    private static final Map<String, Boolean> LOADED = new ConcurrentHashMap<>();
    /**
     * Volatile so a reporter set on one thread is seen by the threads that load.
     */
    private static volatile ErrorReporter errorReporter;

    public static void setErrorReporter(ErrorReporter reporter) {
        errorReporter = reporter;
    }

    private static Context context() {
        return CIPStorageCenter.getContext();
    }

    /** The file of a library ("cronet" -> libcronet.so) when it can be found. */
    public static File findLibrary(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // "cronet" becomes "libcronet.so", while a name already ending in ".so" is used as is.
        String fileName = name.endsWith(".so") ? name : "lib" + name + ".so";
        Context ctx = context();
        // Without the storage center's context there is no directory to search.
        if (ctx == null) {
            return null;
        }
        // The dynamic directory is checked first, so a file placed there wins over the copy in the
        // APK's native library directory.
        File dyn = new File(CIPStorageCenter.requestFilePath(ctx, DIR_CHANNEL, null), fileName);
        if (dyn.isFile()) {
            return dyn;
        }
        ApplicationInfo info = ctx.getApplicationInfo();
        if (info != null && info.nativeLibraryDir != null) {
            File apk = new File(info.nativeLibraryDir, fileName);
            if (apk.isFile()) {
                return apk;
            }
        }
        return null;
    }

    /** Whether the library can be loaded; type is the kind of resource (1 = native library). */
    public static boolean available(String name, int type) {
        // type is ignored. The result is true when the library loaded before or a file for it
        // exists; nothing is loaded here.
        return LOADED.containsKey(name) || findLibrary(name) != null;
    }

    /**
     * The context is ignored; the storage center's context is used.
     */
    public static boolean available(Context context, String name, int type) {
        return available(name, type);
    }

    /**
     * appId is ignored.
     */
    public static boolean available(String appId, String name, int type) {
        return available(name, type);
    }

    /** Loads the library; false (and a report) when it is missing or fails to link. */
    public static boolean load(String name) {
        if (name == null) {
            return false;
        }
        // A library loaded once is not loaded again.
        if (Boolean.TRUE.equals(LOADED.get(name))) {
            return true;
        }
        File f = findLibrary(name);
        try {
            if (f != null) {
                System.load(f.getAbsolutePath());
            } else {
                // When no file is found, it falls back to the system's own search by plain name.
                System.loadLibrary(name);
            }
            LOADED.put(name, Boolean.TRUE);
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "load " + name + " failed: " + t);
            // The local copy keeps a concurrent setErrorReporter(null) from clearing the field
            // between the check and the call.
            ErrorReporter r = errorReporter;
            if (r != null) {
                r.report(t);
            }
            return false;
        }
    }

    /** Asks for libraries to be downloaded; without a download source this reports failure. */
    public static void toggleDownload(DynDownloadListener callback, DynParams params, boolean wifiOnly) {
        // Null or empty params count as failure. Otherwise it succeeds only if every library file
        // is already present; for ["a","b"] with only liba.so found, the callback gets failure.
        boolean allThere = params != null && !params.soList.isEmpty();
        if (params != null) {
            for (String so : params.soList) {
                if (findLibrary(so) == null) {
                    allThere = false;
                }
            }
        }
        if (callback != null) {
            if (allThere) {
                callback.onDynDownloadSuccess();
            } else {
                callback.onDynDownloadFailure();
            }
        }
    }

    /** Runs the callback when the named bundle is ready; the local loader is ready at once. */
    public static void runWhenReady(String bundle, ReadyCallback callback) {
        // bundle is ignored, and the callback runs synchronously on the caller's thread.
        if (callback != null) {
            callback.onReady();
        }
    }

    public static void registerInitCallback(String bundle, ReadyCallback callback) {
        runWhenReady(bundle, callback);
    }
}
