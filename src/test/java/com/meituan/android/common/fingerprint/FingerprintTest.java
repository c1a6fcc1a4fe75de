/*
 * Runs app creation with privacy accepted, switches fingerprint item A2 off in FieldMonitor's
 * static status map, and asks the bridge's fingerprint provider for its result. The result data
 * holds the collected items as a JSON string. A second test checks FieldMonitor's per-item status
 * codes and version trimming directly. Every change to statusMap is undone in a finally block
 * because the map is static and would otherwise carry into later tests.
 */
package com.meituan.android.common.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.meituan.android.common.fingerprint.info.FieldMonitor;
import com.meituan.android.common.fingerprint.info.FingerItems;
import com.meituan.msi.addapter.fingerprint.FingerprintResult;
import com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint;
import com.meituan.msi.bean.MsiResult;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bridge's fingerprint provider answers with the collector's items; switched-off items are sent as "unknown". */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void theBridgeProviderAnswersWithTheCollectedItems() throws Exception {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        FieldMonitor.statusMap.put("A2", Boolean.FALSE);
        try {
            // invoke is passed null. The answer's data is cast to FingerprintResult, whose
            // fingerprint field is parsed as JSON.
            MsiResult result = new IGetRiskControlFingerprint.FingerprintIpcProvider().invoke(null);
            assertFalse(result.isFail());
            JSONObject items = new JSONObject(((FingerprintResult) result.getData()).fingerprint);
            assertEquals(Build.MODEL, items.getString("model"));
            // brand must read unknown while A2 is off. model and package still carry real values,
            // so only the switched-off item is replaced.
            assertEquals("unknown", items.getString("brand"));
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), items.getString("package"));
        } finally {
            FieldMonitor.statusMap.put("A2", Boolean.TRUE);
        }
    }

    @Test
    public void fieldStatusCodes() {
        // For key A1, the value x gives status 1. Unknown, which differs from unknown only in
        // case, gives 2, and so does a null value.
        assertEquals("1", FieldMonitor.checkStatus(new FingerItems.FingerItem<>("A1", "x", "unknown", true)));
        assertEquals("2", FieldMonitor.checkStatus(new FingerItems.FingerItem<>("A1", "Unknown", "unknown", true)));
        assertEquals("2", FieldMonitor.checkStatus(new FingerItems.FingerItem<Object>("A1", null, null, true)));
        // A key switched off in statusMap gives 3, even when its value is x.
        FieldMonitor.statusMap.put("A3", Boolean.FALSE);
        try {
            assertEquals("3", FieldMonitor.checkStatus(new FingerItems.FingerItem<>("A3", "x", "unknown", true)));
        } finally {
            FieldMonitor.statusMap.put("A3", Boolean.TRUE);
        }
        // trimVersion keeps the first two dot-separated parts, so 4.2.1 becomes 4.2. A null
        // version gives an empty string instead of throwing.
        assertEquals("4.2", FieldMonitor.trimVersion("4.2.1"));
        assertTrue(FieldMonitor.trimVersion(null).isEmpty());
    }
}
