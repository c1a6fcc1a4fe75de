package com.meituan.android.httpdns;

import static org.junit.Assert.assertEquals;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.msi.BridgeCalls;
import com.sankuai.meituan.kernel.net.DefaultNetConfig;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** After httpdns.init/httpdns.config, a kernel request to a made-up host resolves through the HTTP-DNS server. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @Test
    public void madeUpHostResolvesThroughHttpDnsServer() throws Exception {
        // Keeps the query string of the last lookup, so the test can check which host name was
        // asked for.
        AtomicReference<String> asked = new AtomicReference<>();
        HttpServer dns = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dns.createContext("/d", ex -> {
            asked.set(ex.getRequestURI().getQuery());
            respond(ex, "{\"ips\":[\"127.0.0.1\"],\"ttl\":60}");
        });
        HttpServer shop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shop.createContext("/menu", ex -> respond(ex, "menu"));
        dns.start();
        shop.start();
        // Must be set before startApp so the init tasks pick up the local server; the finally
        // block sets it back to empty.
        DebugController.DEFAULT.server = "http://127.0.0.1:" + dns.getAddress().getPort() + "/d";
        try {
            BridgeCalls.startApp();
            // Polls up to 200 times, 20 ms apart, so about four seconds, because the config task
            // reports asynchronously.
            for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("httpdns.config"); i++) {
                Thread.sleep(20);
            }
            assertEquals("ok", AuroraReporter.results.get("httpdns.config"));
            Response2 response = INetFactoryImpl.getInstance().createCall(new DefaultNetConfig() {
            }).get(new Request.Builder().url("http://shop.example.test:" + shop.getAddress().getPort() + "/menu")
                    .get().build()).execute();
            assertEquals(200, response.code());
            assertEquals("menu", response.body().string());
            // The lookup must carry the made-up host name alone, without the port.
            assertEquals("dn=shop.example.test", asked.get());
        } finally {
            DebugController.DEFAULT.server = "";
            dns.stop(0);
            shop.stop(0);
        }
    }

    /**
     * Writes the text as a UTF-8 body with its exact byte length, then closes the exchange; for
     * "menu" the length is 4.
     */
    static void respond(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
