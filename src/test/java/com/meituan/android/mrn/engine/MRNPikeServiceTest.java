/*
 * Boots the app with consent recorded and waits for the Pike client that the bundle service
 * starts. It then feeds that client two offline notices for the same stored bundle version,
 * checking the directory on disk after each. The notices differ only in appList, so removal is
 * shown to depend on the app name matching AppEnvironment's.
 */
package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.sdk.pike.message.PikeMessage;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.mrn.config.AppEnvironment;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** mrn.init starts the Pike bundle service; an offline notice for this app removes the stored bundle version. */
@RunWith(RobolectricTestRunner.class)
public class MRNPikeServiceTest {

    @Test
    public void offlineNoticeRemovesTheStoredBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the cached prefs before saving sends the consent write to this run's
        // application. initAppCreate runs only after consent is saved.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("mrn.init"));
        MRNPikeService pike = MRNPikeService.instance;
        assertNotNull(pike);
        // Pike is started on its own thread.
        for (int i = 0; i < 200 && pike.pikeClient == null; i++) {
            // Polls up to 200 times at 10 ms, about two seconds, because the client is assigned
            // off the test thread.
            Thread.sleep(10);
        }
        assertNotNull(pike.pikeClient);

        // A stored bundle is laid out as rootDir/name/version with an index file; the notice's
        // name and version must match that layout.
        File version = new File(MRNBundleManager.sharedInstance().rootDir, "rn_demo_home/1.0.0");
        // mkdirs returns false if the directory already exists, so a leftover directory from an
        // earlier run fails here.
        assertTrue(version.mkdirs());
        assertTrue(new File(version, MRNBundle.INDEX_FILE).createNewFile());
        JSONObject notice = new JSONObject()
                .put("dynamicAppType", "mrn")
                .put("platformList", new JSONArray().put("Android"))
                .put("appList", new JSONArray().put("other_app"))
                .put("name", "rn_demo_home")
                .put("version", "1.0.0");
        pike.pikeClient.dispatch(Collections.singletonList(new PikeMessage("1", "offlineInfo", notice.toString().getBytes())));
        assertTrue("a notice for another app keeps the bundle", version.exists());

        // The same notice object is reused with only appList replaced, so every other field stays
        // identical.
        notice.put("appList", new JSONArray().put(AppEnvironment.getInstance().getAppName()));
        pike.pikeClient.dispatch(Collections.singletonList(new PikeMessage("2", "offlineInfo", notice.toString().getBytes())));
        assertFalse(version.exists());
        // Only the version directory goes; the root itself is still there and listable.
        assertNotNull(MRNBundleManager.sharedInstance().rootDir.listFiles());
    }
}
