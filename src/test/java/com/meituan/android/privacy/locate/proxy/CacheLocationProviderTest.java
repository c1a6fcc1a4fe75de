/*
 * Resets the location singletons and the privacy horn preference, runs app init after an accepted
 * privacy dialog, then feeds the shadowed LocationManager a GPS fix. The provider's first read for
 * a business id misses and refreshes from that fix, and later reads must return the same cached
 * object. After the location permissions are denied, both the provider and the cache proxy give
 * null for that id.
 */
package com.meituan.android.privacy.locate.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.cache.LocationCacheImpl;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After the privacy.init task, the privacy cache provider with its default permission check: a miss refreshes from the
 * system's last GPS fix, kept and given out in GCJ02 while the location permission is granted; once it is revoked the
 * fix is withheld and the cache cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheLocationProviderTest {

    @Test
    public void missRefreshesFromTheSystemFixInGcj02AndThenServesTheCache() {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the permissionCheck key leaves the provider on its default permission check;
        // commit writes the change before init reads it.
        app.getSharedPreferences("privacy_horn_config", Context.MODE_PRIVATE).edit()
                .remove("permissionCheck").commit();
        // The three singletons are cleared so the init below builds fresh ones rather than reusing
        // a cache another test filled.
        LocationCacheImpl.instance = null;
        LocationProxy.instance = null;
        CacheLocationProvider.instance = null;
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("privacy.init"));
        // Both location permissions are granted before the fix is read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A WGS84 GPS fix stamped with the current time, set as the system's last known location
        // for the GPS provider.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The cache holds nothing for "bid", so this call refreshes from the system fix.
        MtLocation location = CacheLocationProvider.getInstance().getOrRefreshLocation("bid", app);

        assertNotNull(location);
        // The expected point comes from the same converter, so the 1e-9 tolerance only absorbs
        // floating-point noise.
        Coordinate gcj02 = CoordinateUtils.wgs84ToGcj02(31.2304, 121.4737);
        assertEquals(gcj02.latitude, location.getLatitude(), 1e-9);
        assertEquals(gcj02.longitude, location.getLongitude(), 1e-9);
        // The converted longitude must differ from the input by more than 1e-4 degrees, so the two
        // equalities above cannot pass with an unchanged coordinate.
        assertTrue(Math.abs(location.getLongitude() - 121.4737) > 1e-4);
        assertEquals(1, location.getCoordinateType());
        // The plain read returns the very same object, showing it was kept and not rebuilt.
        assertSame(location, CacheLocationProvider.getInstance().getLocation("bid"));

        // Denying the permissions after caching is what makes the next read withhold the fix.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNull(CacheLocationProvider.getInstance().getLocation("bid"));
        // The cache proxy has dropped the entry for "bid" too, not just the provider.
        assertNull(LocationCacheProxy.getInstance().getCachedLocation("bid"));
    }
}
