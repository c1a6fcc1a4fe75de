/*
 * Helpers for main-thread dispatch, for the window set-up of trampoline screens, and for opening
 * web pages with query parameters through an optional web container route.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Map;

/**
 * Passport helpers.
 */
public class Utils {
    /**
     * Created once and bound to the main looper, so tasks posted from any thread run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; there the task runs
        // synchronously, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Makes a trampoline screen invisible: a transparent window opened without a transition. */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero for both animation resources means the screen switches with no transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the web page with the parameters added to its query, in the app's web container (the KNB web route)
     * or, when none is set up, in whatever views the URL.
     */
    public static void openWebPage(Context context, String url, Map<String, String> params) {
        // Nothing opens for a null context or an empty URL.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder page = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Parameters are appended, so a name already present in the URL ends up there
                // twice.
                page.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        KNBWebManager.IEnvironment environment = KNBWebManager.getEnvironment();
        String webRoute = environment == null ? null : environment.getWebviewUri();
        // With a container route, the whole page URL becomes its url parameter: route r and page p
        // give r?url= followed by the encoded p.
        Uri target = TextUtils.isEmpty(webRoute) ? page.build()
                : Uri.parse(webRoute).buildUpon().appendQueryParameter("url", page.build().toString()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, target);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws if no installed activity can view the target URI.
        context.startActivity(intent);
    }
}
