/*
 * Bridges server-sent event streams to MSI callers. SseTask.start validates the caller's taskId
 * and url, builds a request with query parameters, headers and an encoded body, opens an
 * EventSource and stores it in a concurrent map under that taskId. Each stream callback is
 * re-dispatched as an SseTask.onOpen, onMessage, onError or onClosed event carrying the taskId, so
 * the caller can tell tasks apart. SseTask.abort removes and cancels one stored source, and
 * onDestroy cancels them all. The empty methods marked isCallback give the bridge the event names
 * and payload classes.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiResponse;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.sankuai.meituan.kernel.net.SharkFreeNetConfig;
import com.sankuai.meituan.kernel.net.msi.log.SseLogger;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.HeaderFilter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SseApi implements IMsiApi, LifecycleListener {
    /**
     * Shared by start, abort and cancelAll and keyed by taskId. A repeated taskId on start
     * replaces the stored source.
     */
    public ConcurrentHashMap<String, EventSource> eventSources;

    public SseApi() {
        this.eventSources = new ConcurrentHashMap();
    }

    /**
     * Cancels every open stream and empties the map, so a later abort finds nothing to cancel.
     */
    public final void cancelAll() {
        Collection<EventSource> connections = this.eventSources.values();
        try {
            for (EventSource connection : connections) {
                connection.cancel();
            }
        } catch (Exception ignored) {
        }
        // Clearing runs even when a cancel throws, because the catch only wraps the loop.
        this.eventSources.clear();
    }

    /**
     * Accept is set first, so a caller header with exactly the key "Accept" replaces it. Common
     * headers are merged last by SseUtils.
     */
    public final HeaderFilter buildHeaders(SseConnectParam params, MsiContext context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/event-stream");
        if (params.header != null) {
            headers.putAll(params.header);
        }
        return HeaderFilter.fromMap(SseUtils.addCommonHeaders(headers, params._mt, context));
    }

    @MsiApiMethod(name = "SseTask.start", request = SseConnectParam.class, onSerializedThread = true)
    public void createSseConnection(final SseConnectParam params, final MsiContext context) {
        // The taskId comes from the raw call arguments, not from SseConnectParam.
        String taskId = context.getArgs().get("taskId").getAsString();
        String url = params.url;
        // A missing method defaults to GET.
        final String method = params.method != null ? params.method : "GET";
        JsonElement data = params.data;
        // check params
        if (taskId == null || taskId.isEmpty()) {
            // Both validation failures report code 29999 and return before any request is built.
            context.onError("taskId 为空", ApiErrors.fromCode(29999));
            return;
        }
        if (!SseUtils.isValidUrl(url)) {
            context.onError("url 格式不合法", ApiErrors.fromCode(29999));
            return;
        }
        // Caller query parameters are appended first, then the common parameters are added to that
        // url.
        url = SseUtils.addCommonParams(SseUtils.appendQueryParams(url, params.param), params._mt, context);
        HeaderFilter builder = buildHeaders(params, context);
        String gzipStr = SseUtils.encodeBody(data);
        // The content type is read from the merged headers and passed with the raw data and its
        // encoded form to build the body.
        String contentType = builder.get("content-type");
        RequestBody requestBody = SseUtils.createRequestBody(method, data, gzipStr, contentType, null, true);
        Request request = new Request.Builder().url(url).method(method).timeout(0).body(requestBody).headers(builder.getHeaders()).build();
        // Final copies are needed because url is reassigned above and the anonymous listener must
        // capture effectively final values.
        final String finalTaskId = taskId;
        final String finalUrl = url;
        EventSourceListener callback = new EventSourceListener() {
            // 建立连接
            @Override
            public void onOpen(EventSource eventSource, Response2 response2) {
                // Every dispatch carries the taskId so events reach the matching task on the
                // caller side.
                context.dispatchEvent("default", "SseTask.onOpen", null, finalTaskId);
            }

            // 连接失败
            @Override
            public void onFailure(EventSource eventSource, @Nullable Throwable t, @Nullable Response2 response2) {
                SseErrorEvent sseError = new SseErrorEvent();
                // With an HTTP response the error uses its status code and reason. Without one the
                // code is 500 and the message is the throwable's message, or "unknown error" when
                // no throwable is given.
                if (response2 != null) {
                    sseError.errCode = response2.code();
                    sseError.msg = response2.reason();
                } else {
                    sseError.errCode = 500;
                    sseError.msg = "unknown error";
                    if (t != null) {
                        sseError.msg = t.getMessage();
                    }
                }
                context.dispatchEvent("default", "SseTask.onError", sseError, finalTaskId);
            }

            // sse 消息
            @Override
            public void onEvent(EventSource eventSource, @Nullable String id, @Nullable String type, String data) {
                // id and type may be null and are passed on unchanged as id and event.
                SseMessageEvent sseMessage = new SseMessageEvent();
                sseMessage.id = id;
                sseMessage.event = type;
                sseMessage.data = data;
                context.dispatchEvent("default", "SseTask.onMessage", sseMessage, finalTaskId);
            }

            // sse 关闭
            @Override
            public void onClosed(EventSource eventSource) {
                context.dispatchEvent("default", "SseTask.onClosed", null, finalTaskId);
            }

        };
        // The source goes into the map only after connect returns. If building Retrofit, creating
        // the source or connecting throws, nothing is stored and the caller gets code 20001.
        try {
            Retrofit retrofit = createRetrofit();
            EventSource eventSource = retrofit.newEventSource(request, callback);
            eventSource.connect();
            eventSources.put(finalTaskId, eventSource);
        } catch (Exception e) {
            SseLogger.log("sse connection error, url is " + finalUrl);
            context.onError("sse 连接失败", ApiErrors.fromCode(20001));
            return;
        }
        // Success is reported once connect returns, which does not wait for onOpen.
        context.onSuccess(null);
    }

    /**
     * A new Retrofit is built for each connection, with the SseUtils base url and an event-source
     * factory whose enableRisk returns true.
     */
    public final Retrofit createRetrofit() {
        return new Retrofit.Builder().baseUrl(SseUtils.baseUrl).eventSourceFactory(new SharkFreeNetConfig() {
            @Override
            public boolean enableRisk() {
                return true;
            }
        }).build();
    }

    @MsiApiMethod(name = "SseTask.abort")
    public void closeSseConnection(MsiContext context) {
        String taskId = context.getArgs().get("taskId").getAsString();
        if (taskId == null || taskId.isEmpty()) {
            context.onError("taskId 为空", ApiErrors.fromCode(29999));
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("taskId", taskId);
            MsiResponse<Map> response = new MsiResponse<>();
            response.data = map;
            EventSource eventSource = eventSources.get(taskId);
            // An unknown taskId is still answered with success, so repeated aborts do not fail.
            if (eventSource == null) {
                SseLogger.log("taskId: " + taskId + " eventSource not found");
                context.onSuccess(response);
                return;
            }
            // The entry is removed before cancel, so it is gone even if cancel throws. Success is
            // sent either way.
            try {
                eventSources.remove(taskId);
                eventSource.cancel();
            } catch (Exception e) {
                SseLogger.log("sseConnection close fail");
            }

            context.onSuccess(response);
        }
    }

    /**
     * Returns an empty response under the name SseTask.
     */
    @MsiApiMethod(name = "SseTask")
    public EmptyResponse SseTask(MsiContext context) {
        return EmptyResponse.INSTANCE;
    }

    /**
     * The four callback-flagged methods have empty bodies. Their annotations supply the event
     * names and payload classes used by the dispatches in start.
     */
    @MsiApiMethod(name = "SseTask.onOpen", isCallback = true)
    public void onOpen(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.onError",isCallback = true, response = SseErrorEvent.class)
    public void onError(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.onClosed",isCallback = true)
    public void onClose(MsiContext context) {
    }

    @MsiApiMethod(name = "SseTask.onMessage",isCallback = true, response = SseMessageEvent.class)
    public void onMessage(MsiContext context) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Destroy is the only lifecycle hook with work to do. It closes every stream still in the map.
     */
    @Override
    public void onDestroy() {
        cancelAll();
    }
}
