/*
 * Drives offline bundle loading through Horn configs pushed with Horn.onConfigReceived. The index
 * config recce_offline_bundles maps a business name to the name of that business's own config,
 * which enables it and white-lists versions. A bundle file with a matching md5 is placed where
 * RecceOfflineFile2 keeps it. RecceContext.loadBundle then reports through its callback whether it
 * loaded and from which source. The configs stay set between tests, so tearDown clears every
 * config name the tests push.
 */
package com.meituan.android.recce.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

/** A page's bundle is found among the bundles kept on the device for a business that the Horn offline config enables. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBundleLoadTest {

    /**
     * Pushing null for each config name used below leaves no enabled business behind for the next
     * test.
     */
    @After
    public void tearDown() {
        Horn.onConfigReceived("recce_offline_cashier_t", null);
        Horn.onConfigReceived("recce_offline_cashier_d", null);
        Horn.onConfigReceived("recce_offline_bundles", null);
    }

    @Test
    public void keptBundleOfAnEnabledBusinessIsLoadedForThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the app and its home stage, then drains the main looper so that their posted work
        // has run before any config arrives.
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // The index names the config of business cashier_t. The business config that follows
        // enables it and white-lists 1.2.0, the version the kept file is made for.
        Horn.onConfigReceived("recce_offline_bundles", "{\"bundleHornConfigNames\":{\"cashier_t\":\"recce_offline_cashier_t\"}}");
        Horn.onConfigReceived("recce_offline_cashier_t", "{\"enable\":true,\"whiteList\":[\"1.2.0\"]}");

        RecceOfflineFile2 kept = RecceOfflineFile2.fromVersion(app, "cashier_t", "1.2.0");
        byte[] bundle = "wasm-bundle".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(kept.getPath(app))) {
            out.write(bundle);
        }
        // The recorded md5 is the lowercase hex of the bundle's own digest, so the kept file
        // passes its hash check.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bundle)) {
            md5.append(String.format("%02x", b));
        }
        kept.setMd5(app, md5.toString());

        // The page URL names cashier_t, the business configured above, with bizpay as the second
        // builder argument.
        RecceContext recce = new RecceContext(app, RecceContext2.newBuilder(app, "recce://pay/cashier_t", "bizpay").build());
        AtomicReference<String> result = new AtomicReference<>();
        recce.loadBundle((ok, source) -> result.set(ok + " " + source));
        // Loading finishes asynchronously. The loop polls up to 150 times, 20 ms apart (about 3
        // seconds), draining the main looper each time so that callbacks posted to it can run.
        for (int i = 0; i < 150 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The kept bundle is reported with source NET_CACHE, and the host run data points at
        // exactly that file.
        assertEquals("true NET_CACHE", result.get());
        assertEquals(kept.getPath(app), recce.getHostRunData().getPath());
        recce.destroy();
    }

    @Test
    public void businessConfigWithABadlyTypedFieldKeepsItsOtherFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        // "time_out" is no number, so the config is filled field by field
        Horn.onConfigReceived("recce_offline_bundles", "{\"bundleHornConfigNames\":{\"cashier_d\":\"recce_offline_cashier_d\"}}");
        Horn.onConfigReceived("recce_offline_cashier_d", "{\"enable\":true,\"whiteList\":[\"1.2.0\"],\"time_out\":\"3s\",\"default_version\":\"1.2.0\"}");
        // Draining the looper lets the config update reach the manager before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecceOfflineHornBusinessBean business = RecceOfflineHornManager.getInstance().getBusiness("cashier_d");
        // default_version and enable both arrive even though time_out cannot be read as a number.
        assertEquals("1.2.0", business.getDefaultVersion());
        assertTrue(business.isEnable());
    }

    @Test
    public void unlistedBusinessWithoutBundleFailsToLoad() throws Exception {
        // No home stage is started and nothing is drained before the push; the failing lookup
        // needs no business config.
        Application app = RuntimeEnvironment.getApplication();
        BridgeCalls.startApp();
        // the offline config lists another business only, and no bundle of this one is kept or preset
        Horn.onConfigReceived("recce_offline_bundles", "{\"bundleHornConfigNames\":{\"cashier_t\":\"recce_offline_cashier_t\"}}");
        RecceContext recce = new RecceContext(app, RecceContext2.newBuilder(app, "recce://pay/cashier_none", "bizpay").build());
        AtomicReference<String> result = new AtomicReference<>();
        recce.loadBundle((ok, source) -> result.set(ok + " " + source));
        for (int i = 0; i < 150 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed load reports false with a null source, which the string concatenation renders
        // as "false null".
        assertEquals("false null", result.get());
        recce.destroy();
    }
}
