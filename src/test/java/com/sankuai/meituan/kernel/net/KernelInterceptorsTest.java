/*
 * Starts the app, then sends a GET through the call factory registered as defaultokhttp to a local
 * HTTP server that answers with a gzip body. It checks that the server does not see the
 * streaming-response header set on the request, and that the body is read back decoded. A second
 * test writes each of the two progress-reporting request bodies twice. It checks that the second
 * write lands fully in the new stream, with progress counted from zero.
 */
package com.sankuai.meituan.kernel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.msi.BridgeCalls;
import com.sankuai.meituan.kernel.net.msi.progress.LegacyProgressRequestBody;
import com.sankuai.meituan.kernel.net.msi.progress.ProgressRequestBody;
import com.sankuai.meituan.kernel.net.msi.progress.UploadProgressReporter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

/** A kernel request passes the Cronet interceptor (its internal flag is not sent) and its gzip body arrives decoded. */
@RunWith(RobolectricTestRunner.class)
public class KernelInterceptorsTest {

    @Test
    public void requestGoesThroughCronetAndDecodingInterceptors() throws Exception {
        BridgeCalls.startApp();
        // After startApp, the reporter must hold "ok" under that init key.
        assertEquals("ok", AuroraReporter.results.get("cronet.init"));
        // Starts as "unset", so a null afterwards means the handler ran and found no such header.
        AtomicReference<String> streamingFlag = new AtomicReference<>("unset");
        // Port 0 lets the system pick a free port, which is read back from getAddress for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/menu", exchange -> {
            streamingFlag.set(exchange.getRequestHeaders().getFirst("MT_STREAMING_RESPONSE"));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write("{\"dishes\":3}".getBytes(StandardCharsets.UTF_8));
            }
            // Content-Encoding gzip marks the body as compressed, while the assertion expects
            // plain JSON, so decoding has to happen in the client chain.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Response2 response = RawCallFactorySingleton.getInstance("defaultokhttp")
                    .get(new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/menu")
                            .addHeader("MT_STREAMING_RESPONSE", "false").get().build())
                    .execute();
            assertEquals(200, response.code());
            assertEquals("{\"dishes\":3}", response.body().string());
            // The request set the header to false, yet the server received none.
            assertNull(streamingFlag.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadBodyWrittenAgainGoesToTheNewSinkAndCountsAfresh() throws Exception {
        final StringBuilder last = new StringBuilder();
        // Keeps only the last report, formatted as written/expected finished, e.g. "3/3 true" for
        // the three-byte body.
        UploadProgressReporter reporter = new UploadProgressReporter("k", "t", null) {
            @Override
            public void reportProgress(long written, long expected, boolean finished) {
                last.setLength(0);
                last.append(written).append('/').append(expected).append(' ').append(finished);
            }
        };
        for (RequestBody body : new RequestBody[]{
                new LegacyProgressRequestBody(RequestBodyBuilder.build("abc", "text/plain"), reporter),
                new ProgressRequestBody(RequestBodyBuilder.build("abc", "text/plain"), reporter)}) {
            // The first write goes to a discarded stream. The second must carry all three bytes
            // again and end at 3/3, not 6/3.
            body.writeTo(new ByteArrayOutputStream());
            ByteArrayOutputStream retry = new ByteArrayOutputStream();
            body.writeTo(retry);
            assertEquals("abc", retry.toString("UTF-8"));
            assertEquals("3/3 true", last.toString());
        }
    }
}
