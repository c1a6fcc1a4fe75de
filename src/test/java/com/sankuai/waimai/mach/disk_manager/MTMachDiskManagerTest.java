/*
 * Runs the application's create path, then checks that Mach bundle storage points at the app's
 * files and cache folders and that the registry is prepared with an MTMachDiskManager. It marks
 * one bundle as in use, lays out two bundle folders shaped name/name@version, each with a main.js,
 * and calls the clean handler registered under 6. The result must list the unused bundle as
 * cleaned, with its name and version taken from the folder, and the used one as skipped. The
 * unused folder is removed later, so the test polls for it.
 */
package com.sankuai.waimai.mach.disk_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.cipstorage.CIPSStrategy;
import com.rentenia.android.sellermp.MainApplication;
import com.sankuai.waimai.mach.manager_new.MachManagerRegistry;
import com.sankuai.waimai.mach.manager_new.download.BundlePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

/** The Mach disk manager, prepared at the app's start: a one-touch storage clean (handler 6) removes the bundles not in use. */
@RunWith(RobolectricTestRunner.class)
public class MTMachDiskManagerTest {

    @Test
    public void oneTouchCleanRemovesUnusedBundlesAndSkipsUsedOnes() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        // Mach is set up at the start: its bundles in the app's files folder, bundle management prepared.
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getPath(), BundlePaths.getRootDir());
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir().getPath(), BundlePaths.getCacheDir());
        assertTrue(MachManagerRegistry.getInstance().isPrepared());
        IMTMachDiskManager manager = MachManagerRegistry.getInstance().getDiskManager();
        // The manager's string is the failure message, so a wrong type shows what was actually
        // registered.
        assertTrue(String.valueOf(manager), manager instanceof MTMachDiskManager);
        ((MTMachDiskManager) manager).addUsingBundle("used_bundle");

        File unused = new File(BundlePaths.getMachDir(), "old_bundle/old_bundle@1.0");
        File used = new File(BundlePaths.getMachDir(), "used_bundle/used_bundle@2.0");
        // mkdirs and createNewFile both return false when the path already exists, so a leftover
        // folder fails here.
        assertTrue(unused.mkdirs() && new File(unused, "main.js").createNewFile());
        assertTrue(used.mkdirs() && new File(used, "main.js").createNewFile());

        // The handler is looked up by id 6, and assertNotNull reports a missing registration
        // before call is attempted.
        Callable<CIPSStrategy.CleanResult> handler = CIPSStrategy.getCleanHandlers().get(6);
        assertNotNull(handler);
        CIPSStrategy.CleanResult result = handler.call();
        assertEquals(1, result.cleanedFiles.size());
        assertEquals("old_bundle", result.cleanedFiles.get(0).name);
        assertEquals("1.0", result.cleanedFiles.get(0).version);
        assertEquals(1, result.skippedFiles.size());
        assertEquals("used_bundle", result.skippedFiles.get(0).name);

        // Deletion may finish after call returns, so the test waits up to 100 rounds of 20 ms and
        // idles the main looper each round.
        for (int i = 0; i < 100 && unused.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(unused.exists());
        // The bundle marked as in use keeps its folder.
        assertTrue(used.exists());
    }
}
