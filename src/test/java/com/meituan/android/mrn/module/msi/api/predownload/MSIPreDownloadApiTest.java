/*
 * Boots the app and stands up a local HTTP server with two routes. One is a check endpoint
 * returning one bundle to fetch and one to delete; the other serves a zip holding an index.js.
 * BundlePreDownloader.checkUpdateHost points at the server during the run and is reset in finally.
 * Requests go through ApiPortal as JSON strings. The file checks poll on their own, because the
 * download completes after the call replies.
 */
package com.meituan.android.mrn.module.msi.api.predownload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.mrn.engine.BundlePreDownloader;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.rentenia.android.sellermp.MainApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The mrn pre-download API through the MSI dispatcher: an empty list is refused; a bundle name is checked with the bundle server (a local one here), the offered version is stored and the version it took offline is deleted. */
@RunWith(RobolectricTestRunner.class)
public class MSIPreDownloadApiTest {

    @Test
    public void emptyListIsRefusedAndServerAnswerIsApplied() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initAppCreate(true);
        // Runs the main-looper tasks posted during initAppCreate before going on.
        ShadowLooper.idleMainLooper();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream finishes the archive, so the bytes are complete before the
        // server starts serving them.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.js"));
            out.write("__d(function(){});".getBytes("UTF-8"));
        }
        // Port 0 lets the OS pick a free port. The host string is built from the bound port so the
        // check answer can point back at this same server.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String host = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/config/mrn/checkListV4", exchange -> {
            // The answer offers rn_demo 1.0.2 with a URL on this server and lists rn_old 1.0.0 for
            // deletion, matching the file created below.
            byte[] body = ("{\"bundles\":[{\"name\":\"rn_demo\",\"version\":\"1.0.2\",\"url\":\"" + host + "rn_demo.zip\"}],"
                    + "\"deleteBundles\":[{\"name\":\"rn_old\",\"version\":\"1.0.0\"}]}").getBytes("UTF-8");
            // The length passed equals the body size, so the response goes out with a fixed
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/rn_demo.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            BundlePreDownloader.checkUpdateHost = host;
            ApiPortal portal = new ApiPortal.Builder().build();
            // An empty bundleNames array is refused, and the reply text carries the error message.
            String empty = call(portal, "{\"name\":\"preDownloadWithBundleNames\",\"scope\":\"mrn\",\"args\":{\"bundleNames\":[]}}");
            assertTrue(empty, empty.contains("bundleNames is empty"));
            File root = MRNBundleManager.createInstance(app).rootDir;
            File old = new File(root, "rn_old/1.0.0/index.js");
            old.getParentFile().mkdirs();
            old.createNewFile();
            call(portal, "{\"name\":\"preDownloadWithBundleNames\",\"scope\":\"mrn\",\"args\":{\"bundleNames\":[\"rn_demo\"]}}");
            File index = new File(root, "rn_demo/1.0.2/index.js");
            // Waits up to 250 × 20 ms, five seconds, for the unpacked index.js to appear under
            // name/version.
            for (int i = 0; i < 250 && !index.isFile(); i++) {
                Thread.sleep(20);
            }
            assertTrue(index.isFile());
            // Deletion is checked only once the download is seen.
            assertFalse(old.exists());
        } finally {
            // The shared static host is reset even when an assertion fails.
            BundlePreDownloader.checkUpdateHost = "https://mrn.example/";
            server.stop(0);
        }
    }

    /**
     * onSuccess and onFail write the same reference, so callers inspect the text rather than which
     * branch ran. It waits up to 100 rounds of 20 ms, idling the main looper each round so
     * callbacks posted there can run. If nothing arrived it returns the string "null".
     */
    private static String call(ApiPortal portal, String request) throws InterruptedException {
        final AtomicReference<String> answer = new AtomicReference<>();
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build(),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return String.valueOf(answer.get());
    }
}
