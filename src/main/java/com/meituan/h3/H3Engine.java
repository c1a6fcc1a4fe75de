/*
 * Runs HTTP requests over a native QUIC library and hands the results back through OkHttp types,
 * falling back to HttpURLConnection when allowed. h3Init configures one engine and its native
 * handle. createH3Request registers a RequestState under a native request id in map and call_id,
 * and startH3Request starts it and blocks until recvHeader or recvComplete notifies. readH3Body
 * then drains the chunks recvData queues until the end chunk that recvComplete appends. Every
 * method that touches a request locks its RequestState and re-reads map, because recvComplete
 * destroys the native request and removes the entry under that same lock; with innerRetry, a
 * failed request is re-sent over HTTP/1 from the byte offset already received.
 */
package com.meituan.h3;

import android.content.Context;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MonitorService;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.traffic.hurl.UrlConnectionWrapper;
import com.meituan.mquic.base.util.LibraryLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class H3Engine {
    /**
     * Set to true only by the loader's success callback; a load failure or a thrown Throwable
     * leaves it false. It is static, so it is shared by every engine.
     */
    public static final AtomicBoolean sH3LoadedOk = new AtomicBoolean(false);
    /**
     * Static log sink shared by all engines; setH3LogCallback installs it once and ignores later
     * callbacks.
     */
    private static H3LogCallback h3LogCallback;

    static {
        PaladinFacade.recordId(-7675703694465288119L);
        try {
            // Loading in the static initializer requests the native library once, when the class
            // is first initialized, before any engine calls init; catching Throwable keeps class
            // initialization from failing when loading throws.
            LibraryLoader.loadLibrary("mquic", new LibraryLoader.LoadCallback() {
                @Override
                public void onFailure(int code) {
                }

                @Override
                public void onSuccess(int code) {
                    H3Engine.sH3LoadedOk.set(true);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the engine itself as its first argument and returns the handle kept in h3EnginePtr;
     * h3Init passes timeouts in milliseconds and window and data limits in bytes.
     */
    private native static long init(
            H3Engine h3Engine,
            long idle_timeout_,
            long hand_shake_timeout_,
            long nat_timeout_,
            boolean enabled_metrics_,
            boolean is_check_cert_,
            boolean is_close_conn_when_request_timeout_,
            int initial_max_data,
            int initial_max_stream_data_bidi,
            int initial_max_streams_bidi,
            int max_ack_delay,
            int initial_rtt,
            int connection_number,
            int max_window,
            int max_stream_window,
            int cc_algo
    );

    /**
     * Native engine handle returned by init; every createRequest and createRequestWithRange call
     * passes it.
     */
    public long h3EnginePtr;
    // nativePtr
    private Context context;
    private int appId;
    private String uuid;
    private String appVersion;
    private MonitorService monitorService;
    /**
     * Live requests keyed by native request id: put by createH3Request, removed only by
     * recvComplete, so a missing entry means the request has completed or was never registered.
     */
    public ConcurrentHashMap<Long, RequestState> map = new ConcurrentHashMap<Long, RequestState>();
    /**
     * Lets cancelH3Request(Call) find the request id of an OkHttp Call; recvComplete removes the
     * entry together with the map entry.
     */
    private final ConcurrentHashMap<Call, Long> call_id = new ConcurrentHashMap<Call, Long>();
    /**
     * Milliseconds; startH3Request waits handShakeTimeout + readTimeout for headers, and
     * readH3Body polls each chunk for readTimeout + 1000.
     */
    public long handShakeTimeout;
    public long readTimeout;

    /**
     * Timeouts for the HTTP/1 fallback connection, in milliseconds, cast to int when applied.
     */
    public long h1_handShakeTimeout;
    public long h1_readTimeout;
    /**
     * When true, a request that gets no headers or completes with a non-zero error is re-sent over
     * HTTP/1 instead of failing.
     */
    public boolean innerRetry = false;
    public boolean need_report = true;
    /**
     * Fair semaphore limiting how many requests are started at once; it stays null without
     * task_queue_size, and then starts are not limited. startH3Request takes a permit and
     * recvComplete gives it back.
     */
    public Semaphore semaphore;
    private String ab_key = "";

    /**
     * Config durations are in seconds and are multiplied by 1000, e.g. connect_timeout 3 gives
     * handShakeTimeout 3000 ms. If any key has the wrong type, the catch re-runs init with all
     * defaults, while fields assigned before the failing key keep their configured values.
     */
    public static H3Engine h3Init(Context context, int appId, String uuid, String appVersion, JSONObject config) {
        H3Engine h3Engine = new H3Engine();
        h3Engine.context = context;
        h3Engine.appId = appId;
        h3Engine.uuid = uuid;
        h3Engine.appVersion = appVersion;
        // Monitor service whose union id is the uuid given to h3Init; the pv4 calls for connect,
        // header and failover timings go through it.
        h3Engine.monitorService = new MonitorService(context, 390, appVersion) {
            @Override
            public String getUnionid() {
                return uuid;
            }
        };
        try {
            if (config.has("task_queue_size")) {
                // The permit count is task_queue_size; fairness makes waiting startH3Request calls
                // get permits in arrival order.
                h3Engine.semaphore = new Semaphore(config.getInt("task_queue_size"), true);
            }
            // Reporting is on only when the key is present and true, so an absent key overrides
            // the field's initial true with false.
            h3Engine.need_report = (config.has("need_report") && config.getBoolean("need_report"));
            h3Engine.ab_key = (config.has("ab_key") ? config.getString("ab_key") : "");
            h3Engine.innerRetry = (config.has("inner_retry") && config.getBoolean("inner_retry"));
            h3Engine.handShakeTimeout = (config.has("connect_timeout") ? config.getLong("connect_timeout") : 5l) * 1000;
            h3Engine.readTimeout = (config.has("read_timeout") ? config.getLong("read_timeout") : 5l) * 1000;
            h3Engine.h1_handShakeTimeout = (config.has("h1_handShakeTimeout") ? config.getLong("h1_handShakeTimeout") : 5l) * 1000;
            h3Engine.h1_readTimeout = (config.has("h1_readTimeout") ? config.getLong("h1_readTimeout") : 5l) * 1000;
            // Defaults when a key is absent: idle 30 s, nat 0, metrics and cert checking on,
            // closing on timeout off, initial_max_data 3*8 MiB = 25,165,824 bytes, per-stream data
            // 6 MiB, 100 streams, max_window 64 MiB, max_stream_window 16 MiB.
            h3Engine.h3EnginePtr = h3Engine.init(
                    h3Engine,
                    (config.has("idle_timeout") ? config.getLong("idle_timeout") : 30l) * 1000,
                    h3Engine.handShakeTimeout,
                    (config.has("nat_timeout") ? config.getLong("nat_timeout") : 0l) * 1000,
                    (!config.has("enabled_metrics_") || config.getBoolean("enabled_metrics_")),
                    (!config.has("is_check_cert_") || config.getBoolean("is_check_cert_")),
                    (config.has("is_close_conn_when_request_timeout_") && config.getBoolean("is_close_conn_when_request_timeout_")),
                    config.has("initial_max_data") ? config.getInt("initial_max_data") : 3 * 8 * 1024 * 1024,
                    config.has("initial_max_stream_data_bidi") ? config.getInt("initial_max_stream_data_bidi") : 3 * 2 * 1024 * 1024,
                    config.has("initial_max_streams_bidi") ? config.getInt("initial_max_streams_bidi") : 100,
                    config.has("max_ack_delay") ? config.getInt("max_ack_delay") : 25,
                    config.has("initial_rtt") ? config.getInt("initial_rtt") : 333,
                    config.has("connection_number") ? config.getInt("connection_number") : 1,
                    config.has("max_window") ? config.getInt("max_window") : 8 * 8 * 1024 * 1024,
                    config.has("max_stream_window") ? config.getInt("max_stream_window") : 8 * 2 * 1024 * 1024,
                    config.has("cc_algo") ? config.getInt("cc_algo") : 1);
        } catch (Exception e) {
            // Same defaults as the try branch, written out again; a default changed there must
            // also be changed here to keep both paths consistent.
            h3Engine.handShakeTimeout = 5 * 1000;
            h3Engine.readTimeout = 5 * 1000;
            h3Engine.h1_handShakeTimeout = 5 * 1000;
            h3Engine.h1_readTimeout = 5 * 1000;
            h3Engine.h3EnginePtr = h3Engine.init(
                    h3Engine, 30 * 1000, 5 * 1000, 0, true, true, false, 3 * 8 * 1024 * 1024,
                    3 * 2 * 1024 * 1024, 100, 25, 333, 1, 8 * 8 * 1024 * 1024, 8 * 2 * 1024 * 1024, 1);
        }
        return h3Engine;
    }

    /**
     * Blocks until a semaphore permit is free, starts the native request and waits until headers
     * arrive or the request completes. On return rs.responseBuilder is set, either from recvHeader
     * or from the HTTP/1 fallback; otherwise the stored error is passed to failWith.
     */
    public void startH3Request(long request_id) throws H3Exception {
        if (semaphore != null) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
            }
        }
        if (h3LogCallback != null) {
             h3LogCallback.log("mquic_engin startH3Request id:" + request_id);
        }
        RequestState rs = map.get(request_id);
        if (rs == null) {
            // Only recvComplete removes an entry, and it has already given the permit back.
            throw new H3Exception(-60005, "request has been canceled");
        }
        // Locking and then re-reading map detects a recvComplete that removed the entry between
        // the two lookups, because recvComplete removes it under this same lock.
        synchronized (rs) {
            RequestState temp = map.get(request_id);
            if (temp != null) {
                temp.startTime = System.currentTimeMillis();
                // startRequest runs inside the lock, so a callback's notify cannot fire before
                // wait begins; wait releases the monitor, and recvHeader or recvComplete wakes it,
                // or it times out after 10,000 ms with the default timeouts.
                startRequest(temp.requestPtr);
                try { temp.wait(handShakeTimeout + readTimeout); } catch (InterruptedException e) { }
            } else {
                rs.failWith(rs.errorCode, rs.errorMessage);
            }
            rs = temp;
        }
        // A null builder means no header callback ran, because of a timeout, a native error or a
        // cancel.
        if (rs.responseBuilder == null) {
            if (innerRetry) {
                downgradeToHttp1(rs);
            } else {
                rs.failWith(rs.errorCode, rs.errorMessage);
            }
        }
    }

    /**
     * 降级到http1
     */
    private void downgradeToHttp1(RequestState rs) throws H3Exception {
        // Re-sends the request over HttpURLConnection with only the method copied, resuming after
        // the bytes already received over HTTP/3. It marks rs as downgraded so readH3Body
        // delegates to readHttp1Body and reportH1 reports this leg.
        long start = System.currentTimeMillis();
        try {
            rs.downgraded = true;
            rs.h1StartTime = System.currentTimeMillis();
            recvH3Log(("inner_retry start id:" + rs.requestId).getBytes());
            // Only a single range in bytes units can be shifted for resuming; multiple ranges or
            // other units go to fail with -70002.
            String Range = rs.request.headers().get("Range");
            if (Range != null) {
                if (Range.contains(",") || !Range.startsWith("bytes=")) {
                    rs.fail(-70002, "not support multipart ranges");
                }
            }
            // The start defaults to 0 and the end to -1 (open end); with no Range header, the
            // parse below throws inside the try and both stay at their defaults.
            long startoff = 0L;
            long endoff = -1L;
            try {
                String[] range = Range.replace(" ", "").split("=")[1].split("-");
                try { startoff = Long.parseLong(range[0]); } catch (Exception e) { }
                // For "bytes=500-", split drops the trailing empty part, so range[1] throws and
                // endoff stays -1.
                try { endoff = Long.parseLong(range[1]); } catch (Exception e) { }
            } catch (Exception e) { }
            // Examples: "bytes=100-199" with 50 bytes received becomes "bytes=150-199"; no Range
            // with 300 received becomes "bytes=300-"; no Range with nothing received sends no
            // Range, a plain full request.
            if (startoff != 0 || endoff != -1 || rs.receivedLength != 0) {
                startoff += rs.receivedLength;
                // In the template, "*" holds the start offset and "#" the end offset, which is
                // left empty for an open range.
                Range = "bytes=*-#".replace("*", ""+startoff);
                if (endoff != -1) {
                    Range = Range.replace("#", ""+endoff);
                } else {
                    Range =  Range.replace("#", "");
                }
            } else {
                Range = null;
            }
            Map<String, String> headers = new HashMap<>();
            try {
                HttpURLConnection conn =
                        (HttpURLConnection) UrlConnectionWrapper.wrap(new URL(rs.request.url().toString()).openConnection());
                if (Range != null) {
                    rs.h1Range = Range;
                    conn.setRequestProperty("Range", Range);
                    recvH3Log(("inner_retry request id:" + rs.requestId + " Range:" + Range).getBytes());
                }
                // The millisecond values are cast to int, as HttpURLConnection expects.
                conn.setConnectTimeout((int) h1_handShakeTimeout);
                conn.setReadTimeout((int) h1_readTimeout);
                conn.setRequestMethod(rs.request.method());
                conn.connect();
                int code = conn.getResponseCode();
                // Only 200 and 206 are accepted; any other status, such as a 416 for a resumed
                // range, goes to fail with -70006.
                if (code != HttpURLConnection.HTTP_OK  && code != HttpURLConnection.HTTP_PARTIAL) {
                    rs.fail(-70006, "response code not support :" + code);
                } else {
                    rs.h1StatusCode = code;
                    // getContentLength returns -1 when the length is unknown; readHttp1Body then
                    // reads until the stream ends instead of counting bytes.
                    rs.h1ContentLength = conn.getContentLength();
                    rs.responseLength = conn.getContentLength();
                    rs.contentType = conn.getHeaderField("content-type");
                    rs.h1ReceivedLength = 0l;
                    rs.responseMessage = conn.getResponseMessage();
                    rs.h1InputStream = conn.getInputStream();
                    // HttpURLConnection reports the status line under a null key, which is
                    // skipped; for repeated headers getHeaderField gives the last value.
                    for (String key : conn.getHeaderFields().keySet()) {
                        if (key != null) {
                            headers.put(key, conn.getHeaderField(key));
                        }
                    }
                }
            } catch (MalformedURLException e) {
                rs.fail(-70003, e.toString());
            } catch (ProtocolException e) {
                rs.fail(-70004, e.toString());
            } catch (IOException e) {
                rs.fail(-70005, e.toString());
            }
            // The response is labelled QUIC even though the body comes over HTTP/1, so callers see
            // the same protocol for both paths.
            rs.responseBuilder = new Response
                    .Builder()
                    .protocol(Protocol.QUIC)
                    .code(rs.h1StatusCode)
                    .message(rs.responseMessage)
                    .headers(Headers.of(headers));
            recvH3Log(("inner_retry header id:" + rs.requestId + " status:" + rs.h1ErrorCode + " content_length:" + rs.h1ContentLength + " reponse_msg:" + rs.responseMessage).getBytes());
        } finally {
            // The finally block reports the failover connect duration whether the fallback
            // succeeded or failed.
            if (need_report) {
                monitorService.pv4(0, "mquic_h3_failover_connect", 0, 0, rs.h1ErrorCode, 0, 0,
                        (int) (System.currentTimeMillis() - start), null, null, 100);
            }
        }
    }

    /**
     * Maps GET, POST and HEAD to codes 0, 1 and 2, and any other method to 0, the GET code. A
     * Range request goes through createRequestWithRange, which takes the range string and no
     * method. Returns the request id, or 0 when the catch path completes.
     */
    public long createH3Request(Call call, Request request, RequestState rs) throws IOException {
        try {
            if (h3LogCallback != null) {
                h3LogCallback.log("mquic_engin createH3Request url:" + request.url() + " host:" + request.url().host());
            }
            String requestMethod = request.method().toUpperCase();
            int method = 0;
            switch (requestMethod) {
                case "GET":
                    method = 0;
                    break;
                case "POST":
                    method = 1;
                    break;
                case "HEAD":
                    method = 2;
                    break;
                default:
                    method = 0;
                    break;
            }

            long id;
            if (request.header("Range") != null) {
                id = createRequestWithRange(this.h3EnginePtr, request.url().toString(),
                        request.url().host(), request.header("Range"), (int) readTimeout);
            } else {
                id = createRequest(this.h3EnginePtr, request.url().toString(), request.url().host(),
                        method, (int) readTimeout);
            }
            // The native call returns a request pointer; requestPtrToId turns it into the id that
            // keys map and appears in every callback.
            long request_id = requestPtrToId(id);
            call_id.put(call, Long.valueOf(request_id));

            // All fields are filled before map.put, so callbacks that find the entry see a
            // complete state.
            rs.requestId = request_id;
            rs.range = request.header("Range") == null ? "" : request.header("Range");
            rs.requestPtr = id;
            rs.call = call;
            rs.request = request;
            map.put(request_id, rs);
            return rs.requestId;
        } catch (Exception e) {
            rs.failWith(-70007, e.toString());
        }
        return 0;
    }

    /**
     * Does nothing if the call was never registered or has already completed.
     */
    public void cancelH3Request(Call call) {
        Long request_id = call_id.get(call);
        if (request_id != null) {
            cancelH3Request(request_id);
        }
    }

    /**
     * Marks the request as canceled, closes any fallback stream so a blocked read returns, cancels
     * natively and drops queued chunks. The entry stays in map until recvComplete, which
     * overwrites errorCode with the native code. No notify is sent here, so a waiting
     * startH3Request wakes on recvComplete or on its timeout.
     */
    public void cancelH3Request(long request_id) {
        if (h3LogCallback != null) {
            h3LogCallback.log("mquic_engin cancelH3Request id:" + request_id);
        }
        RequestState rs = map.get(request_id);
        if (rs == null) {
            return;
        }
        // The lock plus re-check keeps cancelRequest off a pointer that recvComplete has already
        // destroyed.
        synchronized (rs) {
            RequestState temp = map.get(request_id);
            if (temp != null) {
                temp.errorCode = -60005;
                temp.errorMessage = "request has been canceled";
                try {
                    if (temp.h1InputStream != null) {
                        temp.h1InputStream.close();
                    }
                } catch (Exception e) { }
                cancelRequest(temp.requestPtr);
                temp.dataQueue.clear();
            }
        }
    }

    /**
     * Stops the request like cancelH3Request but leaves the error fields and the queued chunks
     * untouched.
     */
    public void closeH3Request(long request_id) {
        if (h3LogCallback != null) {
            h3LogCallback.log("mquic_engin closeH3Request id:" + request_id);
        }
        RequestState rs = map.get(request_id);
        if (rs == null) {
            return;
        }
        synchronized (rs) {
            RequestState temp = map.get(request_id);
            if (temp != null) {
                try {
                    if (temp.h1InputStream != null) {
                        temp.h1InputStream.close();
                    }
                } catch (Exception e) { }
                cancelRequest(temp.requestPtr);
            }
        }
    }

    /**
     * Returns the number of bytes copied into sink, or -1 at the end of the body. Each call takes
     * one chunk, waiting up to readTimeout + 1000 ms. The chunk with isEnd set, appended by
     * recvComplete after all data, either ends the body or, on a non-zero errorCode, triggers
     * fallback or failure.
     */
    public int readH3Body(RequestState rs, Buffer sink, long byteCount, EventListener eventListener, ConcurrentHashMap<Call, CallResult> call_response)
            throws H3Exception {
        if (rs.h1InputStream != null) {
            return readHttp1Body(rs, sink, byteCount, eventListener, call_response);
        }
        DataChunk data = null;
        try {
            data = rs.dataQueue.pollFirst(readTimeout + 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (data == null) {
            rs.failWith(-70001, "java read timeout");
        }
        // On a clean end the call is reported, recorded in call_response as result type 1 with the
        // native metrics, and closed on the listener.
        if (data.isEnd) {
            if (rs.errorCode != 0) {
                if (innerRetry) {
                    downgradeToHttp1(rs);
                    return readHttp1Body(rs, sink, byteCount, eventListener, call_response);
                } else {
                    rs.failWith(rs.errorCode, rs.errorMessage);
                }
            }
            report(rs);
            call_response.put(rs.call, new CallResult(null, 1, rs.metrics));
            eventListener.callEnd(rs.call);
            return -1;
        }
        // A chunk larger than byteCount is split: with a 10,000-byte chunk and byteCount 8192,
        // 8192 bytes are copied, offset becomes 8192 and the chunk goes back to the front, so the
        // next read copies the remaining 1808.
        long toCopy = Math.min(data.bytes.length - data.offset, byteCount);
        sink.write(data.bytes, (int) data.offset, (int) toCopy);
        data.offset += toCopy;
        if (data.offset != data.bytes.length) {
            try {
                rs.dataQueue.putFirst(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return (int)toCopy;
    }

    /**
     * Reads up to byteCount bytes from the fallback stream and returns the count, or -1 at the
     * end, which is reached either when a known Content-Length has been read or when the stream
     * returns -1. The end is recorded in call_response as result type 2 without metrics.
     */
    public int readHttp1Body(RequestState rs, Buffer sink, long byteCount, EventListener eventListener, ConcurrentHashMap<Call, CallResult> call_response) throws H3Exception {
        try {
            // h1BodyStartTime is taken on the first call, while nothing has been read yet;
            // reportH1 measures body speed from it.
            if(rs.h1ReceivedLength == 0) {
                rs.h1BodyStartTime = System.currentTimeMillis();
            }
            // With a Content-Length of 1000, once 1000 bytes have been read the next call returns
            // -1 here without touching the stream.
            if (rs.h1ContentLength >= 0 && rs.h1ReceivedLength >= rs.h1ContentLength) {
                rs.h1EndTime = System.currentTimeMillis();
                report(rs);
                call_response.put(rs.call, new CallResult(null, 2, null));
                eventListener.callEnd(rs.call);
                return -1;
            }
            byte[] buffer = new byte[(int) byteCount];
            int count = rs.h1InputStream.read(buffer);
            if (count == -1) {
                rs.h1EndTime = System.currentTimeMillis();
                report(rs);
                call_response.put(rs.call, new CallResult(null, 2, null));
                eventListener.callEnd(rs.call);
            } else {
                sink.write(buffer, 0, count);
                rs.h1ReceivedLength += count;
            }
            return count;
        } catch (Exception e) {
            rs.fail(-70006, e.toString());
        }
        return -1;
    }

    /**
     * Returns a native request pointer; h3Engine passes readTimeout in milliseconds as
     * drain_timeout.
     */
    private static native long createRequest(long engin_ptr, String url, String authority, int method, int drain_timeout);

    private static native long createRequestWithRange(long engin_ptr, String url, String authority, String range, int drain_timeout);

    private static native void startRequest(long request_ptr);

    private static native long cancelRequest(long request_ptr);

    private static native long destroyRequest(long request_ptr);

    /**
     * Converts a request pointer into the id used as the key of map and in the callbacks.
     */
    private static native long requestPtrToId(long request_ptr);

    /**
     * Called once, when setH3LogCallback installs the first callback.
     */
    private static native void setLogCallback();

    private static native void consumeData(long request_ptr, long byteCount);

    /**
     * Passes byteCount to consumeData only while the request is still in map, checked under its
     * lock, so no call reaches a pointer after recvComplete destroyed it.
     */
    public void releaseData(long request_id, long byteCount) {
        RequestState rs = map.get(request_id);
        if (rs == null) {
            return;
        }
        synchronized (rs) {
            RequestState temp = map.get(request_id);
            if (temp != null) {
                consumeData(temp.requestPtr, byteCount);
            }
        }
    }

    /**
     * callback function for mquic
     */
    private void recvComplete(long request_id, int rspCode, String err, H3Metrics metrics) {
        // Final callback for a request. Stores the result code, message and metrics, reports
        // connect time for new connections only, destroys the native request and unregisters it.
        // It then wakes a waiting startH3Request, appends the end chunk for readH3Body and returns
        // the semaphore permit. Removal happens before the end chunk is queued, so recvData finds
        // no entry afterwards and the end chunk stays last.
        if (h3LogCallback != null) {
            h3LogCallback.log("mquic_engin recvComplete id:" + request_id + " code:" + rspCode + " msg: " + err);
        }
        RequestState rs = map.get(request_id);
        if (rs == null) {
            return;
        }
        synchronized (rs) {
            RequestState temp = map.get(request_id);
            if (temp != null) {
                temp.errorCode = rspCode;
                temp.errorMessage = err;
                temp.metrics = metrics;
                temp.endTime =  System.currentTimeMillis();
                if (need_report && metrics != null && !metrics.is_reused_connection_) {
                    // Connect duration is measured from DNS start to connect end, taken from the
                    // native metrics timestamps, in milliseconds.
                    monitorService.pv4(0, "mquic_h3_connect", 0, 5, temp.errorCode, 0, 0,
                            (int) (metrics.connect_end_timestamp_ - metrics.dns_start_timestamp_), null, null, 100);
                }
                destroyRequest(temp.requestPtr);
                if (temp.call != null) {
                    call_id.remove(temp.call);
                }
                map.remove(request_id);
                temp.notify();
                try {
                    temp.dataQueue.putLast(new DataChunk());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (semaphore != null) {
                    semaphore.release();
                }
            }
        }
    }

    /**
     * Queues each delivered byte array as one chunk for readH3Body. receivedLength counts HTTP/3
     * body bytes and later becomes the resume offset for the HTTP/1 fallback.
     */
    private void recvData(long request_id, byte ret[]) {
        RequestState rs = map.get(request_id);
        if (rs == null) {
            return;
        }
        synchronized (rs) {
            try {
                // The first data sets firstDataTime and reports the gap since recvHeader set
                // headerTime.
                if (rs.receivedLength == 0) {
                    rs.firstDataTime = System.currentTimeMillis();
                    if (need_report) {
                        monitorService.pv4(0, "mquic_h3_header_body_interval_time", 0, 5, rs.errorCode, 0, 0,
                                (int) (rs.firstDataTime - rs.headerTime), null, null, 100);
                    }
                }
                rs.dataQueue.putLast(new DataChunk(ret));
                rs.receivedLength += ret.length;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 上报
     */
    public void reportH3(RequestState rs) {
        // Sends one metric per request, tagged with host, error code, range and bucketed received
        // size. h3_request_time is endTime - startTime in ms. Velocity is bytes / ms / 1024 * 1000
        // in KB/s: 1,536,000 bytes over 3000 ms give 512 / 1024 * 1000 = 500.
        if (!need_report) {
            return;
        }
        MetricMonitorService service = new MetricMonitorService(390, context, uuid);
        service.addTags("host", rs.request.url().host());
        service.addTags("err_code", rs.errorCode + "");
        service.addTags("app_version", appVersion);
        service.addTags("ab_key", ab_key);
        service.addTags("range", rs.range);
        service.addTags("content_len", rs.contentLength + "");
        service.addTags("recved_len", toRange(rs.receivedLength));
        service.addTags("platform", "1");
        service.addTags("appid", appId + "");
        service.addTags("method", rs.request.method());
        List<Float> values = new ArrayList<>();
        // endTime is still 0 when recvComplete has not run yet; the current time is used then.
        if(rs.endTime == 0) {
            rs.endTime =  System.currentTimeMillis();
        }
        values.add((float) (rs.endTime - rs.startTime));
        service.addValues("h3_request_time", values);
        float t = (float) (rs.endTime - rs.firstDataTime);
        // A zero interval is skipped because dividing by it gives an infinite or NaN rate.
        if (t != 0) {
            values = new ArrayList<>();
            values.add((float) rs.receivedLength / t / (float) 1024 * 1000);
            service.addValues("h3_request_velocity", values);
        }
        service.send();
    }

    // Buckets a byte count into 150 KB wide ranges for reporting
    private String toRange(long value) {
        // Two floor divisions equal dividing by 153,600: 400,000 bytes give 2666, then 2, so the
        // bucket is "300-450"; anything from 1 to 153,599 bytes falls in "0-150", and exactly 0
        // gives "0".
        if (value == 0) {
            return "0";
        }
        value /= 150;
        value /= 1024;
        long min = value * 150;
        long max = (value + 1) * 150;
        return min + "-" + max;
    }

    /**
     * 上报
     */
    public void reportH1(RequestState rs) {
        // Reports only requests that went through the fallback, using the h1 fields in the same
        // shape as reportH3: the failover time runs from h1StartTime and the velocity from
        // h1BodyStartTime.
        if (!need_report || !rs.downgraded) {
            return;
        }
        MetricMonitorService service = new MetricMonitorService(390, context, uuid);
        service.addTags("host", rs.request.url().host());
        service.addTags("err_code", rs.h1ErrorCode + "");
        service.addTags("app_version", appVersion);
        service.addTags("ab_key", ab_key);
        service.addTags("range", rs.h1Range);
        service.addTags("platform", "1");
        service.addTags("content_len", rs.h1ContentLength + "");
        service.addTags("recved_len", toRange(rs.h1ReceivedLength));
        service.addTags("appid", appId + "");
        service.addTags("method", rs.request.method());
        List<Float> values = new ArrayList<>();
        if(rs.h1EndTime == 0) {
            rs.h1EndTime = System.currentTimeMillis();
        }
        values.add((float) (rs.h1EndTime - rs.h1StartTime));
        service.addValues("h3_failover_time", values);
        float t = (float) (rs.h1EndTime - rs.h1BodyStartTime);
        if (t != 0) {
            values = new ArrayList<>();
            values.add((float) rs.h1ReceivedLength / t / (float) 1024 * 1000);
            service.addValues("h3_failover_velocity", values);
        }
        service.send();
    }
    /**
     * 上报
     */
    public void report(RequestState rs) {
        // Both reports are always attempted; each returns early when reporting is off, and
        // reportH1 also returns early when the request was not downgraded.
        reportH3(rs);
        reportH1(rs);
    }

    /**
     * The first non-null callback wins and setLogCallback runs only then; later calls are ignored,
     * and there is no way to clear the callback.
     */
    public static synchronized void setH3LogCallback(H3LogCallback callback) {
        if (h3LogCallback == null) {
            h3LogCallback = callback;
            setLogCallback();
        }
    }

    public static synchronized void recvH3Log(byte[] msg) {
        if (h3LogCallback != null) {
            try {
                // The bytes are decoded with the platform default charset; a failure is logged as
                // a string instead of being thrown.
                String message = new String(msg);
                h3LogCallback.log(message);
            } catch (Exception e) {
                h3LogCallback.log("log byte to string error: " + e.getMessage());
            }
        }
    }

    /**
     * Builds the OkHttp response head from the native header map and wakes startH3Request. Names
     * and values are decoded with the default charset, and entries that fail to decode are
     * skipped. An extra mquic-request-id header carries the id.
     */
    private void recvHeader(long requestId, HashMap<byte[], byte[]> header) {
        if (h3LogCallback != null) {
            h3LogCallback.log("mquic_engin recvHeader id:" + requestId);
        }
        RequestState rs = this.map.get(Long.valueOf(requestId));
        if (rs == null) {
            return;
        }
        rs.headerTime = System.currentTimeMillis();
        Map<String, String> headers = new HashMap<>();
        for(byte[] key : header.keySet()) {
            String k = null;
            try {
                k = new String(key);
                headers.put(k, new String(header.get(key)));
            } catch (Exception e) {
                if (h3LogCallback != null) {
                    h3LogCallback.log("mquic_engin header to string error id:" + requestId);
                }
            }

        }
        headers.put("mquic-request-id", requestId + "");

        // Lookups use lowercase names; content-length sets both contentLength and responseLength,
        // and a malformed number leaves both at their previous values.
        String contentLength = headers.get("content-length");
        String status = headers.get(":status");
        String contentType = headers.get("content-type");
        if (contentLength != null) {
            try {
                rs.responseLength = rs.contentLength = Long.valueOf(contentLength).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (contentType != null) {
            rs.contentType = contentType;
        }

        // The :status value, e.g. "206", becomes statusCode 206; a parse failure keeps the
        // previous statusCode.
        if (status != null) {
            try {
                rs.statusCode = Integer.valueOf(status).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (need_report) {
            // First-packet time runs from the startTime set in startH3Request.
            monitorService.pv4(0, "mquic_h3_first_pack_time", 0, 5, rs.errorCode, 0, 0,
                    (int) (System.currentTimeMillis() - rs.startTime), null, null, 100);
        }
        rs.responseBuilder = new Response
                .Builder()
                .protocol(Protocol.QUIC)
                .code(rs.statusCode)
                .message("")
                .headers(Headers.of(headers));
        // notify requires holding the monitor of rs; the builder is assigned before that, so
        // startH3Request sees it as soon as wait returns.
        synchronized (rs) {
            rs.notify();
        }
    }
}
