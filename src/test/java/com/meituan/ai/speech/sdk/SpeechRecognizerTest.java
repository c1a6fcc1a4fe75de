/*
 * Drives SpeechRecognizer against a local HTTP server whose base URL is swapped into NetCreator. A
 * start with an unregistered key must fail at once with code -6. After registerAuth, a start, one
 * audio chunk and end must produce exactly one request carrying the session id and an
 * Authorization header. The callback must then see start followed by success with the server's
 * text. The test idles the main looper while polling so that callbacks posted there can run.
 */
package com.meituan.ai.speech.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.ai.speech.base.net.NetCreator;
import com.meituan.ai.speech.base.net.data.RecogResult;
import com.meituan.ai.speech.base.sdk.AsrConfig;
import com.meituan.ai.speech.base.sdk.RecogCallback;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Short-stream recognition against a local speech server: the last packet's answer is the result; an unregistered app key fails. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerTest {

    /**
     * Turns each callback into one line of text so a whole session can be compared as a list.
     * Volume updates are ignored so they never change that list.
     */
    private static RecogCallback recorder(List<String> events) {
        return new RecogCallback() {
            public void start(String id) { events.add("start " + id); }
            public void onVoiceDBSize(double db) { }
            public void tempResult(String id, RecogResult r) { events.add("temp " + id + " " + r.text); }
            public void success(String id, RecogResult r) { events.add("success " + id + " " + r.res_index + " " + r.text); }
            public void failed(String id, int code, String msg) { events.add("failed " + id + " " + code); }
            public void onOvertimeClose(String id) { events.add("overtime " + id); }
        };
    }

    @Test
    public void lastPacketAnswerEndsTheSessionAndAnUnregisteredKeyFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is saved as granted before initAppCreate runs.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);

        // A thread-safe list, because the handler runs on the HttpServer's threads while the test
        // thread reads the list.
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/asr/v1/short_stream_recognize", ex -> {
            // Records the SessionID header, whether Authorization was sent at all, and the body
            // length. Reading the whole body also drains the request before the answer is sent.
            requests.add(ex.getRequestHeaders().getFirst("SessionID") + " auth=" + (ex.getRequestHeaders().getFirst("Authorization") != null)
                    + " bytes=" + ex.getRequestBody().readAllBytes().length);
            // The res_index of -1 in this answer is what the success event must echo.
            byte[] body = "{\"code\":0,\"data\":{\"session_id\":\"s1\",\"res_index\":-1,\"text\":\"hello seller\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // baseUrl is static, so the old value is kept here and restored in finally.
        String oldBase = NetCreator.baseUrl;
        NetCreator.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            List<String> events = new CopyOnWriteArrayList<>();
            SpeechRecognizer recognizer = new SpeechRecognizer();
            recognizer.start(app, "unregistered_key", "s0", new AsrConfig(), recorder(events));
            // Read straight after start without idling, so the failure must be reported
            // synchronously.
            assertEquals("failed s0 -6", events.get(0));

            events.clear();
            SpeechRecognizer.registerAuth("kl_test_key", "secret");
            recognizer.start(app, "kl_test_key", "s1", new AsrConfig(), recorder(events));
            // 800 zero samples; the server log records only the byte count, not the content.
            recognizer.recognize(app, new short[800]);
            recognizer.end(app);
            // Polls for up to 200 x 25 ms = 5 seconds, idling the main looper each round, until
            // start and one more event have arrived.
            for (int i = 0; i < 200 && events.size() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            // The exact list means no temp or failed event, and success carries the session id, -1
            // and the text.
            assertEquals("[start s1, success s1 -1 hello seller]", events.toString());
            // One request for the whole session, tagged s1 and sent with an Authorization header.
            assertEquals(1, requests.size());
            assertTrue(requests.get(0), requests.get(0).startsWith("s1 auth=true"));
        } finally {
            NetCreator.baseUrl = oldBase;
            server.stop(0);
        }
    }
}
