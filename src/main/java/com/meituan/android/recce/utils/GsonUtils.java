/*
 * Small Gson and org.json helpers. fromJson3 parses a JSON string into any Type with a freshly
 * created Gson and turns every parse exception into null. JsonBuilder wraps a JSONObject so that
 * puts can be chained, and the result read back as an object or a string.
 */
package com.meituan.android.recce.utils;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Gson 快捷方法
 */
public final class GsonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8613010023346915533L);
    }

    /**
     * 不使用 Gson 的单例，每次新建 Gson 对象解析，失败时返回 null。
     * @param json JSON 字符串
     * @param typeOfT 类型
     * @param <T> 类型泛型
     * @return 对象
     */
    public static <T> T fromJson3(String json, Type typeOfT) {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT}, null, changeQuickRedirect, 4165192)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeOfT}, null, changeQuickRedirect, 4165192);
        }
        try {
            // A new Gson per call means no shared configuration or type adapters apply; any
            // Exception, including malformed JSON, yields null, so a null result does not tell a
            // failure apart from input that itself parses to null.
            return new Gson().fromJson(json, typeOfT);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * JSONObject 链式调用 Builder
     */
    public static class JsonBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JSONObject being built; it is public and is also returned by getJson, so changes
         * made to it from outside show up in later toJsonString output.
         */
        public JSONObject json;

        public JsonBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2651048)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2651048);
                return;
            }
            this.json = new JSONObject();
        }

        public JsonBuilder put(final String key, final Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15948387)) {
                return (JsonBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15948387);
            }
            try {
                // putOpt stores nothing when the key or the value is null, so null entries are
                // dropped; a JSONException, e.g. for a NaN Double, is swallowed and the builder is
                // still returned for chaining.
                this.json.putOpt(key, value);
            } catch (Exception ignored) {
            }
            return this;
        }

        public JSONObject getJson() {
            return this.json;
        }

        public String toJsonString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1508073)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1508073);
            }
            // Produces the compact JSON text of everything put so far.
            return this.json.toString();
        }
    }
}
