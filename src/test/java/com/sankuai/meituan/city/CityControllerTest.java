/*
 * Runs CityController against a test location stack. The master locator gets GPS permission and an
 * enabled provider, and a fix is fed to it repeatedly until a listener answers. The geo lookup is
 * pointed at a local HTTP server in one test and left unset in another. The stored locate city is
 * seeded through CIPStorageCenter under "mtplatform_base" and "city_locate_city_id", and listener
 * changes are checked by draining the main looper. Answers come back through an AtomicLong that
 * starts at Long.MIN_VALUE, which marks that nothing has been heard yet.
 */
package com.sankuai.meituan.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.meituan.android.base.TimeListener;
import com.meituan.android.base.TimedLocationListener;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.GeoDecoder;
import com.meituan.android.common.locate.LocationManager;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.location.old.OldMTLocationManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The city controller: locating a city (fix, then the geo service), and the stored locate city it answers from. */
@RunWith(RobolectricTestRunner.class)
public class CityControllerTest {

    /** Records what a timed listener is told: the city id, or -99 for a stop. */
    private static TimedLocationListener recorder(final AtomicLong city) {
        // Only onDelay stores an arbitrary value, so a resolved city id such as 57 has to arrive
        // through onDelay.
        return new TimedLocationListener() {
            public void onLocationChanged(MtLocation location) {
            }

            public void onLocationError() {
                // -98 marks an error, kept apart from onStop's -99 and from any real city id.
                city.set(-98);
            }

            public void onDelay(long delay) {
                city.set(delay);
            }

            public void onStop() {
                city.set(-99);
            }
        };
    }

    /** Lets the master locator run on this machine's GPS provider (permission given). */
    private static LocationManager masterLocator() {
        LocationManager master = OldMTLocationManager.instance().getMasterLocator();
        Context masterContext = master.getContext();
        // Permissions are granted on both the test application and the master locator's
        // application context, since the two may differ.
        for (Context c : new Context[]{RuntimeEnvironment.getApplication(), masterContext}) {
            shadowOf((Application) c.getApplicationContext()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The GPS provider is enabled on the shadow of the location manager taken from the master
        // locator's own context.
        shadowOf((android.location.LocationManager) masterContext.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        return master;
    }

    /** Asks the controller for the city, feeds the locator a GPS fix and returns what the listener was told. */
    private static long locate(CityController controller) throws InterruptedException {
        LocationManager master = masterLocator();
        // Long.MIN_VALUE is the "no answer yet" mark that the loop below waits to see replaced.
        AtomicLong city = new AtomicLong(Long.MIN_VALUE);
        controller.requestCityLocation(RuntimeEnvironment.getApplication(), "token", null, recorder(city));
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.49);
        fix.setLongitude(120.31);
        fix.setAccuracy(5f);
        // The fix is resent up to 200 times with 20 ms sleeps, each time stamped with the current
        // time, and the main looper is drained so that posted callbacks can reach the listener.
        for (int i = 0; i < 200 && city.get() == Long.MIN_VALUE; i++) {
            fix.setTime(System.currentTimeMillis());
            master.onSystemLocation(fix);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return city.get();
    }

    @Test
    public void locatedFixIsResolvedToItsCityByTheGeoService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when geoUrl is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final List<String> asked = new ArrayList<>();
        // Each query string is recorded, and the reply always carries id 57, whatever location was
        // asked for.
        server.createContext("/geo", ex -> {
            asked.add(ex.getRequestURI().getQuery());
            byte[] body = "{\"data\":{\"id\":57,\"city\":\"Wuxi\",\"district\":\"Binhu\",\"detail\":\"Road 1\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // geoUrl is static, so it is cleared in finally; otherwise later tests would resolve
        // against a stopped server.
        GeoDecoder.geoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/geo";
        try {
            CityController controller = new CityController(RuntimeEnvironment.getApplication());
            assertEquals(57, locate(controller));
            assertEquals(57, controller.getLocateCityId());
            // The query puts longitude first: the fix set at latitude 31.49 and longitude 120.31
            // is sent as 120.31,31.49.
            assertEquals("location=120.31,31.49", asked.get(0));
        } finally {
            GeoDecoder.geoUrl = null;
            server.stop(0);
        }
    }

    @Test
    public void withoutTheGeoServiceTheRequestStopsAndKeepsTheLocateCity() throws Exception {
        // With geoUrl left unset the fix cannot be resolved, so the listener gets onStop (-99) and
        // the seeded 31 stays as the locate city.
        CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "mtplatform_base", 2).setLong("city_locate_city_id", 31);
        CityController controller = new CityController(RuntimeEnvironment.getApplication());
        assertEquals(-99, locate(controller));
        assertEquals(31, controller.getLocateCityId());
    }

    @Test
    public void storedLocateCityAnswersWithoutLocatingUnlessForced() {
        Application app = RuntimeEnvironment.getApplication();
        CIPStorageCenter.instance(app, "mtplatform_base", 2).setLong("city_locate_city_id", 31);
        CityController controller = new CityController(app);
        AtomicLong city = new AtomicLong(Long.MIN_VALUE);
        // With a stored city and the flag false, the answer is 31 without any fix being fed.
        controller.fetchCityId(app, "token", false, recorder(city));
        assertEquals(31, city.get());
        // With an empty token the same call stops instead, giving -99, even though a stored city
        // exists.
        controller.fetchCityId(app, "", false, recorder(city));
        assertEquals(-99, city.get());
    }

    @Test
    public void listenersHearOnlyAChangedLocateCity() {
        Application app = RuntimeEnvironment.getApplication();
        CityController controller = new CityController(app);
        // Setting 40 and draining the looper before the listener is added keeps this first change
        // from being heard.
        controller.setLocateCityId(40);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Long> heard = new ArrayList<>();
        controller.cityListeners.add(new TimeListener() {
            public void onTick(long begin) {
                heard.add(begin);
            }
        });
        // Setting 40 again is not a change, so only the move to 41 reaches the listener, exactly
        // once and with 41 as its argument.
        controller.setLocateCityId(40);
        controller.setLocateCityId(41);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(41L, (long) heard.get(0));
        assertEquals(41, controller.getLocateCityId());
    }
}
