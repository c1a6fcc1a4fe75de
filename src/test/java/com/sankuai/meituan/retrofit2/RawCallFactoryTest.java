package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** One request through the networking fork's call factories that the netsingleton.init task sets up. */
@RunWith(RobolectricTestRunner.class)
public class RawCallFactoryTest {

    @Test
    public void namedFactoriesReachALocalServer() throws Exception {
        assertEquals("ok", AuroraReporter.results.get("netsingleton.init"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = ("{\"greeting\":\"hi " + exchange.getRequestMethod() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello";
            for (String name : new String[] {"defaultokhttp", "oknv"}) {
                Response2 response = RawCallFactorySingleton.getInstance(name)
                        .get(new Request.Builder().url(url).get().build()).execute();
                assertEquals(name, 200, response.code());
                assertEquals(name, "{\"greeting\":\"hi GET\"}", response.body().string());
            }
        } finally {
            server.stop(0);
        }
    }
}
