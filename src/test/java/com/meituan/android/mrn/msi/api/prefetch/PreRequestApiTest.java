/*
 * Lays out a stored bundle rn_demo_order 1.0.0 whose prefetch config names OrderPage and a request
 * URL templated on the page URL's orderId. It then sends preRequest with a page URL for that
 * bundle and component. Finally it polls the shared PrefetchModelCache for the filled URL.
 */
package com.meituan.android.mrn.msi.api.prefetch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.prefetch.PrefetchModel;
import com.meituan.android.mrn.prefetch.PrefetchModelCache;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

/**
 * preRequest through the MSI dispatcher: the prefetch provider names the bundle and component from the page URL,
 * and the request of that bundle's mrn_prefetch_*.json for the component is made, its URL filled from the page URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PreRequestApiTest {

    @Test
    public void preRequestStartsThePagesBundlePrefetch() throws Exception {
        BridgeCalls.startApp();
        // Binding port 0 and closing the socket leaves a free port with no listener; only the URL
        // matters here, not a response.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        File dir = new File(MRNBundleManager.instance.rootDir, "rn_demo_order/1.0.0");
        dir.mkdirs();
        new File(dir, MRNBundle.INDEX_FILE).createNewFile();
        FileWriter config = new FileWriter(new File(dir, "mrn_prefetch_order.json"));
        config.write("{\"component\":\"OrderPage\",\"type\":\"request\",\"params\":"
                + "{\"url\":\"http://127.0.0.1:" + port + "/order/${URL=>orderId}\"}}");
        config.close();

        String answer = BridgeCalls.call(BridgeCalls.pagePortal(), "{\"name\":\"preRequest\",\"scope\":\"mrn\",\"args\":"
                + "{\"urlString\":\"appscheme://www.app.example/mrn?mrn_biz=demo&mrn_entry=order&mrn_component=OrderPage&orderId=9\"}}");
        // A reply without errno means the call was accepted; the prefetch itself completes later.
        assertTrue(answer, answer != null && !answer.contains("errno"));

        String url = "http://127.0.0.1:" + port + "/order/9";
        PrefetchModel model = PrefetchModelCache.getInstance().getModel(url);
        // Waits up to 250 × 20 ms for a model cached under the exact filled URL.
        for (int i = 0; i < 250 && model == null; i++) {
            Thread.sleep(20);
            model = PrefetchModelCache.getInstance().getModel(url);
        }
        assertNotNull(model);
    }
}
