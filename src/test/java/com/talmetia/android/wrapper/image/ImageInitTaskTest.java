/*
 * Initialises the app with consent and waits until the three image init tasks have all reported
 * "ok". It then sets a sampling rate of 1 for this app's image metrics. A 4x4 PNG is served from a
 * local HTTP server and loaded through Picasso. The test waits for the bitmap, then polls Babel's
 * pending log queue for a "metrics_image_e2e_v2" entry that names the loaded path.
 */
package com.talmetia.android.wrapper.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The image loader comes up from its init tasks (set-up, init, monitor); a load is then reported to the image metrics. */
@RunWith(RobolectricTestRunner.class)
public class ImageInitTaskTest {

    @Test
    public void imageTasksRunAndALoadIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        // The tasks may finish on other threads and post to the main looper. Each round therefore
        // sleeps 20 ms and drains that looper, for up to 200 rounds, about four seconds. The
        // monitor key is the one awaited, and all three keys are checked after the loop.
        for (int i = 0; i < 200 && !AuroraReporter.results.containsKey("picasso.monitor.init"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", AuroraReporter.results.get("picasso.setUp"));
        assertEquals("ok", AuroraReporter.results.get("picasso.init"));
        assertEquals("ok", AuroraReporter.results.get("picasso.monitor.init"));

        // The sampling key ends in the service's "ddAppName" value, so the config below reaches
        // the key this app reads.
        String ddAppName = TalmeTiaProxy.INSTANCE.getService("service").get("ddAppName", "");
        // The rate is set before the load, so the one request below falls under it.
        Horn.onConfigReceived("picasso_monitor_sampling_rate_" + ddAppName, "{\"rate\":1}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is encoded once, and every request gets the same bytes from this buffer.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Binding to port 0 lets the system choose a free port, which the load URL reads back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", ex -> {
            // The length sent in the headers is the exact PNG size, so the client reads a complete
            // body.
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            // An anonymous class can only capture effectively final locals, so the flag lives in a
            // one-element array.
            final boolean[] loaded = new boolean[1];
            Picasso.with(app).load("http://127.0.0.1:" + server.getAddress().getPort() + "/img/a.png").into(new BitmapTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loaded[0] = true;
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
            // Picasso delivers target callbacks on the main thread. Each round therefore drains
            // the main looper after sleeping 20 ms, for up to 250 rounds, about five seconds.
            for (int i = 0; i < 250 && !loaded[0]; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(loaded[0]);
            // The log queue is sent now and then and refilled when no server takes it: look more than once.
            boolean reported = false;
            for (int i = 0; i < 50 && !reported; i++) {
                for (Log log : BabelLogger.pending()) {
                    // The match needs both the tag and the request path in the details. "|=" keeps
                    // a match once found while the rest of the batch is scanned.
                    reported |= "metrics_image_e2e_v2".equals(log.tag) && String.valueOf(log.details).contains("/img/a.png");
                }
                if (!reported) {
                    Thread.sleep(20);
                }
            }
            assertTrue(reported);
        } finally {
            // stop(0) closes the server at once, and doing it in finally releases the port even
            // when an assertion fails.
            server.stop(0);
        }
    }
}
