/*
 * Runs app creation with privacy accepted and turns add_custom_details on by pushing a config
 * through Horn under the FFP config key. It then subscribes to the event center for PageStepEvent
 * and invokes ffpAddCustomDetails through a freshly built ApiPortal. The source JSON names the
 * API, a page path, a step time and a custom ffp_biz_step map. The test polls until both the API
 * answer and the posted step have arrived. The answer must carry code 200, and the step must keep
 * the page path without its scheme, the step time and the custom detail.
 */
package com.meituan.android.common.weaver.impl.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** ffpAddCustomDetails through the bridge: with the feature on in the app's FFP config, a business step reaches the event center. */
@RunWith(RobolectricTestRunner.class)
public class FFPAddCustomDetailsAPITest {

    @Test
    public void aBusinessStepIsPostedOnceTheConfigTurnsTheFeatureOn() throws Exception {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("ffp2.init"));
        Horn.onConfigReceived("ffp_config_klseller", "{\"feature_switch\":{\"add_custom_details\":true}}");
        // Idles the main looper right after the config push so that anything the push posted has
        // run before the API is called.
        ShadowLooper.idleMainLooper();

        final AtomicReference<PageStepEvent> posted = new AtomicReference<>();
        // Only PageStepEvent is kept. Other events are ignored, and a later step overwrites an
        // earlier one.
        EventCenter.Subscriber subscriber = new EventCenter.Subscriber() {
            @Override
            public void onEvent(Object event) {
                if (event instanceof PageStepEvent) {
                    posted.set((PageStepEvent) event);
                }
            }
        };
        EventCenter.getInstance().register(subscriber, EventCenter.Subscriber.class);
        final AtomicReference<String> answer = new AtomicReference<>();
        // The step time is 100 ms in the past and so differs from the DataBean timestamp. The
        // assertions therefore show that the step keeps the timestamp from args.
        long stepTime = System.currentTimeMillis() - 100;
        new ApiPortal.Builder().build().invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis())
                .setSource("{\"name\":\"ffpAddCustomDetails\",\"scope\":\"default\",\"args\":{"
                        + "\"pagePath\":\"imeituan://www.meituan.com/shop/home\",\"timestamp\":" + stepTime + ","
                        + "\"stepLevel\":\"ONLINE_METRICS\",\"customDetails\":{\"ffp_biz_step\":{\"shop_loaded\":" + stepTime + "}}}}")
                .build(), new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        // Polls up to 100 rounds of 20 ms, idling the main looper each round, until both the
        // callback answer and the event have arrived.
        for (int i = 0; i < 100 && (answer.get() == null || posted.get() == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The subscriber is removed before the assertions, so it leaves the shared event center
        // whatever the outcome.
        EventCenter.getInstance().unregister(subscriber, EventCenter.Subscriber.class);

        // Success and failure both store their data, so the message shows the whole answer when
        // code 200 is missing.
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).contains("\"code\":200"));
        PageStepEvent step = posted.get();
        assertNotNull(step);
        assertEquals("ps:biz", step.getType());
        // The part before :// is dropped, leaving a path that starts with the host.
        assertEquals("/www.meituan.com/shop/home", step.pagePath);
        assertEquals(stepTime, step.getTimestamp());
        assertEquals(stepTime, ((Number) step.extras.get("shop_loaded")).longValue());
    }
}
