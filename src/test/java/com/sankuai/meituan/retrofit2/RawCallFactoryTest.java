/*
 * Starts a JDK HttpServer on a free loopback port with three handlers and sends requests to each
 * through the "defaultokhttp" and "oknv" call factories, checking status codes and bodies. One
 * handler returns a gzip body that the request asked for itself, so the body comes back
 * compressed. A final request shows the oknv factory reporting a business code read from the body
 * as the response code. The second test swaps the static CallFactoryProvider.requestCallFactory
 * for a stub that records setUseConfigured, and restores the saved factory in finally so the
 * static field does not stay replaced.
 */
package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactoryProvider;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** One request through the networking fork's call factories that the netsingleton.init task sets up. */
@RunWith(RobolectricTestRunner.class)
public class RawCallFactoryTest {

    @Test
    public void namedFactoriesReachALocalServer() throws Exception {
        assertEquals("ok", AuroraReporter.results.get("netsingleton.init"));
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the JDK's default
        // queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            // The body echoes the request method, so the later "hi GET" assertion also proves each
            // factory sent a GET.
            byte[] body = ("{\"greeting\":\"hi " + exchange.getRequestMethod() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Response headers, with the fixed body length, have to be sent before the body is
            // written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A text answer, and a gzip one that the caller asked for itself (so it arrives compressed); the
        // local server writes its header names as "Content-type" and "Content-encoding".
        server.createContext("/text", exchange -> {
            byte[] body = "plain words".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/gzip", exchange -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                // The query string chooses the body: with no query it is the items list, and with
                // any query, such as "?coded", it is a body carrying code 4001 and a message.
                out.write((exchange.getRequestURI().getQuery() == null ? "{\"items\":[1,2]}"
                        : "{\"code\":4001,\"message\":\"shop closed\"}").getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // Status 201 and the compressed length, so callers can tell this answer from the 200
            // ones.
            exchange.sendResponseHeaders(201, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            // The real port is read back from the bound address because the server was asked for
            // port 0.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Each of the two named factories goes through the same three requests, and the
            // factory name is used as the assertion message.
            for (String name : new String[] {"defaultokhttp", "oknv"}) {
                Response2 response = RawCallFactorySingleton.getInstance(name)
                        .get(new Request.Builder().url(base + "/hello").get().build()).execute();
                assertEquals(name, 200, response.code());
                assertEquals(name, "{\"greeting\":\"hi GET\"}", response.body().string());

                response = RawCallFactorySingleton.getInstance(name)
                        .get(new Request.Builder().url(base + "/text").get().build()).execute();
                assertEquals(name, 200, response.code());
                assertEquals(name, "plain words", response.body().string());

                // The caller adds Accept-Encoding itself, which is why the body arrives still
                // gzipped.
                response = RawCallFactorySingleton.getInstance(name).get(new Request.Builder().url(base + "/gzip")
                        .addHeader("Accept-Encoding", "gzip").get().build()).execute();
                assertEquals(name, 201, response.code());
                // The test decompresses the raw bytes itself; if the body were already plain text,
                // the GZIP header check would throw.
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(response.body().bytes()));
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                // Reads one byte at a time until read() returns -1 at the end of the stream.
                for (int b = in.read(); b != -1; b = in.read()) {
                    plain.write(b);
                }
                assertEquals(name, "{\"items\":[1,2]}", plain.toString("UTF-8"));
            }
            // The NV chain answers with the business code of a body that carries one, gzip or not.
            Response2 coded = RawCallFactorySingleton.getInstance("oknv").get(new Request.Builder()
                    .url(base + "/gzip?coded").addHeader("Accept-Encoding", "gzip").get().build()).execute();
            // The HTTP status is 201, but the oknv chain reports 4001 from the decompressed body.
            assertEquals(4001, coded.code());
        } finally {
            // stop(0) shuts the server down with no wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void msiCallerAskingForConfigLeavesTheSharedFactoryOnItsDefault() {
        AtomicBoolean configured = new AtomicBoolean();
        // The field is static, so the original factory is kept and put back in finally.
        RetrofitRaw.RawCallFactory saved = CallFactoryProvider.requestCallFactory;
        // The stub's get returns null because only setUseConfigured is observed here.
        CallFactoryProvider.requestCallFactory = new RetrofitRaw.SwitchableCallFactory() {
            @Override
            public void setUseConfigured(boolean useConfigured) {
                configured.set(useConfigured);
            }

            @Override
            public RetrofitRaw get(Request request) {
                return null;
            }
        };
        try {
            // No custom factory is configured, so this caller shares the default with every other one.
            assertEquals(CallFactoryProvider.requestCallFactory, CallFactoryProvider.selectCallFactory(true));
            // False means setUseConfigured was either never called or called with false, so the
            // shared factory was not switched to a configured mode.
            assertFalse(configured.get());
        } finally {
            CallFactoryProvider.requestCallFactory = saved;
        }
    }
}
