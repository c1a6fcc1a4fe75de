/*
 * Starts the app with privacy consent saved, then feeds two storage-clean configs through Horn's
 * receive hook and checks what StorageCleaner.config holds after each one. The order matters:
 * consent and initAppCreate must run first, and the STORAGE_CLEAN_INIT report of "ok" is the
 * precondition for a push to reach a registered callback at all.
 */
package com.rentenia.android.sellermp.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.horn.Horn;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The storage-clean config pushed through Horn reaches the callback the app registered; a broken push keeps the old config. */
@RunWith(RobolectricTestRunner.class)
public class StorageCleanerTest {

    @Test
    public void hornPushReplacesTheCleanConfigAndABrokenPushKeepsIt() {
        // The static prefs field is reset before consent is saved, so state left in it by another
        // test cannot carry over.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("STORAGE_CLEAN_INIT"));

        Horn.onConfigReceived("klseller_android_storage_clean",
                "{\"enable\":true,\"limitSizeConfig\":{\"appLaunch\":{\"tempDirSizeLimit\":50,"
                        + "\"usrTmpFilesSizeLimit\":20,\"cleanDuration\":3600,\"retryCount\":3}}}");
        // The looper is drained before config is read, because the test expects the push to be
        // handled on the main thread.
        ShadowLooper.idleMainLooper();
        CleanConfig pushed = StorageCleaner.config;
        assertNotNull(pushed);
        assertTrue(pushed.enabled);
        assertEquals(50, pushed.limitSizeConfigs.get("appLaunch").tempDirSizeLimit);
        assertEquals(3, pushed.limitSizeConfigs.get("appLaunch").retryCount);

        // A body that is not JSON must leave the very same instance in place; assertSame checks
        // identity, so even an equal replacement object would fail.
        Horn.onConfigReceived("klseller_android_storage_clean", "{not json");
        ShadowLooper.idleMainLooper();
        assertSame(pushed, StorageCleaner.config);
    }
}
