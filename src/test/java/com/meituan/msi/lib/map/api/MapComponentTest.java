/*
 * Exercises the map component the bridge portal creates. createView builds a view for a viewId and
 * pageId, and MapContext calls reach it by carrying the same ids in uiArgs. A view takes calls
 * only once it is attached with setContentView and the main looper has run; calls sent earlier
 * wait until then. The tests cover marker bookkeeping, stopping moving markers on page destroy,
 * refusing an invalid center or unknown view, and the user location. They also check the compass
 * margins handed to the engine through a dynamic proxy.
 */
package com.meituan.msi.lib.map.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.sankuai.meituan.mapsdk.mt.MapWidgetController;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

/** The bridge map component: made by the portal as a page asks for it, then called through "MapContext.*". */
@RunWith(RobolectricTestRunner.class)
public class MapComponentTest {
    private Activity activity;
    private ApiPortal portal;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        portal = BridgeCalls.pagePortal(activity);
    }

    private String call(String request) throws InterruptedException {
        return BridgeCalls.call(portal, request);
    }

    /**
     * Creates view 7 on page 1 centred at 39.9, 116.4 at scale 12, attaches it, and idles the
     * looper so its map starts answering calls.
     */
    private View makeMap() throws Exception {
        View view = portal.createView("MSIMap", "7", "1",
                new JSONObject("{\"latitude\":39.9,\"longitude\":116.4,\"scale\":12}"), null);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Wraps a MapContext method call for view 7 on page 1 in the default scope; args is raw JSON
     * spliced in as is.
     */
    private String mapCall(String name, String args) throws InterruptedException {
        return call("{\"name\":\"MapContext." + name + "\",\"scope\":\"default\",\"args\":" + args
                + ",\"uiArgs\":{\"viewId\":\"7\",\"pageId\":\"1\"}}");
    }

    @Test
    public void mapComponentIsMadeAndAnswersItsCalls() throws Exception {
        View view = makeMap();
        assertTrue(view instanceof MscNativeMapDelegate);
        // The delegate's map view is the same object the manager registers under the key built
        // from page 1 and view 7, which is how calls find it.
        assertSame(((MscNativeMapDelegate) view).getMapView(), MsiMapViewManager.getMapView(MsiMapViewManager.generateKey("1", "7")));

        String answer = mapCall("getMapScale", "{}");
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"scale\""));
    }

    @Test
    public void markersAreAddedAndRemovedById() throws Exception {
        makeMap();
        // Marker 6 has latitude 99, outside -90..90, so only 3 and 5 are kept, yet the add still
        // answers 200.
        String added = mapCall("addMarkers", "{\"markers\":[{\"id\":3,\"latitude\":39.9,\"longitude\":116.4},"
                + "{\"id\":5,\"latitude\":39.8,\"longitude\":116.3},{\"id\":6,\"latitude\":99,\"longitude\":116.3}]}");
        assertTrue(added, added.contains("\"code\":200"));
        assertTrue(mapCall("getAllOverlays", "{}").contains("\"markers\":[3,5]"));

        // Removing by id leaves the other marker: [3,5] becomes [5].
        mapCall("removeMapMarkers", "{\"markerIds\":[3]}");
        assertTrue(mapCall("getAllOverlays", "{}").contains("\"markers\":[5]"));
    }

    @Test
    public void pageDestroyStopsEveryMovingMarker() throws Exception {
        MsiMapView map = ((MscNativeMapDelegate) makeMap()).getMapView();
        // Frames wait, so the moves are still running when the page goes.
        ShadowChoreographer.setPaused(true);
        mapCall("addMarkers", "{\"markers\":[{\"id\":3,\"latitude\":39.9,\"longitude\":116.4},"
                + "{\"id\":5,\"latitude\":39.8,\"longitude\":116.3}]}");
        // Each marker gets a 60-second move from the first point to the second, and with frames
        // paused neither move can finish.
        for (int id : new int[]{3, 5}) {
            String moved = mapCall("moveAlong", "{\"markerId\":" + id + ",\"path\":[{\"latitude\":39.9,"
                    + "\"longitude\":116.4},{\"latitude\":39.7,\"longitude\":116.2}],\"duration\":60000}");
            assertTrue(moved, moved.contains("\"code\":200"));
        }
        // markerAnimators maps a marker id to its animator. Both are taken before the destroy so
        // they can be checked after it.
        ValueAnimator first = map.markerAnimators.get(3);
        ValueAnimator second = map.markerAnimators.get(5);

        // onPageDestroy for page 1 must stop both animators, not only the last one started.
        map.getPageLifecycleCallback().onPageDestroy(1, null);
        assertFalse(first.isStarted() || second.isStarted());
    }

    @Test
    public void callBeforeTheMapIsReadyRunsWhenItIs() throws Exception {
        // View 11 is created without a scale and is left unattached for now.
        View view = portal.createView("MSIMap", "11", "1", new JSONObject("{\"latitude\":39.9,\"longitude\":116.4}"), null);
        final String[] later = new String[1];
        // invoke answers asynchronously, and the callback stores whichever answer arrives, success
        // or failure, in the one slot.
        portal.invoke(BridgeCalls.request("{\"name\":\"MapContext.getMapScale\",\"scope\":\"default\","
                + "\"args\":{},\"uiArgs\":{\"viewId\":\"11\",\"pageId\":\"1\"}}"), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                later[0] = data;
            }

            @Override
            public void onFail(String data) {
                later[0] = data;
            }
        });
        // About half a second of sleeping and idling (25 × 20 ms) gives any queued work a chance
        // to answer, so a null after it shows the call is still held.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The view is not on screen yet, so its map takes no calls: the call waits.
        assertNull(later[0]);

        // Attaching the view and idling once is enough for the held call to run and succeed.
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        assertNotNull(later[0]);
        assertTrue(later[0], later[0].contains("\"code\":200"));
    }

    @Test
    public void invalidCenterMakesNoMap() throws Exception {
        // Latitude 120 is out of range, so createView returns null instead of a view.
        assertNull(portal.createView("MSIMap", "8", "1", new JSONObject("{\"latitude\":120,\"longitude\":116.4}"), null));
    }

    @Test
    public void callOnAnUnknownViewIsRefused() throws Exception {
        // No view 99 exists on page 1, so the call answers code 1201.
        String answer = call("{\"name\":\"MapContext.getMapScale\",\"scope\":\"default\",\"args\":{},"
                + "\"uiArgs\":{\"viewId\":\"99\",\"pageId\":\"1\"}}");
        assertTrue(answer, answer.contains("\"code\":1201"));
    }

    @Test
    public void shownLocationIsTheUsersFixInTheDefaultStyle() throws Exception {
        // Both location permissions are granted and a GPS last-known fix of 31.23, 121.47 is set
        // before the map is made, so the map can read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        makeMap();

        // updateLocation runs first, and getUserLocation must then answer with the fix's latitude.
        assertTrue(mapCall("updateLocation", "{}").contains("\"code\":200"));
        String answer = mapCall("getUserLocation", "{}");
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("31.23"));
    }

    @Test
    public void compassMarginsReachTheEngineAsLeftTopRightBottom() {
        final Object[][] position = new Object[1][];
        // The proxy engine records the arguments of setCompassPosition and returns null for every
        // method.
        INativeEngine engine = (INativeEngine) Proxy.newProxyInstance(INativeEngine.class.getClassLoader(),
                new Class<?>[]{INativeEngine.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setCompassPosition")) {
                        position[0] = args;
                    }
                    return null;
                });
        // Margins 1, 2, 3, 4 must reach the engine as floats in left, top, right, bottom order,
        // after a leading NaN.
        new MapWidgetController(engine, activity, "k").setCompassMargins(1, 2, 3, 4);
        assertArrayEquals(new Object[]{Float.NaN, 1f, 2f, 3f, 4f}, position[0]);
    }
}
