/*
 * Launches the home app against a local meta and package server that records every meta query for
 * appId msc_base, then calls setMscGrayParams with one key and value through the MSI portal. The
 * test expects the call to send a new meta request for msc_base with grayGroup=b in its query, and
 * expects AppCheckUpdateManager to hold the pair as its first extra param. Counting the base
 * checks taken before the call keeps checks made by the launch apart from the one the call sends.
 */
package com.meituan.msc.modules.update.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.TestPackages;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.update.metainfo.AppCheckUpdateManager;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page's setMscGrayParams hands its params to the package updater, which checks the base package for updates
 * again, sending the params to the meta-info server.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void grayParamsStartABatchUpdateCheckOfTheBasePackageThatSendsThem() throws Exception {
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        // A local package server that serves any app's meta info and a package, and notes the queries of base package checks.
        final List<String> baseChecks = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int port = server.getAddress().getPort();
        server.createContext("/meta", exchange -> {
            // Takes the appId value out of the query, e.g. "appId=msc_base&v=1" gives "msc_base".
            String app = exchange.getRequestURI().getQuery().replaceAll(".*appId=([^&]*).*", "$1");
            // Only base package checks are recorded, so meta requests for the launched app are not
            // counted.
            if ("msc_base".equals(app)) {
                baseChecks.add(exchange.getRequestURI().getQuery());
            }
            String json = "{\"mscApps\":[{\"appId\":\"" + app + "\",\"appName\":\"App\",\"version\":\"1.0\","
                    + "\"mainPath\":\"pages/index/index\",\"mainPackage\":{\"name\":\"main_" + app
                    + "\",\"version\":\"1\",\"url\":\"http://127.0.0.1:" + port + "/pkg\"}}]}";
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
        for (int i = 0; i < 300 && home.findViewById(R.id.msc_loading).getVisibility() == View.VISIBLE
                && !home.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        MSIManagerModule msi = RuntimeManager.getRuntime(MainActivity.APP_ID).getModule(MSIManagerModule.class);
        // Checks made during the launch; the poll below waits for at least one more.
        int before = baseChecks.size();

        // grayParams is a list of key and value objects, sent under scope kl.
        String answer = BridgeCalls.call(msi.getApiPortal(), "{\"name\":\"setMscGrayParams\",\"scope\":\"kl\",\"source\":\"msc\","
                + "\"args\":{\"grayParams\":[{\"key\":\"grayGroup\",\"value\":\"b\"}]}}");
        assertTrue(answer, answer != null && answer.contains("\"code\":200"));
        // The check is sent off the main thread, so this waits without idling the looper, at most
        // 100 times 20 ms.
        for (int i = 0; i < 100 && baseChecks.size() == before; i++) {
            Thread.sleep(20);
        }
        assertTrue(baseChecks.size() > before);
        // The newest base check must carry the pair as grayGroup=b in its query.
        assertTrue(baseChecks.get(baseChecks.size() - 1), baseChecks.get(baseChecks.size() - 1).contains("grayGroup=b"));
        // AppCheckUpdateManager is reached through getInstance, so the params set here stay on
        // that instance after this test.
        assertEquals("grayGroup", AppCheckUpdateManager.getInstance().getExtraParams().get(0).getKey());
    }
}
