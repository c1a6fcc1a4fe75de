/*
 * Launches the home activity against a local meta and package server, then calls
 * setPagePopTransitionStyle through the runtime's MSI portal twice: once with no pageId, expected
 * to act on the current page, and once with pageId 99999, which no page has. The first call's
 * style and pivotY are read back from the page's transition host, and the test also checks that
 * the page is attached and that its renderer host received on_app_route.
 */
package com.meituan.msc.modules.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.TestPackages;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msi.BridgeCalls;
import com.rentenia.android.sellermp.MainActivity;
import com.rentenia.android.sellermp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The home screen's page is created with its runtime, and the page-stack API setPagePopTransitionStyle finds it. */
@RunWith(RobolectricTestRunner.class)
public class PageTransitionTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void popTransitionIsStoredOnTheOpenPage() throws Exception {
        // Clears runtimes left in static state, so the launch below loads its app from this
        // server.
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        // A local package server for the home app's meta info and package.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int port = server.getAddress().getPort();
        server.createContext("/meta", exchange -> {
            // Every meta request is answered for MainActivity.APP_ID with a main package at /pkg.
            String json = "{\"mscApps\":[{\"appId\":\"" + MainActivity.APP_ID + "\",\"appName\":\"App\",\"version\":\"1.0\","
                    + "\"mainPath\":\"pages/index/index\",\"mainPackage\":{\"name\":\"main\",\"version\":\"1\","
                    + "\"url\":\"http://127.0.0.1:" + port + "/pkg\"}}]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/pkg", exchange -> {
            byte[] body = TestPackages.zip("app-config.json", TestPackages.APP_CONFIG);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PackageLoader.metaInfoUrl = "http://127.0.0.1:" + port + "/meta";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits at most 300 times 50 ms for loading to end or the launch to fail, running
        // main-looper work each pass.
        for (int i = 0; i < 300 && home.findViewById(R.id.msc_loading).getVisibility() == View.VISIBLE
                && !home.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The runtime for APP_ID exists only once the launch above has created it.
        MSIManagerModule msi = RuntimeManager.getRuntime(MainActivity.APP_ID).getModule(MSIManagerModule.class);

        // No pageId is given, so the style should land on the page the launch opened; style 2 and
        // pivotY 20 are asserted below.
        String answer = BridgeCalls.call(msi.getApiPortal(), "{\"name\":\"setPagePopTransitionStyle\",\"scope\":\"msc\","
                + "\"source\":\"msc\",\"args\":{\"style\":2,\"pivotX\":10,\"pivotY\":20}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        Page page = home.getPageStack().getCurrentPageView();
        assertNotNull(page);
        // The launch host's page id must equal the current page's id, which ties the stack's page
        // to this launch.
        assertEquals(home.getLaunchHost().getPageId(), page.getId());
        assertEquals(2, page.getTransitionHost().style);
        // pivotY is a float, and delta 0 demands exactly 20.
        assertEquals(20f, page.getTransitionHost().pivotY, 0f);
        // The page's view is shown in the container, and the launch's app route reached its renderer.
        assertTrue(page.isAttached());
        assertTrue(page.getRendererHost().getDispatchedEvents().contains("on_app_route"));

        // pageId 99999 matches no open page, so the reply is expected to carry "page not found".
        String missing = BridgeCalls.call(msi.getApiPortal(), "{\"name\":\"setPagePopTransitionStyle\",\"scope\":\"msc\","
                + "\"source\":\"msc\",\"args\":{\"style\":1,\"pageId\":99999}}");
        assertTrue(missing, missing.contains("page not found"));
    }
}
