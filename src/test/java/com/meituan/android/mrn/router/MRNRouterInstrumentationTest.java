/*
 * Runs the application's own startup with privacy consent given, checks MRN came up, then feeds a
 * router config through Horn as if it had just arrived. An MRNRouterInstrumentation built on the
 * application is then asked to process intents directly: a listed page is rewritten to the
 * standard MRN container route and an unlisted one is left alone. The same intent is processed
 * twice to show the second pass keeps what the first made.
 */
package com.meituan.android.mrn.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.config.ConfigManager2;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.mrn.MrnInitializer;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MRN's router link, joined after mrn.init: a page URI listed in the router config opens the MRN container. */
@RunWith(RobolectricTestRunner.class)
public class MRNRouterInstrumentationTest {

    @Test
    public void listedPageIsSentToTheContainerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The static prefs are cleared before consent is saved, so nothing kept from an earlier
        // test in the process decides the result that initAppCreate then sees.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("mrn.init"));
        // The set's contents are the failure message, naming whatever did not come up.
        assertTrue(MrnInitializer.unavailable.toString(), MrnInitializer.unavailable.isEmpty());

        // The key gets the app suffix from ConfigManager2; enableUriMapping turns mapping on, the
        // list holds the one page to map, and useOriginalUri has the original URI kept on the
        // intent.
        Horn.onConfigReceived(ConfigManager2.withAppSuffix("mrn_router_config_android", null),
                "{\"enableUriMapping\":true,\"useOriginalUri\":true,"
                        + "\"uriMappingList\":[\"appscheme://www.app.example/oldpage\"]}");
        MRNRouterInstrumentation router = new MRNRouterInstrumentation(app);
        String page = "appscheme://www.app.example/oldpage?mrn_biz=demo&mrn_entry=home";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        assertTrue(router.processIntent(app, intent));
        // Worked mapping: the path oldpage becomes standardmrn and the query
        // mrn_biz=demo&mrn_entry=home is carried over unchanged.
        assertEquals("appscheme://www.app.example/standardmrn?mrn_biz=demo&mrn_entry=home", intent.getDataString());
        assertEquals(page, intent.getStringExtra("originalUri"));
        // The second pass of the same start (newActivity) sees the mark and maps nothing again.
        assertTrue(router.processIntent(app, intent));
        assertFalse(intent.hasExtra("MRNIntentInstrumentation"));

        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://www.app.example/otherpage?a=1"));
        // Not in uriMappingList, so processIntent returns false and the data string stays as it
        // was.
        assertFalse(router.processIntent(app, other));
        assertEquals("appscheme://www.app.example/otherpage?a=1", other.getDataString());
    }
}
