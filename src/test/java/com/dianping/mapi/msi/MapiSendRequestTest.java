package com.dianping.mapi.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The bridge's mapi.sendRequest goes through the app's MAPI service to a server on this machine and answers with its data. */
@RunWith(RobolectricTestRunner.class)
public class MapiSendRequestTest {

    private static String call(String request) throws InterruptedException {
        return BridgeCalls.call(new ApiPortal.Builder().build(), request, 5000);
    }

    @Test
    public void sendRequestAnswersWithTheServersData() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mapi/", ex -> {
            query.set(ex.getRequestURI().getQuery());
            boolean known = "id=7".equals(ex.getRequestURI().getQuery());
            byte[] body = (known ? "{\"data\":\"{\\\"shop\\\":7}\"}" : "{\"errorCode\":404,\"title\":\"no shop\",\"content\":\"shop unknown\"}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/mapi/shop.bin";
        try {
            String answer = call("{\"name\":\"sendRequest\",\"scope\":\"mapi\",\"args\":{\"url\":\"" + base
                    + "\",\"params\":{\"id\":\"7\"}}}");
            assertEquals("id=7", query.get());
            assertTrue(answer, answer.contains("\"code\":200"));
            assertTrue(answer, answer.contains("{\\\"shop\\\":7}"));

            String refused = call("{\"name\":\"sendRequest\",\"scope\":\"mapi\",\"args\":{\"url\":\"" + base
                    + "\",\"params\":{\"id\":\"8\"}}}");
            assertTrue(refused, refused.contains("shop unknown"));
        } finally {
            server.stop(0);
        }
    }
}
