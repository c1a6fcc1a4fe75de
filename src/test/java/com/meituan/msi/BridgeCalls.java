/*
 * Test helpers that let a Robolectric test act as a page. startApp stores privacy consent and then
 * runs the application's init, pagePortal builds an ApiPortal around an ApiContext that always
 * reports RESUMED, and call invokes an API through a portal and blocks until a callback arrives or
 * time runs out, running the main looper meanwhile. Tests call startApp before they build portals.
 */
package com.meituan.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test support: starts the app as a user who agreed to the privacy terms and calls bridge APIs as a page does. */
public final class BridgeCalls {
    private BridgeCalls() {
    }

    /** Runs the app's start (its init tasks, msi.init among them). */
    public static void startApp() {
        // PrivacyResult.prefs is static, so it is reset before the agreed result is saved;
        // initAppCreate runs only after consent is stored.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
    }

    /** A portal of a page shown in a new activity. */
    public static ApiPortal pagePortal() {
        return pagePortal(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A portal of a page shown in the given activity. */
    public static ApiPortal pagePortal(final Activity activity) {
        // This context's startActivityForResult does nothing, so an API that opens another
        // activity gets no result through this portal.
        return new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return activity;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return activity;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            }
        }).build();
    }

    public static DataBean request(String json) {
        // The whole JSON request string becomes the bean's source, stamped with the current time.
        return new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(json).build();
    }

    /** Calls the API through a portal with no page and waits (up to 2 s) for its answer; null when none came. */
    public static String call(String json) throws InterruptedException {
        return call(new ApiPortal.Builder().build(), json);
    }

    /** Calls the API and waits (up to 2 s, running the main looper) for its answer; null when none came. */
    public static String call(ApiPortal portal, String json) throws InterruptedException {
        return call(portal, json, 2000);
    }

    /** Calls the API and waits (up to waitMillis, running the main looper) for its answer; null when none came. */
    public static String call(ApiPortal portal, String json, long waitMillis) throws InterruptedException {
        // A one-element array lets the anonymous callback write the answer this method returns.
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Success and failure both store the reply and release the latch, so the caller reads
        // either kind the same way.
        portal.invoke(request(json), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
                done.countDown();
            }

            @Override
            public void onFail(String data) {
                answer[0] = data;
                done.countDown();
            }
        });
        // Waits in 20 ms slices and idles the main looper between them so callbacks posted there
        // can run; 2000 ms gives 100 slices and 30 ms gives only 1. If the latch is never
        // released, answer[0] stays null.
        for (int i = 0; i < waitMillis / 20 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }
}
