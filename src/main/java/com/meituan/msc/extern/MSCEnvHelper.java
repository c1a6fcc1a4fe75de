/*
 * Keeps process-wide static references that the host hands to the container: env info, application
 * context, city, user and location sources, an init hook and a tag map. init or ensureContext sets
 * the context and registers the application with ActivityRecordManager. Most getters return null
 * until the matching setter runs, and getSharedPreferences needs the context first. cleanTempFiles
 * trims an app's temporary directories on an executor and reports through LoadCallback.
 */
package com.meituan.msc.extern;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.modules.container.ActivityRecordManager;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The container's hold on the host: its context, env info, city and user sources. */
public final class MSCEnvHelper {
    /**
     * isInited looks only at this field, so a host that has only called ensureContext still counts
     * as not initialised.
     */
    private static volatile IEnvInfo envInfo;
    private static volatile Context context;
    private static volatile CityController cityController;
    private static volatile MSCUserCenter userCenter;
    private static volatile com.meituan.msc.modules.api.map.ILocationLoaderProvider locationLoaderProvider;
    private static volatile ContextInitializer hostInitializer;
    /**
     * ConcurrentHashMap rejects null keys and values, so setTag with either one null throws
     * NullPointerException.
     */
    private static final Map<String, Object> tags = new ConcurrentHashMap<>();

    private MSCEnvHelper() {
    }

    /**
     * Synchronized so concurrent init calls do not interleave; a null info clears envInfo but
     * keeps any context set earlier.
     */
    public static synchronized void init(IEnvInfo info) {
        envInfo = info;
        if (info != null && info.getApplicationContext() != null) {
            // Keeps the application context of whatever context the host supplies, so an activity
            // context handed over is not held.
            context = info.getApplicationContext().getApplicationContext();
            if (context instanceof Application) {
                ActivityRecordManager.INSTANCE.register((Application) context);
            }
        }
        MSCLogger.info("MSCEnvHelper", "init", info == null ? null : info.getAppID());
    }

    public static boolean isInited() {
        return envInfo != null;
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    public static Context getContext() {
        return context;
    }

    /** Used before init by a host that only has a context (the container's own activity). */
    public static void ensureContext(Context ctx) {
        // Does nothing once a context exists, so it never replaces a context that init set
        // earlier.
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
            if (context instanceof Application) {
                ActivityRecordManager.INSTANCE.register((Application) context);
            }
        }
    }

    /** What the host runs to set the container up when the container is used before the host did. */
    public static void setHostInitializer(ContextInitializer initializer) {
        hostInitializer = initializer;
    }

    /** Runs the host's initializer (once the container has a context at least). */
    public static void startHostInit(Context ctx) {
        // ctx is dereferenced when the initializer runs, so it must not be null in that case.
        ensureContext(ctx);
        ContextInitializer initializer = hostInitializer;
        // The initializer runs only while envInfo is unset, so until init is called, every call
        // runs it again.
        if (initializer != null && !isInited()) {
            initializer.init(ctx.getApplicationContext());
        }
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // Throws NullPointerException when neither init nor ensureContext has set a context.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCityController(CityController controller) {
        cityController = controller;
    }

    public static CityController getCityController() {
        return cityController;
    }

    public static void setMSCUserCenter(MSCUserCenter center) {
        userCenter = center;
    }

    public static MSCUserCenter getMSCUserCenter() {
        return userCenter;
    }

    public static void setILocationLoaderProvider(com.meituan.msc.modules.api.map.ILocationLoaderProvider provider) {
        locationLoaderProvider = provider;
    }

    /** The host's location loader provider; without one, every loader asked for is null. */
    public static com.meituan.msc.modules.api.map.ILocationLoaderProvider getILocationLoaderProvider() {
        // Reads the volatile field once, so the null check and the return use the same value.
        com.meituan.msc.modules.api.map.ILocationLoaderProvider provider = locationLoaderProvider;
        if (provider != null) {
            return provider;
        }
        // Builds a new fallback on every call whose createLocationLoader returns null, so callers
        // can skip a null check on the provider but must check the loader.
        return new com.meituan.msc.modules.api.map.ILocationLoaderProvider() {
            @Override
            public com.meituan.msc.modules.api.map.MapView createLocationLoader(android.app.Activity activity, com.meituan.msi.provider.LocationParam param) {
                return null;
            }
        };
    }

    public static void setTag(String key, Object value) {
        tags.put(key, value);
    }

    public static Object getTag(String key) {
        return tags.get(key);
    }

    /**
     * Trims an app's temporary files ("tmp") and user temp files ("usr") to the given sizes in MB,
     * oldest files first; a negative limit leaves that area alone. Runs in the background.
     */
    public static void cleanTempFiles(final Context ctx, final String appId, final String scene, final int tempDirSizeLimit,
                                      final int usrTmpFilesSizeLimit, final LoadCallback<Void> callback) {
        MSCExecutors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app's files live under the internal files dir at msc/<appId>, with tmp
                    // and usr beneath it.
                    File appDir = new File(ctx.getFilesDir(), "msc/" + appId);
                    // tmp is trimmed before usr, and an exception in the first skips the second
                    // and goes to onFail.
                    trimDirectory(new File(appDir, "tmp"), tempDirSizeLimit);
                    trimDirectory(new File(appDir, "usr"), usrTmpFilesSizeLimit);
                    MSCLogger.info("MSCEnvHelper", "cleanTempFiles done", appId, scene);
                    if (callback != null) {
                        // The callback runs on the executor thread, not on the caller's thread.
                        callback.onSuccess(null);
                    }
                } catch (Exception e) {
                    MSCLogger.error("MSCEnvHelper", "cleanTempFiles failed", appId, scene, e);
                    if (callback != null) {
                        callback.onFail(e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Sums every file under dir, then deletes files oldest-modified first until the total fits: 12
     * MB of files with a 10 MB limit deletes the oldest files until at least 2 MB is gone.
     */
    private static void trimDirectory(File dir, int limitMb) {
        // Only a negative limit is skipped, so a limit of 0 empties the area.
        if (limitMb < 0 || !dir.isDirectory()) {
            return;
        }
        List<File> files = new ArrayList<>();
        collectFiles(dir, files);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // The long multiplication avoids int overflow: 3000 MB is 3145728000 bytes, which is
        // beyond the int range.
        long limit = limitMb * 1024L * 1024L;
        if (total <= limit) {
            return;
        }
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending lastModified puts the oldest files first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : sorted) {
            if (total <= limit) {
                break;
            }
            long size = f.length();
            // A file that cannot be deleted is passed over and its size stays counted, so the loop
            // can end with the total still above the limit.
            if (f.delete()) {
                total -= size;
            }
        }
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles gives null for a directory it cannot read, and that directory's files are left
        // out of the total.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                // Only files are collected, so emptied subdirectories remain.
                out.add(child);
            }
        }
    }

    /**
     * Always returns false here.
     */
    public static boolean needHideFirstPageNavigationBarBackImage() {
        return false;
    }
}
