package com.meituan.android.mss.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** uploadFileToMss through the bridge dispatcher: the file is PUT, signed, to the bucket on the given host. */
@RunWith(RobolectricTestRunner.class)
public class MssUploadMsiApiTest {

    @Test
    public void aSmallFileIsPutSignedIntoTheBucket() throws Exception {
        BridgeCalls.startApp();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(host.getCacheDir(), "receipt.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("paid 42".getBytes(StandardCharsets.UTF_8));
        }
        final AtomicReference<String> request = new AtomicReference<>();
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Thread storage = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream seen = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    seen.write(buf, 0, n);
                    if (seen.toString("UTF-8").endsWith("paid 42")) {
                        break;
                    }
                }
                request.set(seen.toString("UTF-8"));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception ignored) {
            }
        });
        storage.start();

        ApiPortal portal = new ApiPortal.Builder().setApiContext(new ApiContext() {
            public Activity getActivity() {
                return host;
            }

            public android.arch.lifecycle.Lifecycle.State getLifecycleState() {
                return android.arch.lifecycle.Lifecycle.State.RESUMED;
            }

            public Context getContext() {
                return host;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
                host.startActivityForResult(intent, requestCode);
            }
        }).build();
        final AtomicReference<String> answer = new AtomicReference<>(BridgeCalls.call(portal,
                "{\"name\":\"uploadFileToMss\",\"scope\":\"mss\",\"args\":{\"taskId\":\"t1\","
                + "\"filePath\":\"" + file.getAbsolutePath() + "\",\"bucket\":\"receipts\",\"name\":\"r1.txt\","
                + "\"bizId\":\"shop\",\"customHost\":\"http://localhost:" + server.getLocalPort() + "\","
                + "\"stsAuthData\":{\"ak\":\"ak1\",\"sk\":\"sk1\",\"token\":\"tk1\"}}}", 5000));
        storage.join(2000);
        server.close();
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).contains("\"sThreeUrl\""));
        String put = request.get();
        assertTrue(put, put.startsWith("PUT /receipts/r1.txt "));
        assertTrue(put, put.toLowerCase().contains("authorization:"));
        assertTrue(put, put.endsWith("paid 42"));
    }
}
