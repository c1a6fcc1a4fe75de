/*
 * Launches a mini-program in the transparent container from an Intent, against an in-process
 * package server whose app config lists one page and no tab bar. settle waits for loading to end
 * before the tests check the page stack, the half-page geometry, the shadow view, and whether a
 * click on the shadow finishes the activity. setUp destroys earlier runtimes and points
 * PackageLoader at the server, so each launch downloads its package afresh.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.TestPackages;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.rentenia.android.sellermp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A mini-program half page in the transparent container: its page sits below its top margin over a shadow that closes it. */
@RunWith(RobolectricTestRunner.class)
public class HalfPageTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Leftover runtimes are destroyed so that each launch builds a new one from this server's
        // package.
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        // A local package server that serves any app's meta info and a package.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int port = server.getAddress().getPort();
        server.createContext("/meta", exchange -> {
            // Pulls the appId value out of the query, so the same handler serves "halfapp" and
            // "tabless".
            String app = exchange.getRequestURI().getQuery().replaceAll(".*appId=([^&]*).*", "$1");
            String json = "{\"mscApps\":[{\"appId\":\"" + app + "\",\"appName\":\"App\",\"version\":\"1.0\","
                    + "\"mainPath\":\"pages/index/index\",\"mainPackage\":{\"name\":\"main_" + app
                    + "\",\"version\":\"1\",\"url\":\"http://127.0.0.1:" + port + "/pkg\"}}]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/pkg", exchange -> {
            // The config lists only pages/half/half and no tab bar, which both tests rely on.
            byte[] body = TestPackages.zip("app-config.json", "{\"pages\":[\"pages/half/half\"]}");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Must be set before any activity is built, because the launch fetches metadata at once.
        PackageLoader.metaInfoUrl = "http://127.0.0.1:" + port + "/meta";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits up to 300 rounds of 50 ms, about 15 seconds, for the loading view to go or the launch
     * to fail. The final idle runs the layout work posted after loading ends, so the view geometry
     * is final before the test reads it.
     */
    private static void settle(MSCTransparentActivity page) throws InterruptedException {
        for (int i = 0; i < 300 && page.findViewById(R.id.msc_loading).getVisibility() == View.VISIBLE
                && !page.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void halfPageLaunchesAndItsShadowClosesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCTransparentActivity.class)
                .putExtra("appId", "halfapp").putExtra("targetPath", "/pages/half/half")
                .putExtra("mscHalfPageHeightPercent", 0.5f);
        MSCTransparentActivity page = Robolectric.buildActivity(MSCTransparentActivity.class, intent).setup().get();
        settle(page);
        assertEquals(1, page.getPageStack().getPageCount());
        int screenHeight = page.getResources().getDisplayMetrics().heightPixels;
        // The half-page height is used as the page's top margin, so it must lie strictly between 0
        // and the screen height.
        assertTrue(page.getHalfPageHeight() > 0 && page.getHalfPageHeight() < screenHeight);
        // The page's view starts at the half page's top margin and reaches down to the bottom of the content.
        View pageView = page.getPageStack().getCurrentPageView().getContentView();
        View content = page.findViewById(R.id.msc_content);
        assertEquals(page.getHalfPageHeight(), pageView.getTop());
        assertEquals(content.getHeight(), pageView.getBottom());
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_shadow).getVisibility());

        page.findViewById(R.id.view_shadow).performClick();
        // Closing may be posted or animated, so the main looper is polled for up to 40 rounds of
        // 20 ms, about 800 ms, until the activity is finishing.
        for (int i = 0; i < 40 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void halfPageIsNoTabPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCTransparentActivity.class)
                .putExtra("appId", "tabless").putExtra("targetPath", "/pages/half/half");
        MSCTransparentActivity page = Robolectric.buildActivity(MSCTransparentActivity.class, intent).setup().get();
        settle(page);
        // The app config lists no tab bar, so its page is no tab page.
        assertEquals(Boolean.FALSE, page.getPageStack().getCurrentPage().isTabPage());
    }
}
