/*
 * Registers remote configuration keys with Horn and turns each delivered JSON string into a typed
 * object for a ResultCallback. registerWithParams builds the query parameters from buildBaseParams
 * plus caller extras, registers a callback made by HornCallbackFactory and tells the optional
 * regionProvider about the key. deliverConfig logs the raw string and passes parseConfig's result
 * on. parseConfig first tries a whole-document Gson parse; if that fails it builds a default
 * instance by reflection and fills it field by field through setFieldFromJson, which recurses into
 * parseConfig for nested objects and arrays. regionProvider is shared static state, read under a
 * lock on ConfigProvider.class.
 */
package com.meituan.android.recce.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.android.recce.offline.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HornRegisterUsage")
public class HornConfigHelper {
    /**
     * Optional source of the "recceRegion" parameter and listener for registrations; every read
     * here holds the ConfigProvider.class lock, so code that assigns it should take the same lock.
     */
    public static ConfigProvider regionProvider;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4143241592109232119L);
    }

    /**
     * Empty marker type for the value passed to ConfigProvider.onConfigChanged; registerWithParams
     * supplies it from HornResultFactory.create.
     */
    public interface ConfigResult2 {

    }

    /**
     * Lets the host supply the region added to each registration's params, and hear about each key
     * that registerWithParams registers.
     */
    public interface ConfigProvider {
        String getRegion();

        void onConfigChanged(String key, ConfigResult2 configResult2);
    }

    public static boolean isSkippedField(Context appContext, Field field) {
        if (PatchProxy.isSupport(new Object[]{appContext, field}, null, changeQuickRedirect, 8977432)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appContext, field}, null, changeQuickRedirect, 8977432);
        } else if (field.isAnnotationPresent(Expose.class)) {
            if (DebugUtils.isDebug(appContext)) {
                throw new RuntimeException("字段 " + field.getName() + "有@Expose注解");
            } else {
                return true;
            }
        }
        return Modifier.isTransient(field.getModifiers());
    }

    /**
     * Forwards the Horn debug toggle for the key only when DevToolManager has a delegate; without
     * one the call does nothing.
     */
    public static void debugConfig(Context appContext, String key, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{appContext, key, new Byte(enable ? (byte) 1 : 0)}, null, changeQuickRedirect, 14573310)) {
            PatchProxy.accessDispatch(new Object[]{appContext, key, new Byte(enable ? (byte) 1 : 0)}, null, changeQuickRedirect, 14573310);
            return;
        }
        if (DevToolManager.getInstance().getDelegate() != null) {
            Horn.debug(appContext, key, enable);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstanceOrThrow(
            Class<? super T> rawType, String msg, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{rawType, msg, throwable}, null, changeQuickRedirect, 14944440)) {
            return (T) PatchProxy.accessDispatch(new Object[]{rawType, msg, throwable}, null, changeQuickRedirect, 14944440);
        }
        try {
            // Uses the declared no-argument constructor; any failure, such as a missing
            // constructor, is rethrown as a RuntimeException carrying msg with the caller's
            // throwable as cause, not the reflection exception itself.
            return (T) rawType.cast(rawType.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new RuntimeException(msg, throwable);
        }
    }

    public static Map<String, Object> buildBaseParams(Context appContext) {
        if (PatchProxy.isSupport(new Object[]{appContext}, null, changeQuickRedirect, 3250772)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{appContext}, null, changeQuickRedirect, 3250772);
        }
        // A fresh mutable map on each call lets registerWithParams merge extras without touching
        // other registrations.
        final Map<String, Object> params = new HashMap<>();
        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();

        //基础字段加入
        params.put("propMajorVersion", 1);
        params.put("propMinorVersion", 7);
        // regionProvider is read under the same lock that registerWithParams uses, so a region is
        // added only when a provider is set at that moment.
        synchronized (ConfigProvider.class) {
            if (regionProvider != null) {
                params.put("recceRegion", regionProvider.getRegion());
            }
        }

        // 业务自定义字段加入
        if (appEnvProvider != null) {
            params.put("app", appEnvProvider.getAppName());
            params.put("userId", appEnvProvider.getUserId());
            params.put("cityId", appEnvProvider.getCityId());
            // The SDK version is a literal string, not a value read from the provider.
            params.put("recceSdkVersion", "1.26.0.8");
            params.put("uuid", appEnvProvider.getDeviceId());
        } else if (DebugUtils.isDebug(appContext)) {
            throw new NullPointerException("recceOfflineProvider 没有被初始化");
        }

        //设备型号加入
        params.put("deviceModel", Build.MODEL);

        return params;
    }

    public static List<String> getSerializedNames(final Field field) {
        if (PatchProxy.isSupport(new Object[]{field}, null, changeQuickRedirect, 10462909)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{field}, null, changeQuickRedirect, 10462909);
        }
        List<String> names = new ArrayList<>();
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        // SerializeName 优先级最高，其次是字段命名
        if (serializedName != null) {
            names.add(serializedName.value());
            String[] alternates = serializedName.alternate();
            if (alternates.length > 0) {
                names.addAll(Arrays.asList(alternates));
            }
        } else {
            names.add(field.getName());
        }
        return names;
    }

    public static <T> T parseConfig(
            Context appContext,
            String configJson,
            TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{appContext, configJson, typeToken}, null, changeQuickRedirect, 6439084)) {
            return (T) PatchProxy.accessDispatch(new Object[]{appContext, configJson, typeToken}, null, changeQuickRedirect, 6439084);
        }
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();

        // A Gson parse of the whole document wins when it returns non-null; only a
        // JsonSyntaxException or a null result falls through to the rebuild below, and other Gson
        // exceptions propagate.
        final T t = parseJsonOrNull(configJson, type);
        if (t != null) {
            return t;
        }
        final JSONObject jsonObject;
        try {
            // Text that is not a JSON object, such as a top-level array or an empty string, ends
            // here with a default instance, or with a RuntimeException if the type cannot be
            // constructed.
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            return newInstanceOrThrow(rawType, "JSONObject解析失败，且获取默认值失败", e);
        }
        // An empty object "{}" also yields a plain default instance without walking any fields.
        if (jsonObject.length() == 0) {
            return newInstanceOrThrow(rawType, "JSONObject解析为空，且获取默认值失败", null);
        }
        // The result starts as a default instance, so fields with no usable JSON value keep their
        // constructor or initializer values.
        T result = createDefaultValue(rawType);
        // getDeclaredFields omits inherited fields, so only fields declared on the raw type itself
        // are filled; setAccessible lets private fields be written.
        Field[] fields = rawType.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (!isSkippedField(appContext, field)) {
                try {
                    // A JSONException or IllegalAccessException on one field is dropped so the
                    // remaining fields are still filled; a RuntimeException from isSkippedField
                    // still escapes.
                    setFieldFromJson(appContext, field, jsonObject, result, type);
                } catch (JSONException e) {
                } catch (IllegalAccessException exception) {
                }
            }
        }
        return result;
    }

    public static void deliverConfig(
            String key,
            ResultCallback onUpdate,
            Context appContext,
            TypeToken typeToken,
            boolean enableVerify,
            String source) {
        if(PatchProxy.isSupport(new Object[]{key, onUpdate, appContext, typeToken, new Byte(enableVerify ? (byte) 1 : 0), source}, null, changeQuickRedirect, 9882216)) {
            PatchProxy.accessDispatch(new Object[]{key, onUpdate, appContext, typeToken, new Byte(enableVerify ? (byte) 1 : 0), source}, null, changeQuickRedirect, 9882216);
            return;
        }
        // Logs the raw source under the key before parsing, then hands onUpdate whatever
        // parseConfig returns, including a default instance; if parseConfig throws, onUpdate is
        // not called.
        Log.i("HornConfigSecurity", key + " BeforeIdentifyConfig: " + source);
        onUpdate.onResult(parseConfig(appContext, source, typeToken));
    }

    /**
     * Tries the field's names in priority order, SerializedName value first and then alternates,
     * and uses only the first one present. Nested objects or arrays are parsed recursively with
     * the field's generic type. Scalars are assigned only when their runtime class exactly matches
     * the current field value's class, or fit the declared field type when the current value is
     * null, so an Integer JSON value never fills a Long field.
     */
    public static void setFieldFromJson(Context appContext, Field field, JSONObject jsonObject, Object result, Type type) throws JSONException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{appContext, field, jsonObject, result, type}, null, changeQuickRedirect, 8359538)) {
            PatchProxy.accessDispatch(new Object[]{appContext, field, jsonObject, result, type}, null, changeQuickRedirect, 8359538);
            return;
        }
        List<String> serializedNames = getSerializedNames(field);
        for (String sn : serializedNames) {
            // A name missing from the object is skipped so that the next alternate is tried.
            if (!jsonObject.has(sn)) {
                continue;
            }
            // JSONObject.get returns a JSONObject, a JSONArray, a String, a Boolean, a Number or
            // JSONObject.NULL; e.g. for a primitive int field holding 0 the current value boxes to
            // Integer, so 5 is assigned but 5.5, a Double, is not.
            Object object = jsonObject.get(sn);
            if (object instanceof JSONObject || object instanceof JSONArray) {
                // 嵌套解析进行新一轮构建
                final TypeToken<?> nestedType = TypeToken.get(field.getGenericType());
                final Object fieldValue = parseConfig(appContext, object.toString(), nestedType);
                field.set(result, fieldValue);

            } else if (field.get(result) == null ? field.getType().isInstance(object) : object.getClass() == field.get(result).getClass()){
                // 类型一致，直接赋值
                field.set(result, object);
            }
            // 避免优先级更低的其他key干扰
            jsonObject.remove(sn);
            // Removing the matched key changes the JSONObject that parseConfig shares across its
            // field loop, so a later field listing the same name finds it gone; the loop stops
            // even when a type mismatch left the field unassigned.
            break;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T createDefaultValue(Class<? super T> rawType) {
        if (PatchProxy.isSupport(new Object[]{rawType}, null, changeQuickRedirect, 8429658)) {
            return (T) PatchProxy.accessDispatch(new Object[]{rawType}, null, changeQuickRedirect, 8429658);
        }
        // Gives parseConfig its starting object; a type that cannot be constructed causes a throw,
        // never a null return.
        return newInstanceOrThrow(rawType, "获取默认值失败", null);
    }

    public static <T> T parseJsonOrNull(String configJson, Type type) {
        if (PatchProxy.isSupport(new Object[]{configJson, type}, null, changeQuickRedirect, 14365758)) {
            return (T) PatchProxy.accessDispatch(new Object[]{configJson, type}, null, changeQuickRedirect, 14365758);
        }
        try {
            // Uses the shared Gson from GsonProvider, unlike GsonUtils.fromJson3, and turns only
            // JsonSyntaxException into null.
            return GsonProvider.getGson().fromJson(configJson, type);
        } catch (JsonSyntaxException exception) {
            return null;
        }
    }

    public static <T> void register(
            Context appContext,
            String key,
            TypeToken<T> typeToken,
            ResultCallback<T> onUpdate) {
        if (PatchProxy.isSupport(new Object[]{appContext, key, typeToken, onUpdate}, null, changeQuickRedirect, 8426970)) {
            PatchProxy.accessDispatch(new Object[]{appContext, key, typeToken, onUpdate}, null, changeQuickRedirect, 8426970);
            return;
        }
        // Same as registerWithParams with no extra parameters; the regionProvider then receives a
        // result built from a null map.
        registerWithParams(appContext, key, typeToken, null, onUpdate);
    }

    public static <T> void registerWithParams(
            Context appContext,
            String key,
            TypeToken<T> typeToken,
            Map<String, Object> extraParams,
            ResultCallback<T> onUpdate) {
        if (PatchProxy.isSupport(new Object[]{appContext, key, typeToken, extraParams, onUpdate}, null, changeQuickRedirect, 14041084)) {
            PatchProxy.accessDispatch(new Object[]{appContext, key, typeToken, extraParams, onUpdate}, null, changeQuickRedirect, 14041084);
            return;
        }
        // Extras are merged after the base fields, so an extra with the same key, e.g. "cityId",
        // replaces the base value.
        Map<String, Object> allParams = buildBaseParams(appContext);
        if (extraParams != null) {
            allParams.putAll(extraParams);
        }
        // Horn receives the merged map, while the regionProvider notification below is built from
        // extraParams alone.
        Horn.register(key, HornCallbackFactory.create(
                key,
                onUpdate,
                appContext,
                typeToken
        ), allParams);

        // The provider is told after Horn.register returns and while the ConfigProvider.class lock
        // is held; with no provider set, nothing is notified.
        synchronized (ConfigProvider.class) {
            if (regionProvider != null) {
                regionProvider.onConfigChanged(key, HornResultFactory.create(appContext, extraParams));
            }
        }
    }
}
