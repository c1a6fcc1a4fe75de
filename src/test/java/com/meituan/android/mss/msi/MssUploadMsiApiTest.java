/*
 * Robolectric tests for the uploadFileToMss bridge API and the upload classes under it. The
 * end-to-end tests write a file to the cache directory and open a single-connection socket on
 * localhost. The socket records the raw HTTP request and answers it, and customHost in the bridge
 * call points the upload there. The test then checks the request line, the authorization header
 * and the body. Other tests drive the upload manager and the storage client directly, to check
 * that a task that fails, is cancelled or is aborted reports to its listener, and that a part body
 * holds only its own byte range.
 */
package com.meituan.android.mss.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.msi.upload.UploadFileToMssResponse;
import com.meituan.android.mss.msi.upload.UploadManager;
import com.meituan.android.mss.msi.upload.UploadRequest;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.upload.PartRequestBody;
import com.meituan.android.mss.upload.ResumableUpload;
import com.meituan.android.mss.upload.UploadSource;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** uploadFileToMss through the bridge dispatcher: the file is PUT, signed, to the bucket on the given host. */
@RunWith(RobolectricTestRunner.class)
public class MssUploadMsiApiTest {

    @Test
    public void aSmallFileIsPutSignedIntoTheBucket() throws Exception {
        BridgeCalls.startApp();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The upload reads the file from storage, so read permission is granted before the call.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(host.getCacheDir(), "receipt.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("paid 42".getBytes(StandardCharsets.UTF_8));
        }
        final AtomicReference<String> request = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and a backlog of 1 fits the single connection
        // expected.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        // Stops reading as soon as the bytes received end with the file's content instead of
        // waiting for end of stream, then answers 200 with an empty body.
        Thread storage = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream seen = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    seen.write(buf, 0, n);
                    // The whole buffer is decoded on every read, so a body split across reads
                    // still matches.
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

        // A minimal ApiContext over the test activity, reporting the resumed state;
        // startActivityForResult just forwards to the activity.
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
        // customHost sends the upload to the local socket, and stsAuthData carries the key pair
        // and token the request is signed with.
        final AtomicReference<String> answer = new AtomicReference<>(BridgeCalls.call(portal,
                "{\"name\":\"uploadFileToMss\",\"scope\":\"mss\",\"args\":{\"taskId\":\"t1\","
                + "\"filePath\":\"" + file.getAbsolutePath() + "\",\"bucket\":\"receipts\",\"name\":\"r1.txt\","
                + "\"bizId\":\"shop\",\"customHost\":\"http://localhost:" + server.getLocalPort() + "\","
                + "\"stsAuthData\":{\"ak\":\"ak1\",\"sk\":\"sk1\",\"token\":\"tk1\"}}}", 5000));
        // The join is bounded, so a connection that never comes fails the asserts below instead of
        // hanging the test.
        storage.join(2000);
        server.close();
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).contains("\"sThreeUrl\""));
        String put = request.get();
        // The bucket and name from the args form the path: bucket receipts and name r1.txt give
        // /receipts/r1.txt.
        assertTrue(put, put.startsWith("PUT /receipts/r1.txt "));
        // Lower-casing first matches the header whatever its case, since HTTP header names are
        // case-insensitive.
        assertTrue(put, put.toLowerCase().contains("authorization:"));
        // The request must end with the 7 bytes written to the file.
        assertTrue(put, put.endsWith("paid 42"));
    }

    @Test
    public void anUploadThatCannotStartFailsAndTheQueueMovesOn() throws Exception {
        BridgeCalls.startApp();
        UploadManager manager = new UploadManager();
        UploadFileToMssParam.StsAuthData sts = new UploadFileToMssParam.StsAuthData();
        sts.ak = "ak1";
        sts.sk = "sk1";
        sts.token = "tk1";
        // Starting the first throws (no file); the second has no client.
        UploadRequest noFile = new UploadRequest("t2", null, "r2.txt", UploadRequest.UploadMode.SAMPLE, false);
        noFile.setBucket("receipts");
        // The client is built through the manager's STS path with the same keys the bridge test
        // uses.
        noFile.setClient(manager.getStsClient(RuntimeEnvironment.getApplication(), "shop", "receipts", sts));
        UploadRequest noClient = new UploadRequest("t3", new File("r3.txt"), "r3.txt", UploadRequest.UploadMode.SAMPLE, false);
        final List<Integer> failed = Collections.synchronizedList(new ArrayList<Integer>());
        // Counts down once per onFail, so the await returns only after both tasks have reported.
        final CountDownLatch done = new CountDownLatch(2);
        UploadRequest.UploadListener listener = new UploadRequest.UploadListener() {
            public void onProgress(long sent, long total) {
            }

            public void onSuccess(UploadFileToMssResponse response) {
            }

            public void onFail(int code, String msg) {
                failed.add(code);
                done.countDown();
            }
        };
        // Both tasks go into one manager; the second one reporting too shows that the first
        // failure did not stall the queue.
        manager.addTask(noFile, listener);
        manager.addTask(noClient, listener);
        assertTrue(done.await(3, TimeUnit.SECONDS));
        // The failures arrive in queue order, and both carry the code 1405.
        assertEquals(Arrays.asList(1405, 1405), failed);
    }

    @Test
    public void cancellingTheOnlyWaitingUploadTellsItsCaller() throws Exception {
        BridgeCalls.startApp();
        UploadFileToMssParam.StsAuthData sts = new UploadFileToMssParam.StsAuthData();
        sts.ak = "ak1";
        sts.sk = "sk1";
        sts.token = "tk1";
        MssClient client = new UploadManager().getStsClient(RuntimeEnvironment.getApplication(), "shop", "receipts", sts);
        File file = File.createTempFile("waiting", ".txt");
        final List<CombinedError> failed = new ArrayList<>();
        ResumableUpload upload = new ResumableUpload("receipts", "w1.txt");
        // No upload slot is free, so the upload waits in the queue.
        com.meituan.android.mss.upload.UploadManager.maxConcurrent = 0;
        try {
            client.upload(upload, file.getAbsolutePath(), new ProgressCallback<UploadSource, CombinedError>() {
                public void onProgress(long current, long total) {
                }

                public void onSuccess(UploadSource result) {
                }

                public void onFailure(CombinedError error) {
                    failed.add(error);
                }
            });
            // Cancel comes while the upload is still waiting for a slot.
            client.cancel(upload);
        } finally {
            com.meituan.android.mss.upload.UploadManager.maxConcurrent = 5;
        }
        // Runs any callback posted to the main looper before the count is checked.
        ShadowLooper.idleMainLooper();
        // Exactly one failure: cancelling the waiting upload reports to its callback once.
        assertEquals(1, failed.size());
    }

    @Test
    public void abortingAWaitingTaskTellsItsCaller() throws Exception {
        BridgeCalls.startApp();
        UploadManager manager = new UploadManager();
        // Another upload is running, so the task waits its turn.
        manager.executor.running.set(true);
        final List<Integer> failed = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(1);
        // The file r5.txt need not exist, because with the executor busy the task is only queued.
        manager.addTask(new UploadRequest("t5", new File("r5.txt"), "r5.txt", UploadRequest.UploadMode.SAMPLE, false),
                new UploadRequest.UploadListener() {
                    public void onProgress(long sent, long total) {
                    }

                    public void onSuccess(UploadFileToMssResponse response) {
                    }

                    public void onFail(int code, String msg) {
                        failed.add(code);
                        done.countDown();
                    }
                });
        // Aborts by task id while the task is still queued.
        manager.abort("t5");
        assertTrue(done.await(3, TimeUnit.SECONDS));
        // The aborted task gets the same 1405 code as a task that cannot start.
        assertEquals(Arrays.asList(1405), failed);
    }

    @Test
    public void aResumedUploadWhosePartsWereAllSentIsCompleted() throws Exception {
        BridgeCalls.startApp();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(host.getCacheDir(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 13 x 512 KiB = 6.5 MiB, so with 5 MiB parts the file splits into two parts of 5 MiB
            // and 1.5 MiB.
            out.write(new byte[13 * 512 * 1024]);
        }
        // An earlier run sent both 5 MB parts of upload u1 and stopped before completing it.
        MssConfig.context = host.getApplicationContext();
        ResumableUpload earlier = new ResumableUpload("receipts", "big.bin", file.getAbsolutePath(), 5 * 1024 * 1024);
        earlier.filePath = file.getAbsolutePath();
        earlier.resumable = true;
        // A checkpoint for upload id u1, followed by parts 1 and 2 with ETags e1 and e2, leaves a
        // saved state in which every part is already sent.
        earlier.initCheckpoint("u1");
        for (long n = 1; n <= 2; n++) {
            Part part = new Part();
            part.PartNumber = n;
            part.ETag = "e" + n;
            earlier.recordPart(part);
        }
        final AtomicReference<String> request = new AtomicReference<>();
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        // Reads until the closing CompleteMultipartUpload tag, then answers with a small XML
        // result that names the key.
        Thread storage = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream seen = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    seen.write(buf, 0, n);
                    // Only one connection is accepted, so if a part were sent again this socket
                    // would get that request, and the POST assert below would fail.
                    if (seen.toString("UTF-8").contains("</CompleteMultipartUpload>")) {
                        break;
                    }
                }
                request.set(seen.toString("UTF-8"));
                String xml = "<CompleteMultipartUploadResult><Key>big.bin</Key></CompleteMultipartUploadResult>";
                // Content-Length uses the XML's character count, which equals its byte count
                // because the XML is all ASCII.
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\nContent-Length: "
                        + xml.length() + "\r\nConnection: close\r\n\r\n" + xml).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        });
        storage.start();

        // resumeDataEnable turns on resuming, so the checkpoint saved above for the same bucket,
        // name and file can be picked up.
        String answer = BridgeCalls.call(BridgeCalls.pagePortal(host),
                "{\"name\":\"uploadFileToMss\",\"scope\":\"mss\",\"args\":{\"taskId\":\"t4\","
                + "\"filePath\":\"" + file.getAbsolutePath() + "\",\"bucket\":\"receipts\",\"name\":\"big.bin\","
                + "\"multiUploadThreshold\":5,\"partSize\":5,\"resumeDataEnable\":true,"
                + "\"bizId\":\"shop\",\"customHost\":\"http://localhost:" + server.getLocalPort() + "\","
                + "\"stsAuthData\":{\"ak\":\"ak1\",\"sk\":\"sk1\",\"token\":\"tk1\"}}}", 5000);
        storage.join(2000);
        server.close();
        assertTrue(String.valueOf(answer), String.valueOf(answer).contains("\"sThreeUrl\""));
        String complete = request.get();
        // Completion goes to the saved upload id u1 instead of starting a new upload.
        assertTrue(complete, complete.startsWith("POST /receipts/big.bin?uploadId=u1 "));
        // The ETag recorded for part 2 is in the part list sent with the completion.
        assertTrue(complete, complete.contains("<ETag>e2</ETag>"));
    }

    @Test
    public void aPartBodyCarriesOnlyItsOwnBytes() throws Exception {
        File file = File.createTempFile("parts", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Passed as given: the file, 1500, the content type, 1 and 1500. The 3000-byte file holds
        // two 1500-byte ranges, and the body written must be exactly 1500 bytes.
        new PartRequestBody(file, 1500, "application/octet-stream", 1, 1500).writeTo(sent);
        assertEquals(1500, sent.size());
    }
}
