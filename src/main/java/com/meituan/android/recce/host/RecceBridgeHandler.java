/*
 * Each call looks up the API in the page's BridgeRegistry, which may create it on first use,
 * parses the operate text into a JSON array of arguments and invokes it. Sync calls return the
 * result bytes or an {"error":...} JSON. Async calls answer the host's callback at most once.
 * Panics go to the exception dispatcher, error reports go to RecceReportUtil with the status map,
 * and timing events become metrics.
 */
package com.meituan.android.recce.host;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.BridgeRegistry;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.reporter.ErrorInfo;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.reporter.StatusStore;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves the host's calls into Java for one Recce page: bridge API calls by name (arguments as a
 * JSON array), panics, error reports and timing events.
 */
public class RecceBridgeHandler implements HostBridgeHandler {
    private final RecceContext context;
    private final RecceContext2 businessContext;
    private final BridgeRegistry registry;
    private final StatusStore statusStore;
    private final RecceInnerExceptionDispatcher dispatcher;

    public RecceBridgeHandler(RecceContext context, RecceContext2 businessContext, BridgeRegistry registry,
                              StatusStore statusStore, RecceInnerExceptionDispatcher dispatcher) {
        this.context = context;
        this.businessContext = businessContext;
        this.registry = registry;
        this.statusStore = statusStore;
        this.dispatcher = dispatcher;
    }

    @Override
    public byte[] syncInvokeBridge(String namespace, String operate) {
        BridgeBase api = registry.getApi(namespace);
        if (api == null) {
            // Failures are answered as data, not thrown: the host gets {"error":"..."} bytes.
            return error("no bridge api " + namespace);
        }
        try {
            // Sync calls pass no callback. Malformed operate text throws inside the try and also
            // becomes an error reply.
            return api.invoke(parseArgs(operate), null);
        } catch (Exception e) {
            Log.e("Recce-Android", "bridge " + namespace + " failed", e);
            // A throwable without a message gives the error text "null".
            return error(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void asyncInvokeBridge(String namespace, String operate, final AsyncCallback asyncCallback) {
        BridgeBase api = registry.getApi(namespace);
        if (api == null) {
            // Missing APIs fail directly; no answered flag is needed because nothing else can
            // answer.
            asyncCallback.onFail("no bridge api " + namespace);
            return;
        }
        // Shared by the callback, the synchronous return and the catch, so whichever answers first
        // wins and later answers are dropped.
        final AtomicBoolean answered = new AtomicBoolean(false);
        BridgeCallback callback = new BridgeCallback() {
            @Override
            public void onSuccess(String result) {
                if (answered.compareAndSet(false, true)) {
                    // A null result is sent as an empty byte array.
                    asyncCallback.onSuccess(result == null ? new byte[0] : result.getBytes(StandardCharsets.UTF_8));
                }
            }

            @Override
            public void onFail(String error) {
                if (answered.compareAndSet(false, true)) {
                    asyncCallback.onFail(error);
                }
            }
        };
        try {
            byte[] result = api.invoke(parseArgs(operate), callback);
            // APIs answering synchronously return their result; the others answer through the callback.
            if (result != null && result.length > 0 && answered.compareAndSet(false, true)) {
                asyncCallback.onSuccess(result);
            }
        } catch (Exception e) {
            // Routed through the callback so the flag applies: an API that already answered and
            // then throws causes no second answer.
            callback.onFail(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void unhandledPanic(String debugMessage) {
        Log.e("Recce-Android", "Recce host panic: " + debugMessage);
        if (dispatcher != null) {
            // Reported as HOST_PANIC, code 1007, with the debug message as the throwable's
            // message.
            dispatcher.handleException(RecceException.HOST_PANIC, new Throwable(debugMessage));
        }
    }

    @Override
    public void reportError(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        if (statusStore != null) {
            // The status entries are copied into a fresh map, so the report gets a snapshot of
            // them.
            extra.putAll(statusStore.getStatusMap());
        }
        RecceReportUtil.reportHostError(businessContext, errorInfo, extra);
    }

    @Override
    public void reportEvents(List<ReportEvent> events) {
        if (events == null) {
            return;
        }
        for (ReportEvent event : events) {
            // Each duration is narrowed to float, and events are reported one by one in list
            // order.
            RecceReportUtil.reportSimpleMetric(businessContext, event.key, (float) event.duration);
        }
    }

    /**
     * Blank text gives [], an array is used as is, and any other value is wrapped, so "5" gives
     * [5]. Malformed text makes Gson throw JsonSyntaxException.
     */
    private static JsonArray parseArgs(String operate) {
        if (operate == null || operate.trim().isEmpty()) {
            return new JsonArray();
        }
        JsonElement element = JsonParser.parseString(operate);
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        JsonArray single = new JsonArray();
        single.add(element);
        return single;
    }

    /**
     * For example, message "x" gives the UTF-8 bytes of {"error":"x"}.
     */
    private static byte[] error(String message) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("error", message);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
