/*
 * Two tests drive bindNestedScrollViews and unbindNestedScrollViews through ApiPortal after
 * booting the app. The first uses a portal built without an ApiContext, so no page is available.
 * The second supplies a resumed activity and a ReactApplicationContext whose UIManagerModule
 * answers every native-module lookup, then passes a tag that is not a number. call sends the raw
 * JSON request and returns whichever callback text arrived, pumping the main looper while it
 * waits.
 */
package com.meituan.android.mrn.msi.api.nestedscroll;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;
import com.rentenia.android.sellermp.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** The mrn nested-scroll APIs through the MSI dispatcher: outside an MRN page there is no view to bind, and an unknown token is refused. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollApiTest {

    @Test
    public void bindOutsideAPageFailsAndUnknownTokenIsRefused() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        // Drains main-looper work queued during startup so it does not run in the middle of the
        // API call.
        ShadowLooper.idleMainLooper();
        ApiPortal portal = new ApiPortal.Builder().build();
        // Tags are sent as strings. The numeric tags and scroll settings are otherwise well
        // formed, so the failure comes from the missing page.
        String bind = call(portal, "{\"name\":\"bindNestedScrollViews\",\"scope\":\"mrn\",\"args\":"
                + "{\"mainScrollViewTag\":\"11\",\"subScrollViewTag\":\"12\",\"scrollDirection\":0,\"maxOffset\":100}}");
        // The reply is matched on the text catch error, the same text the non-numeric case
        // produces below.
        assertTrue(bind, bind.contains("catch error"));
        // t1 was never returned by a bind, so the unbind is refused with invalid token.
        String unbind = call(portal, "{\"name\":\"unbindNestedScrollViews\",\"scope\":\"mrn\",\"args\":{\"token\":\"t1\"}}");
        assertTrue(unbind, unbind.contains("invalid token"));
    }

    @Test
    public void nonNumericTagIsReportedNotThrown() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        ShadowLooper.idleMainLooper();
        final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            // A real UIManagerModule with no views registered; getNativeModule below casts it to
            // any requested type.
            final UIManagerModule uiManager = new UIManagerModule(this);

            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                return type.cast(uiManager);
            }
        };
        final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal portal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return page;
            }

            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return reactContext;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            }
        }).build();
        // mainScrollViewTag is "main", which is not a number, while the other arguments match the
        // first test.
        String bind = call(portal, "{\"name\":\"bindNestedScrollViews\",\"scope\":\"mrn\",\"args\":"
                + "{\"mainScrollViewTag\":\"main\",\"subScrollViewTag\":\"12\",\"scrollDirection\":0,\"maxOffset\":100}}");
        // The parse failure comes back as reply text instead of escaping the dispatcher as an
        // exception.
        assertTrue(bind, bind.contains("catch error"));
    }

    private static String call(ApiPortal portal, String request) throws InterruptedException {
        final AtomicReference<String> answer = new AtomicReference<>();
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build(),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        // The loop gives up after about two seconds (100 × 20 ms). String.valueOf then turns a
        // missing reply into "null", which fails the contains checks.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return String.valueOf(answer.get());
    }
}
