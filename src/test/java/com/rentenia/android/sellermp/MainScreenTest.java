/*
 * Opens MainActivity, the mini-program container, against a package meta server and checks both
 * outcomes. An unreachable server ends in the load-failed view. A local HttpServer serving meta
 * info and a zipped package lets the container show its entry page and navigate to a second one.
 * PackageLoader.metaInfoUrl is static and has to be set before the activity is built.
 */
package com.rentenia.android.sellermp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.TestPackages;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msi.BridgeCalls;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The home screen: the mini-program container opened on the seller mini-program. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Runtimes are kept statically in RuntimeManager across tests. Without this step, a
        // runtime left by an earlier test could be reused for APP_ID and bring its loaded or
        // failed state along.
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
    }

    /**
     * Waits until the loading view is hidden or the launch has failed, for at most 300 rounds of
     * 50 ms (15 s). A last idle runs whatever the final round posted. A timeout is not reported
     * here; the callers' assertions catch it.
     */
    private static void settle(MainActivity screen) throws InterruptedException {
        for (int i = 0; i < 300 && screen.findViewById(R.id.msc_loading).getVisibility() == View.VISIBLE
                && !screen.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void packageServerDownShowsTheLoadFailedView() throws Exception {
        // A loopback address on a port where no meta server runs, so the package lookup fails.
        PackageLoader.metaInfoUrl = "http://127.0.0.1:9/meta";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.APP_ID, home.getAppId());
        // The runtime is already registered once the activity is set up, before the failed
        // download is known.
        assertNotNull(RuntimeManager.getRuntime(MainActivity.APP_ID));
        for (int i = 0; i < 300 && !home.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(home.isLaunchFailed());
        assertEquals(View.VISIBLE, home.findViewById(R.id.msc_load_failed_view).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.msc_load_failed_text)).getText().toString().contains("106003"));
    }

    @Test
    public void packageFromALocalServerOpensItsEntryPageAndNavigatesToItsPages() throws Exception {
        // Port 0 lets the system pick a free port. It is read back on the next line and built into
        // every URL the server hands out.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int port = server.getAddress().getPort();
        server.createContext("/meta", exchange -> {
            // The base library and the seller app ask the same endpoint, and the query decides
            // which appId the answer names. Both answers point their main package at /pkg on this
            // server.
            String app = exchange.getRequestURI().getQuery().contains("msc_base") ? "msc_base" : MainActivity.APP_ID;
            String json = "{\"mscApps\":[{\"appId\":\"" + app + "\",\"appName\":\"Seller\",\"version\":\"1.0\","
                    + "\"mainPath\":\"pages/index/index\",\"mainPackage\":{\"name\":\"main_" + app
                    + "\",\"version\":\"1\",\"url\":\"http://127.0.0.1:" + port + "/pkg\"}}]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/pkg", exchange -> {
            // Every package download gets the same zip, containing only an app-config.json that
            // lists two pages. The entry page is taken from this list.
            byte[] body = TestPackages.zip("app-config.json", "{\"pages\":[\"pages/home/home\",\"pages/detail/detail\"]}");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before the activity is built, because the container starts loading during setup.
        PackageLoader.metaInfoUrl = "http://127.0.0.1:" + port + "/meta";
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppRuntime runtime = RuntimeManager.getRuntime(MainActivity.APP_ID);
            settle(home);
            assertTrue(runtime.getAppLoader().isCompleted());
            assertEquals(View.VISIBLE, home.findViewById(R.id.msc_content).getVisibility());
            assertSame(runtime, home.getRuntime());
            assertEquals(1, home.getPageStack().getPageCount());
            // The entry page is the first page of the package's app config (not the meta info's main path).
            assertEquals("pages/home/home", home.getLaunchHost().getPath());

            // navigateTo opens the config's other page in a new container on the same runtime.
            String answer = BridgeCalls.call(runtime.getModule(MSIManagerModule.class).getApiPortal(),
                    "{\"name\":\"navigateTo\",\"source\":\"msc\",\"args\":{\"url\":\"/pages/detail/detail\"}}");
            assertTrue(answer, answer.contains("\"code\":200"));
            // navigateTo starts a new MainActivity on the same runtime. Robolectric only records
            // the intent, so the test builds the second container from it.
            Intent next = shadowOf(home).getNextStartedActivity();
            MainActivity detail = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle(detail);
            assertSame(runtime, detail.getRuntime());
            assertEquals("pages/detail/detail", detail.getLaunchHost().getPath());
            assertTrue(detail.getPageStack().getCurrentPageView().isAttached());
        } finally {
            // Stopped in finally so the listener closes even when an assertion fails.
            server.stop(0);
        }
    }
}
