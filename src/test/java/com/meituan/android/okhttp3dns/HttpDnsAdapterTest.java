/*
 * Drives the HTTP-DNS adapter against a local HttpServer that answers DNS queries and counts each
 * request. Each test builds the adapter from a DebugController whose server field is the only link
 * to that server. It then checks both the returned addresses and the request count, since the
 * count alone tells whether an answer came from the cache, a new request or the system resolver.
 */
package com.meituan.android.okhttp3dns;

import static org.junit.Assert.assertEquals;

import com.meituan.android.httpdns.DebugController;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** The adapter's rules: answers kept for their TTL; the system DNS when HTTP-DNS is off or its server fails. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsAdapterTest {

    @Test
    public void answersAreCachedForTheirTtl() throws Exception {
        // Incremented inside the handler on the server's thread, so an atomic counter lets the
        // test thread read it safely.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port; the real one is read back from getAddress when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/d", ex -> {
            // the first answer expires at once, the second lasts a minute
            byte[] body = ("{\"ips\":[\"127.0.0.23\"],\"ttl\":" + (asked.incrementAndGet() == 1 ? 0 : 60) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // The body's exact length is sent as the content length, so the client reads the whole
            // JSON and no more.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            DebugController config = new DebugController();
            config.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/d";
            // The builder gets only the config; null is passed to build as it stands.
            HttpDnsAdapter adapter = new HttpDnsAdapter.Builder2().setConfig(config).build(null);
            // The first lookup asks the server (count 1) and gets TTL 0, so the second finds it
            // expired and asks again (count 2), getting TTL 60. The third is served from the
            // cache, which is why the count ends at 2, not 3.
            for (int i = 0; i < 3; i++) {
                assertEquals("127.0.0.23", adapter.lookup("api.example.test").get(0).getHostAddress());
            }
            assertEquals(2, asked.get());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void fallsBackToSystemDnsWhenOffOrFailing() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/d", ex -> {
            asked.incrementAndGet();
            // Status 500 with length -1 sends no body at all.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            // A fresh config has no server set, and the first lookup shows that this turns
            // HTTP-DNS off.
            DebugController config = new DebugController();
            HttpDnsAdapter adapter = new HttpDnsAdapter.Builder2().setConfig(config).build(null);
            // The expected list comes from the same system resolver, in its order; the count of 0
            // below proves the server was never reached.
            assertEquals(Arrays.asList(InetAddress.getAllByName("localhost")), adapter.lookup("localhost"));
            assertEquals(0, asked.get());

            // The server is set on the config the adapter already holds, so the adapter reads it
            // at lookup time rather than at build.
            config.server = "http://127.0.0.1:" + server.getAddress().getPort() + "/d";
            assertEquals(Arrays.asList(InetAddress.getAllByName("localhost")), adapter.lookup("localhost"));
            // One request is made, answered 500 and not retried, and the lookup still returns the
            // system's addresses instead of failing.
            assertEquals(1, asked.get());
        } finally {
            server.stop(0);
        }
    }
}
