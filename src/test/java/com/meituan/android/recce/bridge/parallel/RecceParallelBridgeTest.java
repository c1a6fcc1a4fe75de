/*
 * Starts a local HTTP server and a Recce context before each test, then calls the parallel
 * bridge's APIs through that context's bridge handler. networkRequest is asynchronous, so the call
 * helper waits for its callback while draining the main looper. lx and raptor answer
 * synchronously, and their effects are read from the statistics channel sequence and from a
 * reporter swapped in for the call. The server echoes every body back, so a reply shows exactly
 * what form the request posted.
 */
package com.meituan.android.recce.bridge.parallel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.host.AsyncCallback;
import com.meituan.android.recce.reporter.ReportSink;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** A Recce page script calls networkRequest, lx and raptor, the APIs the parallel bridge plugin registers at init. */
@RunWith(RobolectricTestRunner.class)
public class RecceParallelBridgeTest {
    /**
     * Created in setUp and stopped in tearDown, one per test.
     */
    private HttpServer server;
    /**
     * Scheme, loopback address and port of the server; the tests append paths to it.
     */
    private String base;
    /**
     * The page context every call goes through; destroyed in tearDown.
     */
    private RecceContext recce;

    @Before
    public void setUp() throws Exception {
        // a local server that answers a form POST with its body, and /fail with status 500
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until end of stream so the whole request body is echoed, however many reads it
            // takes.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            byte[] answer = body.toByteArray();
            // The content length is the echoed body's, so the client reads exactly that many
            // bytes.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            // Closing the response stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Built from the bound address and port, so the URL matches what the server actually
        // listens on.
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        // Privacy is accepted and init run so the parallel bridge plugin registers its APIs before
        // the context is built.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
        recce = new RecceContext(app, RecceContext2.newBuilder(app, "recce://bizpay/cashier", "bizpay").build());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so every test starts with a new server and context.
        recce.destroy();
        server.stop(0);
    }

    /**
     * Sends the call asynchronously and returns the success body as text, "fail " followed by the
     * error on failure, or null when no answer comes in time.
     */
    private String call(String bridge, String args) throws InterruptedException {
        // An atomic holder, since the callback may run on a thread other than the test's.
        AtomicReference<String> answer = new AtomicReference<>();
        recce.bridgeHandler.asyncInvokeBridge(bridge, args, new AsyncCallback() {
            public void onSuccess(byte[] data) {
                answer.set(new String(data, StandardCharsets.UTF_8));
            }

            public void onFail(String error) {
                answer.set("fail " + error);
            }
        });
        // Up to 250 rounds of 20 ms, about 5 seconds; each round idles the main looper so
        // callbacks posted there can run.
        for (int i = 0; i < 250 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void networkRequestLxAndRaptorAnswerThePageScript() throws Exception {
        // the form is posted with the app's common params added, and the reply text comes back
        String reply = call("networkRequest", "[\"" + base + "/cashier/query\",{\"trade_no\":\"T9\"},{\"timeout\":5}]");
        // The third argument carries the options, here a timeout of 5; the reply doubles as the
        // assertion message, so a failure shows what came back.
        assertTrue(reply, reply.contains("trade_no=T9") && reply.contains("nb_platform=android"));

        // an lx click is written to the default "pay" channel
        long seq = Statistics.getChannel("pay").getSeq();
        // lx answers "1" synchronously, and the "pay" channel's sequence moves by exactly one, so
        // the call wrote one event.
        assertEquals("1", new String(recce.bridgeHandler.syncInvokeBridge("lx",
                "[\"MC\",\"c_pay\",\"b_pay_confirm\",\"page1\",{\"amount\":3},null,\"\"]"), StandardCharsets.UTF_8));
        assertEquals(seq + 1, Statistics.getChannel("pay").getSeq());

        // a raptor metric goes to the Recce reporter
        List<String> reported = new ArrayList<>();
        // The reporter is global, so the previous one is kept and restored in finally for the
        // tests that follow.
        ReportSink previous = RecceManager.getReporter();
        // Only reportValues records anything; reportEvent is left empty.
        RecceManager.setReporter(new ReportSink() {
            public void reportEvent(String name, String token, String businessId, String errorInfo, Map<String, Object> params) {
            }

            public void reportValues(String name, Map<String, Object> params, List<Float> values) {
                reported.add(name + params + values);
            }
        });
        try {
            // Arguments: the tags as a JSON object, the metric name and the list of values.
            recce.bridgeHandler.syncInvokeBridge("raptor", "[{\"step\":\"pay\"},\"recce_pay_cost\",[1.5]]");
        } finally {
            RecceManager.setReporter(previous);
        }
        // The name "recce_pay_cost", then the map printed as {step=pay}, then the values [1.5],
        // all inside the list's own brackets; one entry means one report.
        assertEquals("[recce_pay_cost{step=pay}[1.5]]", reported.toString());
    }

    @Test
    public void networkRequestReplyStaysReadableWhenTheRequestIsMonitored() throws Exception {
        // a network type other than shark has the monitor interceptor report each request's sizes
        Horn.onConfigReceived("bizpay_sdk_recce_config", "{\"networkType\":\"okhttp\"}");
        try {
            // The options argument is null here.
            String reply = call("networkRequest", "[\"" + base + "/cashier/query\",{\"trade_no\":\"T9\"},null]");
            assertTrue(reply, reply.contains("trade_no=T9"));
        } finally {
            // The config is reset in finally so later tests get the default network type.
            Horn.onConfigReceived("bizpay_sdk_recce_config", "{}");
        }
    }

    @Test
    public void networkRequestFailsWithTheServerStatus() throws Exception {
        // Posts an empty form to /fail, which the server answers with 500.
        String reply = call("networkRequest", "[\"" + base + "/fail\",{},null]");
        // The error text after "fail " is JSON whose code is the HTTP status.
        assertTrue(reply, reply.startsWith("fail ") && new JSONObject(reply.substring(5)).getInt("code") == 500);
    }
}
