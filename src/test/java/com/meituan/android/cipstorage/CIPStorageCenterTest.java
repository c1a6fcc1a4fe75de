/*
 * Runs app creation with privacy accepted, then checks that the storage setup step reported ok and
 * kept the application as its context. The test then writes typed values through two named channel
 * instances and reads them back. A listener on channel a records one channel/config/key string per
 * write it hears, which shows that writes to channel b do not reach it.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.aurora.AuroraReporter;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After cips.setup, typed values stay in their channel and a channel's listener hears a write to it. */
@RunWith(RobolectricTestRunner.class)
public class CIPStorageCenterTest {

    @Test
    public void typedValuesStayPerChannelAndTheListenerHearsAWrite() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        // AuroraReporter.results holds the outcome of each start-up step by name. Anything other
        // than ok means the reads below test nothing.
        assertEquals("ok", AuroraReporter.results.get("cips.setup"));
        assertSame(app, CIPStorageCenter.getContext());

        // Two channel names give two separate stores. The key count is written in both to show
        // that they do not share values.
        CIPStorageCenter a = CIPStorageCenter.instance(app, "test_channel_a");
        CIPStorageCenter b = CIPStorageCenter.instance(app, "test_channel_b");
        List<String> heard = new ArrayList<>();
        a.registerCIPStorageChangeListener(new CIPStorageChangeListener() {
            @Override
            public void onStorageChanged(String channel, CIPStorageConfig config, String key) {
                heard.add(channel + "/" + config + "/" + key);
            }
        });

        a.setInteger("count", 7);
        a.setString("name", "seller");
        b.setLong("count", 9L);

        assertEquals(7, a.getInteger("count", -1));
        assertEquals(9L, b.getLong("count", -1L));
        assertEquals("seller", a.getString("name", null));
        assertFalse(b.isExist("name"));
        // a value of another type reads as the default
        assertEquals(-1, a.getInteger("name", -1));
        // Exactly two notifications arrive, one for each write to a, and the setLong on b is not
        // heard. The first must be count under config internal_default, while the second only has
        // its key pinned.
        assertEquals(2, heard.size());
        assertEquals("test_channel_a/internal_default/count", heard.get(0));
        assertTrue(heard.get(1).endsWith("/name"));
    }
}
