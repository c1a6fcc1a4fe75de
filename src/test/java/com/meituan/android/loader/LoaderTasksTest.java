/*
 * Runs the app start through BridgeCalls and checks that the dynloader, update and thread init
 * tasks each reported ok, then tries each loader in turn. A library name that does not exist must
 * fail to load, reach the error listener with ERROR_NOT_FOUND, and be unavailable to DynLoader. A
 * stored user id of 0 must reach the update config as -1. A Jarvis fixed pool must run its work on
 * threads named after it.
 */
package com.meituan.android.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.soloader.SoLoaderFacade;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.msi.BridgeCalls;
import com.sankuai.android.jarvis.Jarvis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** The loader tasks of the start: a missing native library is reported, the update module and the pools are set up. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTasksTest {

    @Test
    public void missingLibraryIsReportedAndTheOtherLoadersAreReady() throws Exception {
        BridgeCalls.startApp();
        assertEquals("ok", AuroraReporter.results.get("dynloader.init"));
        assertEquals("ok", AuroraReporter.results.get("update.init"));
        assertEquals("ok", AuroraReporter.results.get("thread.init"));

        List<String> errors = new ArrayList<>();
        // The error listener is cleared in the finally block, so it does not outlive this test.
        SoLoaderFacade.setListeners(null, (name, code) -> errors.add(name + ":" + code));
        try {
            assertFalse(SoLoaderFacade.loadLibrary("kl_absent_codec"));
        } finally {
            SoLoaderFacade.setListeners(null, null);
        }
        assertEquals("kl_absent_codec:" + SoLoaderFacade.ERROR_NOT_FOUND, errors.get(0));
        assertFalse(DynLoader.available("kl_absent_codec", 1));

        // a signed-out user (id 0) is asked for as user -1
        PropertyStore user = TalmeTiaProxy.INSTANCE.getService("user");
        // Saves the stored id so the shared store is put back after the check.
        String before = user.get("userId", "");
        user.put("userId", "0");
        try {
            assertEquals("-1", UpgradeManager.getInstance().getConfig().getUserId());
        } finally {
            user.put("userId", before);
        }

        ExecutorService pool = Jarvis.newFixedThreadPool("kl-loader-test", 1);
        String[] thread = new String[1];
        pool.execute(() -> thread[0] = Thread.currentThread().getName());
        pool.shutdown();
        // Waiting for termination makes the thread name written by the task visible before it is
        // read. The message shows the actual name if the prefix check fails.
        assertTrue(pool.awaitTermination(2, TimeUnit.SECONDS));
        assertTrue(thread[0], thread[0].startsWith("kl-loader-test"));
    }
}
