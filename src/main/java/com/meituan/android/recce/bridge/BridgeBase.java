/*
 * Base of every bridge API. After attach sets its name and page context, invoke stores the
 * callback and handleAction finds the subclass's @RecceInterface method by reflection.
 * handleAction then converts the JSON arguments to that method's parameter types, calls it, and
 * turns its return value into bytes. Exceptions thrown by the method reach the caller unwrapped.
 * The accessors let an API reach the hosting activity and bundle name through the RecceContext.
 */
package com.meituan.android.recce.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * A bridge API callable by page scripts. A call carries its arguments as a JSON array in the order
 * of the parameters of the API's @RecceInterface method; a BridgeCallback parameter takes no
 * argument and is bound to the call's callback. The method's byte[] result (or nothing) is the
 * synchronous answer.
 */
public abstract class BridgeBase {
    /**
     * Set only by the package-private attach; all three are null until it runs.
     */
    private String name;
    private RecceContext recceContext;
    private RecceBridge recceBridge;
    /**
     * Stored by invoke for the following handleAction. Calling handleAction directly reuses the
     * last callback, or null if none was ever stored.
     */
    private BridgeCallback callback;

    void attach(String name, RecceContext recceContext, RecceBridge recceBridge) {
        this.name = name;
        this.recceContext = recceContext;
        this.recceBridge = recceBridge;
    }

    public String getName() {
        return name;
    }

    public RecceContext getRecceContext() {
        return recceContext;
    }

    public RecceBridge getRecceBridge() {
        return recceBridge;
    }

    /**
     * Returns the same object as getRecceContext.
     */
    public RecceContext getContext() {
        return recceContext;
    }

    /** The activity hosting the page, or null. */
    public Activity getActivity() {
        if (recceContext == null) {
            return null;
        }
        // The current activity is preferred. Otherwise the base context's wrapper chain is walked
        // until it meets an Activity or a context that is not a wrapper.
        Activity activity = recceContext.getCurrentActivity();
        if (activity != null) {
            return activity;
        }
        Context base = recceContext.getBaseContext();
        while (base instanceof ContextWrapper) {
            if (base instanceof Activity) {
                return (Activity) base;
            }
            base = ((ContextWrapper) base).getBaseContext();
        }
        return null;
    }

    public String getBundleName() {
        RecceContext2 business = recceContext == null ? null : recceContext.getBusinessContext();
        // Null when the context, its business context or the run data is missing.
        return business == null || business.getHostRunData() == null ? null : business.getHostRunData().getBundleName();
    }

    public String[] getParamsList() {
        // Both lists are empty arrays when no annotated method exists.
        RecceInterface annotation = findInterfaceMethod() == null ? null : findInterfaceMethod().getAnnotation(RecceInterface.class);
        return annotation == null ? new String[0] : annotation.paramsList();
    }

    public String[] getResultList() {
        RecceInterface annotation = findInterfaceMethod() == null ? null : findInterfaceMethod().getAnnotation(RecceInterface.class);
        return annotation == null ? new String[0] : annotation.resultList();
    }

    /** Calls the API with the callback the asynchronous answer goes to. */
    public byte[] invoke(JsonArray args, BridgeCallback callback) throws Exception {
        this.callback = callback;
        return handleAction(args);
    }

    public byte[] handleAction(JsonArray args) throws Exception {
        Method method = findInterfaceMethod();
        if (method == null) {
            throw new NoSuchMethodException("bridge " + name + " has no @RecceInterface method");
        }
        // Callback parameters consume no JSON argument. For a method (String, BridgeCallback, int)
        // with args ["a", 3], the values are "a", the callback and 3. Missing trailing arguments
        // become JSON null, so primitive parameters get 0 or false.
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == BridgeCallback.class) {
                values[i] = callback;
            } else {
                JsonElement arg = args != null && next < args.size() ? args.get(next) : JsonNull.INSTANCE;
                next++;
                values[i] = convert(arg, types[i]);
            }
        }
        try {
            Object result = method.invoke(this, values);
            if (result instanceof byte[]) {
                return (byte[]) result;
            }
            // Void methods and null returns give an empty array. Other values are sent as UTF-8
            // text; for example, Integer 42 becomes the bytes of "42".
            return result == null ? new byte[0] : String.valueOf(result).getBytes(StandardCharsets.UTF_8);
        } catch (InvocationTargetException e) {
            // The method's own Exception is rethrown as is; an Error or other Throwable is wrapped
            // in a RuntimeException.
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    private Method findInterfaceMethod() {
        // getMethods lists public methods, inherited ones included, in no fixed order, so a bridge
        // should declare exactly one @RecceInterface method. The lookup repeats on every call.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(RecceInterface.class)) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(JsonElement arg, Class<?> type) {
        boolean isNull = arg == null || arg.isJsonNull();
        if (type == String.class) {
            // A primitive gives its text, so the number 3 gives "3"; an object or array gives its
            // JSON text.
            return isNull ? null : arg.isJsonPrimitive() ? arg.getAsString() : arg.toString();
        } else if (type == int.class || type == Integer.class) {
            // JSON null gives 0 for a primitive target and null for a boxed one. A value Gson
            // cannot read as the target type surfaces Gson's exception.
            return isNull ? (type == int.class ? 0 : null) : arg.getAsInt();
        } else if (type == long.class || type == Long.class) {
            return isNull ? (type == long.class ? 0L : null) : arg.getAsLong();
        } else if (type == double.class || type == Double.class) {
            return isNull ? (type == double.class ? 0d : null) : arg.getAsDouble();
        } else if (type == float.class || type == Float.class) {
            return isNull ? (type == float.class ? 0f : null) : arg.getAsFloat();
        } else if (type == boolean.class || type == Boolean.class) {
            return isNull ? (type == boolean.class ? Boolean.FALSE : null) : arg.getAsBoolean();
        } else if (type == JsonObject.class) {
            // A JSON value of the wrong shape becomes null rather than failing.
            return isNull || !arg.isJsonObject() ? null : arg.getAsJsonObject();
        } else if (type == JsonArray.class) {
            return isNull || !arg.isJsonArray() ? null : arg.getAsJsonArray();
        } else if (type == JsonElement.class) {
            return arg;
        }
        // Any other parameter type fails here, before the method runs.
        throw new IllegalArgumentException("unsupported bridge parameter type " + type.getName());
    }
}
