/*
 * Initialises the app with consent and checks that "map.init" reported "ok". MapsInitializer must
 * be initialised with the MT map type while MTMapInitializer reports its engine as not loaded.
 */
package com.talmetia.android.wrapper.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map SDK comes up from its init task; without the native engine it takes its fallback. */
@RunWith(RobolectricTestRunner.class)
public class MapInitTaskTest {

    @Test
    public void mapInitTaskInitialisesTheSdkWithoutTheNativeEngine() {
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("map.init"));
        // The task's "ok" alone is not enough: the SDK must also report itself initialised.
        assertTrue(MapsInitializer.isInited());
        assertEquals(MapsInitializer.MAP_TYPE_MT, MapsInitializer.getMapType());
        // Initialised while the engine is not loaded is the fallback case this test exists for.
        assertFalse(MTMapInitializer.isLoaded());
    }
}
