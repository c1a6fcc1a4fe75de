/*
 * Serves an 8x8 PNG from a local HTTP server on a free port and registers it as the only remote
 * entry for roo_badge. It then asks RooImageLoader for that name, which the app has no drawable
 * for. The callback must fire twice: first with a placeholder, then with the downloaded bitmap
 * carrying the entry's density of 480. The static resourceMap is replaced for the test, then reset
 * to null and the server stopped in finally, so other tests see neither.
 */
package com.meituan.roodesign.resfetcher.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.roodesign.resfetcher.plugin.ResourceEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** A design image missing from the app's drawables comes from its remote entry: placeholder first, then the bitmap at the entry's density. */
@RunWith(RobolectricTestRunner.class)
public class RooImageLoaderTest {

    @Test
    public void remoteDesignImageArrivesAfterThePlaceholder() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port; the URL reads it back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/roo/", ex -> {
            // The length is known up front, so the response is sent with a fixed Content-Length.
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/roo/badge.png";
            RooImageLoader.resourceMap = new ConcurrentHashMap<>();
            // The 480 given here is the density the final assertion expects on the downloaded
            // bitmap.
            RooImageLoader.resourceMap.put("roo_badge", Collections.singletonList(new ResourceEntry(url, 8, 8, 480)));
            final List<Drawable> drawables = new ArrayList<>();
            final List<Boolean> placeholders = new ArrayList<>();
            RooImageLoader.loadDrawableOrRemote(app, "roo_badge", new DrawableCallback() {
                @Override
                public void onDrawableReady(Drawable drawable, boolean isPlaceHolder) {
                    drawables.add(drawable);
                    placeholders.add(isPlaceHolder);
                }
            });
            // Each round sleeps, letting background work progress, then idles the main looper to
            // run whatever that work posted; up to 250 rounds, about five seconds.
            for (int i = 0; i < 250 && drawables.size() < 2; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, drawables.size());
            assertTrue(placeholders.get(0));
            assertEquals(480, ((BitmapDrawable) drawables.get(1)).getBitmap().getDensity());
        } finally {
            RooImageLoader.resourceMap = null;
            server.stop(0);
        }
    }
}
