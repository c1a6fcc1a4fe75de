/*
 * Builds JSON log records and hands them as strings to one listener held through a weak reference.
 * logEvent packs the timestamp, category, name, level, message and data into a JSONObject, then
 * passes it through deliverJson to deliverMessage, which calls onLog only if the listener is set
 * and still reachable. Each public method first asks the patch redirect and, when a patch supports
 * it, returns the dispatched result instead of running its own body.
 */
package com.meituan.android.finance.logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceLogger {
    // Robust hot-patch redirect; when a patch supports a method, the call is dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared static state, null by default; the weak reference never keeps the listener alive, so
     * records are silently dropped once it is collected.
     */
    public static WeakReference<LogListener> listener;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1318912819272189266L);
        listener = null;
    }

    public static String formatThrowable(Throwable throwable) {
        Object[] args = {throwable};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9557450)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9557450);
        }
        // Null yields an empty string instead of an exception.
        if (throwable == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("message: ").append(throwable.getMessage()).append("\n");
        sb.append("StackTrace: \n");
        for (StackTraceElement e : throwable.getStackTrace()) {
            sb.append("\t").append(e.toString()).append("\n");
        }
        // Recurses down the cause chain, so each nested cause adds its own message and trace under
        // a "Cause: " prefix.
        if (throwable.getCause() != null) {
            sb.append("Cause: ").append(formatThrowable(throwable.getCause())).append("\n");
        }
        return sb.toString();
    }


    public static void logEvent(long timestamp, String category, String name, String level, String message, Object data) {
        Object[] args = {new Long(timestamp), category, name, level, message, data};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12186781)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12186781);
            return;
        }
        // The payload is only built when a live listener exists, so no JSON work is done
        // otherwise; deliverMessage checks again because the referent may be cleared in between.
        WeakReference<LogListener> ref = listener;
        if (ref != null && ref.get() != null) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("timestamp", timestamp);
                payload.put("category", category);
                payload.put("name", name);
                payload.put("level", level);
                payload.put("message", message);
                Object jsonData = data;
                // Example: a Map {"k": 1} becomes a nested "data":{"k":1}, and a Throwable becomes
                // {"error_or_exception": formatted text}; any other value is put as it is, and a
                // null data leaves no "data" key.
                if (data instanceof Map) {
                    jsonData = new JSONObject((Map) data);
                } else if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    jsonData = new JSONObject();
                    ((JSONObject) jsonData).put("error_or_exception", formatThrowable(throwable));
                }
                payload.put("data", jsonData);
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, so it reaches the caller of
                // logEvent instead of being swallowed.
                throw new RuntimeException(e);
            }
            deliverJson(payload);
        }
    }

     public static void deliverMessage(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6224099)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6224099);
            return;
        }
        WeakReference<LogListener> ref = listener;
        if (ref != null) {
            LogListener target = ref.get();
            if (target != null) {
                target.onLog(message);
            }
        }
    }

    public static void deliverJson(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14223362)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14223362);
            return;
        }
        // The listener only ever sees the compact string form of the object.
        deliverMessage(jsonObject.toString());
    }
}
