/*
 * Starts the home screen's mini-program runtime against an in-process package server, then calls
 * the container's bridge APIs as JSON strings through that runtime's ApiPortal and checks the JSON
 * they return. setUp destroys any existing runtimes, serves metadata for any appId plus a zip
 * holding the test app config, points PackageLoader at the server and waits for the home screen to
 * finish loading. Every test after that shares the portal taken from the runtime registered under
 * MainActivity.APP_ID, and one test also uses the static conversion in PreloadApi.
 */
package com.meituan.msc.modules.api.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.TestPackages;
import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.api.msi.components.coverview.CoverScrollView;
import com.meituan.msc.modules.api.msi.preload.PreloadApi;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.api.ApiErrors;
import com.rentenia.android.sellermp.MainActivity;
import com.rentenia.android.sellermp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The container's file, font, transition, preload and cover view bridge APIs, called through the home screen runtime's portal. */
@RunWith(RobolectricTestRunner.class)
public class ContainerRuntimeApisTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private HttpServer server;
    /**
     * The activity whose launch creates the runtime; the tests also use its cache directory,
     * launch host and page stack.
     */
    private MainActivity home;
    private ApiPortal portal;

    @Before
    public void setUp() throws Exception {
        // Runtimes are registered statically, so those left over from earlier tests are destroyed
        // and the home screen has to launch a new one from this server.
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        // A local package server that serves any app's meta info and a package.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int port = server.getAddress().getPort();
        server.createContext("/meta", exchange -> {
            // The regex replaces the whole query with the value of appId, cut off at the next &;
            // for "a=1&appId=otherapp&b=2" it yields "otherapp".
            String app = exchange.getRequestURI().getQuery().replaceAll(".*appId=([^&]*).*", "$1");
            // Whatever appId is asked for, the metadata names a main package "main_<appId>" whose
            // URL points back to /pkg on this server.
            String json = "{\"mscApps\":[{\"appId\":\"" + app + "\",\"appName\":\"App\",\"version\":\"1.0\","
                    + "\"mainPath\":\"pages/index/index\",\"mainPackage\":{\"name\":\"main_" + app
                    + "\",\"version\":\"1\",\"url\":\"http://127.0.0.1:" + port + "/pkg\"}}]}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/pkg", exchange -> {
            // The same zip, holding only app-config.json, is served for every app.
            byte[] body = TestPackages.zip("app-config.json", TestPackages.APP_CONFIG);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The metadata URL is a static field and must be set before the activity is built, because
        // the launch fetches metadata.
        PackageLoader.metaInfoUrl = "http://127.0.0.1:" + port + "/meta";
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls for up to 300 rounds of 50 ms, about 15 seconds, and stops as soon as the loading
        // view is hidden or the launch reports a failure.
        for (int i = 0; i < 300 && home.findViewById(R.id.msc_loading).getVisibility() == View.VISIBLE
                && !home.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // If the launch failed or timed out, no runtime exists for APP_ID and this line throws,
        // which fails the test in setUp.
        portal = RuntimeManager.getRuntime(MainActivity.APP_ID).getModule(MSIManagerModule.class).getApiPortal();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String call(String json) throws Exception {
        // Sends one JSON request through the portal and returns its JSON reply as a string.
        return BridgeCalls.call(portal, json);
    }

    @Test
    public void fileProtocolAndFontFace() throws Exception {
        String protocol = call("{\"name\":\"getFileProtocol\",\"source\":\"msc\",\"args\":{}}");
        assertTrue(protocol, protocol.contains("\"fileProtocol\":\"mscfile://\""));

        File font = new File(home.getCacheDir(), "shop.ttf");
        // These four bytes form a minimal TrueType header, which is enough for the font to be
        // accepted from a real file.
        Files.write(font.toPath(), new byte[] {0, 1, 0, 0});
        String loaded = call("{\"name\":\"loadFontFace\",\"scope\":\"msc\",\"source\":\"msc\",\"args\":{\"family\":\"shop\","
                + "\"source\":\"file://" + font.getAbsolutePath() + "\"}}");
        assertTrue(loaded, loaded.contains("\"code\":200"));
        String missing = call("{\"name\":\"loadFontFace\",\"scope\":\"msc\",\"source\":\"msc\",\"args\":{\"family\":\"shop\","
                + "\"source\":\"file:///no/such.ttf\"}}");
        // A source path that does not exist must give this errno, not code 200.
        assertTrue(missing, missing.contains("\"errno\":800000202"));
    }

    @Test
    public void coverScrollViewIsShownOnItsPage() throws Exception {
        // The cover view is placed on the launch page, so its page id is passed in uiArgs.
        int pageId = home.getLaunchHost().getPageId();
        String answer = call("{\"name\":\"coverScrollView\",\"source\":\"msc\",\"args\":{\"scrollTop\":10},"
                + "\"uiArgs\":{\"viewId\":\"21\",\"pageId\":\"" + pageId + "\"}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        // The portal keeps created views under their viewId, which is how the view is found again
        // here.
        View view = (View) portal.views.get("21");
        assertTrue(view instanceof CoverScrollView);
        // The view must be added straight into the current page's content view.
        assertSame(home.getPageStack().getCurrentPageView().getContentView(), view.getParent());
    }

    @Test
    public void transitionPivotMustLieOnTheScreen() throws Exception {
        String answer = call("{\"name\":\"setPagePopTransitionStyle\",\"scope\":\"msc\",\"source\":\"msc\","
                + "\"args\":{\"style\":1,\"pivotX\":100000}}");
        assertTrue(answer, answer.contains("pivotX illegal"));
    }

    @Test
    public void anotherAppIsPreloadedFromThePackageServer() throws Exception {
        // Preloading "otherapp" makes the runtime request its metadata and package from the same
        // server, which answers for any appId.
        String answer = call("{\"name\":\"preloadMSCBiz\",\"source\":\"msc\",\"args\":{\"appId\":\"otherapp\",\"targetPath\":\"/pages/a/a\"}}");
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"appId\":\"otherapp\""));
        // With no appId at all, the call must fail with this message and not reach the server.
        String none = call("{\"name\":\"preloadMSCBiz\",\"source\":\"msc\",\"args\":{}}");
        assertTrue(none, none.contains("appId is empty"));
        // The generic preloadBiz reaches the container's preload provider registered for "msc".
        String biz = call("{\"name\":\"preloadBiz\",\"source\":\"msc\",\"args\":{\"preloadContainer\":\"msc\","
                + "\"bundleName\":\"bizapp\",\"pageName\":\"/pages/b/b\"}}");
        assertTrue(biz, biz.contains("\"mscPreload\":\"success\"") && biz.contains("\"appId\":\"bizapp\""));
    }

    @Test
    public void preloadRuntimeCodesAreBusinessFailures() {
        // The conversion is called directly on a new PreloadApi; the code must be kept as it is
        // and typed as a business error.
        ApiErrors error = new PreloadApi().toMsiResult(new ApiException2(800000501, "runtime exists"));
        assertEquals(800000501, error.getCode());
        assertEquals(ApiErrors.TYPE_BIZ, error.getType());
    }
}
