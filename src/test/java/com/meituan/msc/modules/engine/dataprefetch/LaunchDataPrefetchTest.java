/*
 * Launches the home activity against a local server that also serves a config package with a
 * prefetch.json, then checks that the runtime's DataPrefetchModule takes its page task to FINISH
 * and that the prefetch request reached /data with query shop=1. The /data handler runs on a
 * server thread and records queries in dataRequests, which the test thread reads. The meta reply
 * lists both a mainPackage and a configPackage, each pointing back at this server.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.android.mercury.msc.adaptor.core.PackageLoader;
import com.meituan.msc.TestPackages;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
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

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home page's route starts its data prefetch: the requests of the config package's prefetch.json for the page go out. */
@RunWith(RobolectricTestRunner.class)
public class LaunchDataPrefetchTest {
    private HttpServer server;
    /**
     * Handler threads add to this list and the test thread reads it; a copy-on-write list lets the
     * test thread read those adds without locking.
     */
    private final List<String> dataRequests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (AppRuntime runtime : RuntimeManager.getAllRuntimes()) {
            RuntimeManager.destroyRuntime(runtime);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final int port = server.getAddress().getPort();
        server.createContext("/meta", exchange -> {
            // Takes the appId value out of the query, e.g. "appId=x&v=1" gives "x".
            String app = exchange.getRequestURI().getQuery().replaceAll(".*appId=([^&]*).*", "$1");
            String json = "{\"mscApps\":[{\"appId\":\"" + app + "\",\"appName\":\"App\",\"version\":\"1.0\","
                    + "\"mainPath\":\"pages/index/index\",\"mainPackage\":{\"name\":\"main_" + app
                    + "\",\"version\":\"1\",\"url\":\"http://127.0.0.1:" + port + "/pkg\"},\"configPackage\":{\"name\":\"config_"
                    + app + "\",\"version\":\"1\",\"url\":\"http://127.0.0.1:" + port + "/config\"}}]}";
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
        // The config package: one prefetch request for the home page, to this server.
        server.createContext("/config", exchange -> {
            // pageConfigs maps the page path pages/index/index to request URLs with their options;
            // here it holds one GET to /data?shop=1 on this server.
            byte[] body = TestPackages.zip("prefetch.json", "{\"pageConfigs\":{\"pages/index/index\":{"
                    + "\"http://127.0.0.1:" + port + "/data?shop=1\":{\"method\":\"GET\"}}}}");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/data", exchange -> {
            // Records only the query, e.g. "shop=1", which the last assertion looks for.
            dataRequests.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"shopName\":\"A\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PackageLoader.metaInfoUrl = "http://127.0.0.1:" + port + "/meta";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void homeRoutePrefetchRequestReachesTheServer() throws Exception {
        // Starting MainActivity runs the launch and its home route, and that route starts the
        // prefetch.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 300 && home.findViewById(R.id.msc_loading).getVisibility() == View.VISIBLE
                && !home.isLaunchFailed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(home.isLaunchFailed());
        DataPrefetchModule prefetch = RuntimeManager.getRuntime(MainActivity.APP_ID).getModule(DataPrefetchModule.class);
        PageTask task = null;
        // Keeps the last task the map yields; with only the home page routed, one entry is
        // expected.
        for (PageTask t : prefetch.pageTasks.values()) {
            task = t;
        }
        // The prefetch runs off the main thread, so this polls without idling the looper, at most
        // 100 times 20 ms; with no task found the loop exits at once.
        for (int i = 0; i < 100 && task != null && task.getState() != PageTask.TaskState.FINISH; i++) {
            Thread.sleep(20);
        }
        assertEquals(PageTask.TaskState.FINISH, task.getState());
        // prefetchConfig is expected to be set only after the config package's prefetch.json has
        // been read.
        assertNotNull(prefetch.prefetchConfig);
        assertTrue(dataRequests.contains("shop=1"));
    }
}
