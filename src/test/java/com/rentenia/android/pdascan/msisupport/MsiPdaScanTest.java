/*
 * Drives a PDA scan from end to end. The appCreate stage runs with privacy consent, a remote
 * config switches scanning on, and a page registers through the kl bridge. A scanner broadcast
 * must then come back out of the portal's event dispatcher as exactly one pdaScanEvent. Events are
 * collected in a CopyOnWriteArrayList because they may be added off the test thread while the test
 * polls.
 */
package com.rentenia.android.pdascan.msisupport;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meituan.android.common.horn.Horn;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;
import com.rentenia.android.sellermp.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** A page registers for PDA scans; the scanner's result broadcast reaches it as pdaScanEvent. */
@RunWith(RobolectricTestRunner.class)
public class MsiPdaScanTest {

    @Test
    public void scannerResultReachesTheRegisteredPage() throws Exception {
        // the user agrees to the privacy policy: the appCreate stage (with the PDA scan init task) runs
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        // Drains whatever the init stage posted to the main looper before the config arrives.
        ShadowLooper.idleMainLooper();
        // The config is delivered only after the init stage has been drained. It enables scanning
        // for every device model in the "*" list, from API level 21 up.
        Horn.onConfigReceived("pda_common_config",
                "{\"enable\":true,\"supportDeviceList\":[\"*\"],\"minAndroidApiLevel\":21}");
        ShadowLooper.idleMainLooper();
        final List<String> events = new CopyOnWriteArrayList<>();
        ApiPortal portal = new ApiPortal.Builder().setEventDispatcher(new MsiEventDispatcher() {
            public void dispatch(EventType type, String name, String message, BroadcastEvent event) {
                if ("pdaScanEvent".equals(name)) { // other parts' page events (e.g. ffp_end) are not this job's
                    events.add(name + " " + message);
                }
            }
        }).build();
        final AtomicReference<String> answer = new AtomicReference<>();
        // The broadcast goes out only after this registration has answered with code 200, so the
        // page is registered when the scan result comes in.
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis())
                .setSource("{\"name\":\"registerPdaScanListener\",\"scope\":\"kl\",\"args\":{}}").build(),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answer.get(), answer.get().contains("\"code\":200"));
        // Plays the scanner: the result action carries the barcode in the "value" extra.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.intent.action.SCANRESULT").putExtra("value", "6901234567892"));
        // Polls up to 50 rounds of 20 ms. A list that is still empty afterwards fails the
        // assertion below, with the list printed.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Requiring size 1 also rules out the same scan being delivered twice.
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("pdaScanEvent ")
                && events.get(0).contains("\"barCode\":\"6901234567892\"")
                && events.get(0).contains("\"success\":true"));
    }
}
