/*
 * Finds hot-patch files in the app's "robust" files folder and reports on them through
 * RobustCallBack. All state is static: the application context, the params provider and a
 * safe-mode flag. init prepares the folder when prepare has not run, while the safe-mode entry
 * points take their own context and work without it. Every path ends in applyLocal, which lists
 * the folder and reports each file.
 */
package com.meituan.robust.assistant.report;

import android.content.Context;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.PatchExecutorStartEndCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hot-patch client. Patches are files in the app's "robust" folder; the patch list server has no address in
 * this app, so a fetch reports failure and only local patches are tried. Applying one needs its dex classes loaded
 * into the process, which this runtime cannot do: each local patch is reported as not applied.
 */
public final class Robust {

    private static Context appContext;
    private static RobustParamsProvider paramsProvider;
    private static volatile boolean safeMode;

    private Robust() {
    }

    /** Remembers the context and makes the patch folder. */
    public static synchronized void prepare(Context context) {
        // The application context is kept when there is one, so the static field does not hold an
        // activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The mkdirs result is ignored; a folder that cannot be made just lists as empty later.
        patchDir(appContext).mkdirs();
    }

    /** Takes the app values and applies the patches kept on the device. */
    public static synchronized void init(Context context, RobustParamsProvider provider) {
        // Only the first call prepares; later calls keep the first context.
        if (appContext == null) {
            prepare(context);
        }
        paramsProvider = provider;
        // No callback is passed, so init reports nothing.
        applyLocal(appContext, null);
    }

    /** Safe mode: fetches the patch list (no server: fails), then applies the local patches. */
    public static boolean handlePatchSafeMode(Context context, String appId, String appVersion, String channel,
            long userId, String uuid, String extra, RobustCallBack callBack, PatchExecutorStartEndCallBack startEnd) {
        // Stays set until closeSafeMode.
        safeMode = true;
        startEnd.start();
        try {
            callBack.logNotify("no patch server for app " + appId + " " + appVersion, "handlePatchSafeMode");
            callBack.onPatchListFetched(false, true, Collections.<Patch>emptyList());
            // applyLocal always returns 0, so this returns false.
            return applyLocal(context, callBack) > 0;
        } finally {
            startEnd.end();
        }
    }

    /** Safe mode: applies the patches kept on the device. */
    public static void applyPatchLocalInSafeMode(Context context, RobustCallBack callBack,
            PatchExecutorStartEndCallBack startEnd) {
        safeMode = true;
        startEnd.start();
        try {
            applyLocal(context, callBack);
        } finally {
            startEnd.end();
        }
    }

    public static void closeSafeMode() {
        safeMode = false;
    }

    public static boolean isSafeMode() {
        return safeMode;
    }

    public static RobustParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    private static File patchDir(Context context) {
        return new File(context.getFilesDir(), "robust");
    }

    /** Returns how many local patches were applied (none can be here). */
    private static int applyLocal(Context context, RobustCallBack callBack) {
        List<Patch> patches = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which yields no patches.
        File[] files = patchDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                patches.add(new Patch(file.getName(), file.getAbsolutePath()));
            }
        }
        for (Patch patch : patches) {
            if (callBack != null) {
                // Each patch is reported once as an exception and once as not applied; with a null
                // callback the loop does nothing.
                callBack.exceptionNotify(new UnsupportedOperationException("patch classes cannot be loaded here"),
                        patch.getName());
                callBack.onPatchApplied(false, patch);
            }
        }
        return 0;
    }
}
