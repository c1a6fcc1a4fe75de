/*
 * Runs app creation with privacy accepted and pushes Horn configs under the FFP config key to
 * switch features on and back off. One test opens two activities with page_stack on and reads the
 * reference page from PageStacker's shared instance. The other loads the render-end listener that
 * the service loader registers as MSIEndPublisher, reports a render end, and captures what an MSI
 * event dispatcher receives under ffp_end. Each test pushes {} afterwards so that the switches do
 * not carry into later tests.
 */
package com.meituan.android.common.weaver.impl.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.weaver.impl.PageStacker;
import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;
import com.meituan.msi.StorageManager;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * First-screen metrics from ffp2.init: a page's render end, given to the listener the service loader names, reaches MSI
 * pages once the FFP config turns point info on; opened activities make up the page stack.
 */
@RunWith(RobolectricTestRunner.class)
public class FfpRenderEndTest {

    /**
     * Two empty activity classes give the page stack two distinct class names to record.
     */
    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    @Test
    public void openedActivitiesMakeUpThePageStack() throws Exception {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        Horn.onConfigReceived("ffp_config_klseller", "{\"feature_switch\":{\"page_stack\":true}}");
        ShadowLooper.idleMainLooper();

        Robolectric.buildActivity(FirstActivity.class).setup();
        // The short pause keeps the two activities from being recorded in the same millisecond.
        Thread.sleep(5);
        Robolectric.buildActivity(SecondActivity.class).setup();
        // At the current time the current page is SecondActivity, so its reference is the page
        // before it, FirstActivity.
        Map<String, Object> ref = PageStacker.getInstance().getReferencePages(System.currentTimeMillis());
        // The switch is turned off after the map has already been read, so the assertion is
        // unaffected.
        Horn.onConfigReceived("ffp_config_klseller", "{}");
        ShadowLooper.idleMainLooper();
        assertEquals(FirstActivity.class.getName(), ref.get("ref_page"));
    }

    @Test
    public void renderEndIsPublishedToPages() {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("ffp2.init"));
        Horn.onConfigReceived("ffp_config_klseller", "{\"feature_switch\":{\"ffp_point_info\":true}}");
        ShadowLooper.idleMainLooper();

        // Exactly one listener must be registered under that name.
        List<FFPRenderEndListener> listeners = ServiceLoaderManager.loadServices(FFPRenderEndListener.class, "MSIEndPublisher");
        assertEquals(1, listeners.size());
        listeners.get(0).onFFPRenderEnd(new FFPRenderEndListener.FFPRenderEndInfo("shop/home", 1234L));

        final AtomicReference<String> received = new AtomicReference<>();
        // The dispatcher is added after onFFPRenderEnd and still receives ffp_end. The render end
        // is therefore not dispatched inside that call but arrives during the main-looper idle
        // below.
        StorageManager.addEventDispatcher(new EventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
                if ("ffp_end".equals(name)) {
                    received.set(message);
                }
            }
        });
        Horn.onConfigReceived("ffp_config_klseller", "{}");
        ShadowLooper.idleMainLooper();
        assertNotNull(received.get());
        // The message is matched as text, checking for the page name and for the end time passed
        // above.
        assertTrue(received.get(), received.get().contains("\"page_name\":\"shop/home\""));
        assertTrue(received.get(), received.get().contains("\"end_time\":1234"));
    }
}
