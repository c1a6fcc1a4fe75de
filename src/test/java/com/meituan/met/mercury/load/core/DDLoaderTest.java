/*
 * Drives the DD resource loader against an in-process HTTP server that answers metadata requests
 * at /resource/fetch and serves file bytes under /files/. The first test initialises the app with
 * privacy consent, then loads one resource whose md5 does not match, one that is fetched and
 * stored, and the same one again from local storage, counting metadata requests along the way. The
 * second test checks that the edfu wrapper puts its SDK version into the fetch query. Both tests
 * swap LoadConfig.baseUrl for the server's address and restore it in finally.
 */
package com.meituan.met.mercury.load.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.edfu.resource.ResourceLoaderWrapper;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's DD loader against a local resource server: md5 mismatch fails with 4, NET_FIRST stores, LOCAL_FIRST reuses. */
@RunWith(RobolectricTestRunner.class)
public class DDLoaderTest {

    /**
     * The served file bytes; its md5 is computed from these same bytes, so the good resource
     * always verifies.
     */
    private static final byte[] CONTENT = "{\"hello\":\"dd\"}".getBytes(StandardCharsets.UTF_8);

    /**
     * Bridges the asynchronous callback to a blocking result: the future receives the DDResource
     * on success or the Exception on failure, which is why Object is returned and callers cast it.
     * If neither callback fires within 20 seconds, get throws a TimeoutException.
     */
    private static Object load(DDLoader loader, String name, DDLoadStrategy strategy) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        loader.load(name, strategy, new LoadCallback() {
            @Override
            public void onSuccess(DDResource resource) {
                result.complete(resource);
            }

            @Override
            public void onFail(Exception e) {
                result.complete(e);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void netFirstStoresAVerifiedResourceLocalFirstReusesItAndAnMd5MismatchFails() throws Exception {
        // Clearing the cached prefs before saving means the consent is written afresh, not read
        // from an earlier test.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);
        // Confirms that app initialisation reported the DD module as ready before any loader is
        // used.
        assertEquals("ok", AuroraReporter.results.get("ddd.init"));

        // Signum 1 makes the digest a positive number, and %032x pads the hex with leading zeros
        // to 32 characters; a digest starting with 0x0a prints as "0a..." and not "a...".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(CONTENT)));
        // Counts only /resource/fetch requests; downloads from /files/ are not counted.
        AtomicInteger fetches = new AtomicInteger();
        // Port 0 lets the OS choose a free port, which is read back on the next line.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/resource/fetch", ex -> {
            fetches.incrementAndGet();
            String query = ex.getRequestURI().getQuery();
            // A query naming "bad" gets the fixed string in place of the computed md5, while every
            // other name gets the real one.
            String sum = query.contains("name=bad") ? "00000000000000000000000000000000" : md5;
            // Every answer has code 0, version 1.0.2 and a download URL on this same server,
            // whatever name was asked for.
            byte[] body = ("{\"code\":0,\"data\":{\"version\":\"1.0.2\",\"md5\":\"" + sum
                    + "\",\"url\":\"" + base + "files/conf.json\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/files/", ex -> {
            ex.sendResponseHeaders(200, CONTENT.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(CONTENT);
            }
        });
        server.start();
        // LoadConfig.baseUrl is static, so the old value is kept and restored in finally even if
        // an assertion fails.
        String oldBase = LoadConfig.baseUrl;
        LoadConfig.baseUrl = base;
        try {
            // The loader is looked up only after baseUrl is replaced, in case it reads the URL
            // when it is created.
            DDLoader loader = ResourceLoaderRegistry.getLoader("ddtest");

            Object bad = load(loader, "bad", DDLoadStrategy.NET_FIRST);
            assertTrue(String.valueOf(bad), bad instanceof LoadException);
            // The failure code for the checksum mismatch is asserted as 4.
            assertEquals(4, ((LoadException) bad).getCode());
            // A failed verification must leave nothing stored under "bad".
            assertNull(loader.findLocalResource("bad", null));

            DDResource fetched = (DDResource) load(loader, "conf", DDLoadStrategy.NET_FIRST);
            assertEquals("1.0.2", fetched.getVersion());
            // The stored file must hold exactly the served bytes.
            assertTrue(Arrays.equals(CONTENT, Files.readAllBytes(new File(fetched.getLocalPath()).toPath())));
            // Two fetches, one for "bad" and one for "conf"; the downloads are not counted.
            assertEquals(2, fetches.get());

            DDResource cached = (DDResource) load(loader, "conf", DDLoadStrategy.LOCAL_FIRST);
            assertEquals(fetched.getLocalPath(), cached.getLocalPath());
            // The count stays at 2, so LOCAL_FIRST served the stored copy without asking the
            // server again.
            assertEquals(2, fetches.get());
        } finally {
            LoadConfig.baseUrl = oldBase;
            server.stop(0);
        }
    }

    @Test
    public void edfuWrapperAsksForTheResourceOfItsSdkVersion() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/resource/fetch", ex -> {
            query.set(ex.getRequestURI().getQuery());
            // A length of -1 sends the 404 with no body, so the load fails; only the recorded
            // query matters here.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        String oldBase = LoadConfig.baseUrl;
        LoadConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The load result is not checked, since the handler has already captured the query by
            // the time the call returns or fails.
            new ResourceLoaderWrapper(false, "ddtest").loadResource("effect", DDLoadStrategy.NET_ONLY, "3.2.1");
            // String.valueOf turns a missing query into "null", so the assertion fails cleanly and
            // does not throw a NullPointerException.
            assertTrue(String.valueOf(query.get()), String.valueOf(query.get()).contains("sdkVersion=3.2.1"));
        } finally {
            LoadConfig.baseUrl = oldBase;
            server.stop(0);
        }
    }
}
