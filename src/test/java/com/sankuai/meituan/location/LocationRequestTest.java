/*
 * Exercises a single location request through the location manager facade, first without location
 * permission and then with it, and checks that AOI fields reach a location's extra info.
 * Robolectric shadows stand in for the system LocationManager: the test enables the GPS provider,
 * grants permissions and pushes fixes, idling the main looper so queued callbacks run. The facade
 * routes through a process-wide master locator that may have been built with another test's
 * context. So permissions and the provider are set on that context as well, and the static
 * last-fix cache is cleared before each test.
 */
package com.sankuai.meituan.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.old.OldMTLocation;
import com.sankuai.meituan.location.old.OldMTLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A single location request answered from the system's GPS provider; without permission it fails at once. */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    /** The process's last fix is static: a fresh one left by another test would answer the request. */
    @Before
    public void forgetTheLastFix() throws Exception {
        // locationCache is a private static field, so it is reached by reflection and set to null
        // with a null receiver.
        java.lang.reflect.Field cache = com.meituan.android.common.locate.util.LocationUtils.class.getDeclaredField("locationCache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void singleRequestGetsTheGpsFixAndFailsWithoutPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the first request, so the FAILED result below comes from
        // the missing permission and not from a disabled provider.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final AtomicReference<MTLocation> refused = new AtomicReference<>();
        MTLocationManager.instance().init(app);
        MTLocationManager.instance().requestSingleMTLocationUpdate(new MTLocationRequest("token"),
                new MTLocationListener() {
                    public void onMTLocationChanged(MTLocation location) {
                        refused.set(location);
                    }
                }, Looper.getMainLooper());
        // Runs the callbacks posted to the main looper, where the listener was told to deliver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MTLocation.LocationStatus.FAILED, refused.get().getStatusCode());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the process's master locator keeps the context it was made with (another test's app may have made it)
        Context masterContext = OldMTLocationManager.instance().getMasterLocator().getContext();
        // Grants the same permissions on the master locator's own application, which may differ
        // from this test's app.
        shadowOf((Application) masterContext.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager masterSystem = (LocationManager) masterContext.getSystemService(Context.LOCATION_SERVICE);
        // Fixes may be read from the master context's LocationManager, so GPS is enabled there
        // too.
        shadowOf(masterSystem).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final AtomicReference<MTLocation> answer = new AtomicReference<>();
        MTLocationManager.instance().requestSingleMTLocationUpdate(new MTLocationRequest("token"),
                new MTLocationListener() {
                    public void onMTLocationChanged(MTLocation location) {
                        answer.set(location);
                    }
                }, Looper.getMainLooper());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(5f);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        // Up to 100 rounds of about 20 ms, stopping as soon as the listener has an answer; each
        // round pushes the fix to both managers because either may hold the listener, then idles
        // the main looper so the delivery runs.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(system).simulateLocation(fix);
            shadowOf(masterSystem).simulateLocation(fix);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer.get());
        assertEquals(MTLocation.LocationStatus.SUCCESS, answer.get().getStatusCode());
        // A 1e-6 tolerance allows for conversion of the coordinates on the way through.
        assertEquals(31.2304, answer.get().getLatitude(), 1e-6);
        assertEquals(121.4737, answer.get().getLongitude(), 1e-6);
    }

    @Test
    public void aoiNameLocationAndTypeReachTheExtraInfo() {
        // An AOI with name, location and type is attached to a raw location, and the wrapped
        // location's extra info must carry each field as a JSON string under the same key.
        com.meituan.android.common.locate.MtLocation location = new com.meituan.android.common.locate.MtLocation("gps");
        com.meituan.android.common.locate.model.AOI aoi = new com.meituan.android.common.locate.model.AOI();
        aoi.name = "Mall";
        aoi.location = "121.47,31.23";
        aoi.type = "shopping";
        location.setAoiList(java.util.Collections.singletonList(aoi));
        String extra = new OldMTLocation(location, true).getExtraInfo();
        assertTrue(extra, extra.contains("\"name\":\"Mall\""));
        assertTrue(extra, extra.contains("\"location\":\"121.47,31.23\""));
        assertTrue(extra, extra.contains("\"type\":\"shopping\""));
    }
}
