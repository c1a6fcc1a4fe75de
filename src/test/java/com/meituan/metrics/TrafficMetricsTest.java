/*
 * Sends one request through the app's shared OkHttp client to a one-shot local socket server and
 * checks that the day's downstream traffic counter in the metrics store grows by exactly the
 * response body length. App init runs first with consent given, apm.init must report "ok", and the
 * shared client is then built. The counter is read before and after, so counts from earlier calls
 * cancel out. A DNS override sends the test host name to loopback.
 */
package com.meituan.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.singleton.OkHttpClientHolder;
import com.meituan.metrics.util.TimeUtil;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.init.OkHttpInit;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.sankuai.common.utils.ProcessUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After apm.init, a call through the app's shared OkHttp client is counted into the day's traffic store. */
@RunWith(RobolectricTestRunner.class)
public class TrafficMetricsTest {

    @Test
    public void aCallThroughTheAppClientAddsItsBytesToTheDailyTraffic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        assertEquals("ok", AuroraReporter.results.get("apm.init"));
        // the app builds its shared client after picasso.init; build it here as that node does
        OkHttpInit.init();
        OkHttpClient appClient = OkHttpClientHolder.getInstance().getClient();
        assertNotNull(appClient);

        // the day's counter is shared by every call in this process (other tests too): count this call's part
        String key = TimeUtil.currentSysDate() + "_" + ProcessUtils.getCurrentProcessName(app)
                + "mobile.traffic.daily.api.downstream";
        CIPStorageCenter store = CIPStorageCenter.instance(app, "new_metrics_intercept_traffic", 2);
        // An absent key reads as 0.
        long before = store.getLong(key, 0, CIPStorageConfig.DEFAULT);

        final String body = "{\"code\":0}";
        // Port 0 picks a free port, the backlog is 1, and the socket is bound to loopback only.
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Accepts a single connection, answers it, and closes it.
                    try (Socket s = server.accept()) {
                        InputStream in = s.getInputStream();
                        byte[] buf = new byte[4096];
                        // A single read of up to 4096 bytes takes in the request; its content is
                        // not parsed.
                        in.read(buf);
                        OutputStream out = s.getOutputStream();
                        // Content-Length uses the character count, which equals the byte count
                        // because the body is ASCII; Connection: close ends the exchange after the
                        // body.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length()
                                + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            });
            serve.start();
            // the host name resolves to this machine, so the record is not taken for a local one
            OkHttpClient client = appClient.newBuilder()
                    .dns(hostname -> Collections.singletonList(InetAddress.getLoopbackAddress())).build();
            // try-with-resources closes the response and releases its connection.
            try (Response response = client.newCall(new Request.Builder()
                    .url("http://api.shop.test:" + server.getLocalPort() + "/poi/list").build()).execute()) {
                assertEquals(body, response.body().string());
            }
            // Waits at most 5 s for the server thread to finish.
            serve.join(5000);
        }

        // "{\"code\":0}" is 10 characters, so the counter must grow by exactly 10: the body bytes
        // only, without headers.
        assertEquals(body.length(), store.getLong(key, 0, CIPStorageConfig.DEFAULT) - before);
    }
}
