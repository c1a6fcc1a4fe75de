/*
 * Places a fake installed bundle with a prefetch config under the bundle manager's root, opens the
 * MRN page by its route, and waits for the prefetch cache to hold a model under the URL the config
 * should yield. Config and page are linked by name: the bundle directory matches the route's biz
 * and entry, and the config's component matches the route's mrn_component. The URL template takes
 * shopId from the route, so the expected key is built with 42.
 */
package com.meituan.android.mrn.prefetch;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

/**
 * An MRN page opened by its route: as its bundle starts, the registered MRN listeners hear the route and the
 * request of the bundle's mrn_prefetch_*.json for the page's component is made, its URL filled from the route.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoadPrefetchTest {

    @Test
    public void openingThePageStartsItsBundlesPrefetch() throws Exception {
        BridgeCalls.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Binding port 0 lets the OS pick a free port; the socket is closed at once, as the test
        // needs only the number for the URL and asserts on the cached model, not on any reply.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        File dir = new File(MRNBundleManager.instance.rootDir, "rn_demo_shop/1.0.0");
        dir.mkdirs();
        // An empty index file is enough for the directory to count as the bundle.
        new File(dir, MRNBundle.INDEX_FILE).createNewFile();
        FileWriter config = new FileWriter(new File(dir, "mrn_prefetch_shop.json"));
        config.write("{\"component\":\"ShopPage\",\"type\":\"request\",\"params\":"
                + "{\"url\":\"http://127.0.0.1:" + port + "/page/${URL=>shopId}\"}}");
        config.close();

        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://www.app.example/standardmrn"
                + "?mrn_biz=demo&mrn_entry=shop&mrn_component=ShopPage&shopId=42"));
        route.setPackage(app.getPackageName());
        // setup runs the page through its start, which is where the bundle's prefetch is set off.
        Robolectric.buildActivity(MRNStandardActivity.class, route).setup();

        String url = "http://127.0.0.1:" + port + "/page/42";
        PrefetchModel model = PrefetchModelCache.getInstance().getModel(url);
        // The prefetch runs off the test thread; poll up to 250 × 20 ms, about 5 s, for its model.
        for (int i = 0; i < 250 && model == null; i++) {
            Thread.sleep(20);
            model = PrefetchModelCache.getInstance().getModel(url);
        }
        assertNotNull(model);
    }
}
