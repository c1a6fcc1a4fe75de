/*
 * Evaluates prefetch config values for a page. Expressions containing ${...} are resolved in Java
 * from MSI hook results, the hook object and the page URI; any other expression is run by
 * PrefetchJsEngine. Resolution can be partial: preprocess rewrites request params in place and
 * keeps templates that have no value yet, while calculateRequestMap fully resolves a copy and
 * turns it into Maps and Lists. hookResults is static and shared, so a result injected once is
 * visible to every later evaluation. The remaining methods are helpers for request keys, filter
 * maps, JSON and Map conversion, and app info.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.dynamicparam.DynamicParamResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 预请求配置求值：配置中的 ${...} 模板（逗号分隔的候选项，取第一个有值的：MSI.api=>path 取已执行的 MSI hook 结果，
 * hook 中的模板名取其值，URL / URL=>key 取页面路由，其余作常量），其余表达式交给 JS 引擎执行。
 */
public final class Prefetch {

    /**
     * The body cannot contain }, so the first } always closes the template; group 1 is the text
     * between the braces.
     */
    public static final Pattern TEMPLATE = Pattern.compile("\\$\\{([^}]*)\\}");

    /** 已执行的 MSI hook 结果，key 形如 "MSI.getLocation" */
    public static final Map<String, JSONObject> hookResults = new ConcurrentHashMap<>();

    private Prefetch() {
    }

    /** 求值结果 */
    public static class PrefetchData {

        public enum PrefetchDataType {
            TYPE_NULL, TYPE_STRING, TYPE_NUMBER, TYPE_BOOLEAN, TYPE_OBJECT, TYPE_ARRAY
        }

        /**
         * When built by of, type and value agree: TYPE_NULL holds null, TYPE_NUMBER a Double and
         * TYPE_STRING a String.
         */
        public final PrefetchDataType type;
        public final Object value;

        public PrefetchData(PrefetchDataType type, Object value) {
            this.type = type;
            this.value = value;
        }

        /** 按值的类型包装；数字统一为 Double */
        public static PrefetchData of(Object value) {
            // JSONObject.NULL, the JSON null marker, is treated the same as Java null.
            if (value == null || value == JSONObject.NULL) {
                return new PrefetchData(PrefetchDataType.TYPE_NULL, null);
            } else if (value instanceof Number) {
                // Example: Integer 3 becomes 3.0, which is why evaluateCondition can cast any
                // number to Double.
                return new PrefetchData(PrefetchDataType.TYPE_NUMBER, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                return new PrefetchData(PrefetchDataType.TYPE_BOOLEAN, value);
            } else if (value instanceof JSONObject) {
                return new PrefetchData(PrefetchDataType.TYPE_OBJECT, value);
            } else if (value instanceof JSONArray) {
                return new PrefetchData(PrefetchDataType.TYPE_ARRAY, value);
            }
            // Any other value, including a String, is stored in its string form.
            return new PrefetchData(PrefetchDataType.TYPE_STRING, String.valueOf(value));
        }

        /** 执行脚本，结果为 JSON 文本时保留其类型，否则作字符串 */
        public static PrefetchData execute(JSExecutor executor, String script, String name) {
            String res = executor.execJS(script, name);
            if (res == null) {
                return of(null);
            }
            try {
                JSONTokener tokener = new JSONTokener(res);
                Object value = tokener.nextValue();
                // nextClean returns 0 only at the end of the text. A result with trailing text,
                // such as 1 2, is therefore kept whole as a string, while "true" becomes
                // TYPE_BOOLEAN and 5 becomes 5.0.
                return tokener.nextClean() == 0 ? of(value) : of(res);
            } catch (JSONException e) {
                return of(res);
            }
        }
    }

    /**
     * Accepts a JSON array, with each item taken in its string form, or else comma-separated text
     * with items trimmed and blanks dropped. Example: [1,"b"] gives 1 and b, and " a, ,b " gives a
     * and b. Null or empty text gives an empty list.
     */
    public static List<String> parseList(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        } catch (JSONException e) {
            // 逗号分隔
        }
        for (String item : text.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public static PrefetchData evaluate(String expression, Uri uri, String bundleName) {
        return evaluateVar(expression, uri, null, bundleName);
    }

    public static PrefetchData evaluateVar(String expression, Uri uri, JSONObject hook, String bundleName) {
        // Null or empty input yields null itself, not a TYPE_NULL result.
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        // Any ${ sends the whole expression to template resolution with nothing kept unresolved;
        // JS runs only when there is no template. Text containing ${ with no closing } matches
        // nothing and comes back unchanged as a string.
        if (expression.contains("${")) {
            return PrefetchData.of(resolve(expression, uri, hook, false));
        }
        return PrefetchJsEngine.getInstance().evaluate(expression, uri, bundleName);
    }

    public static boolean evaluateCondition(String condition, Uri uri, JSONObject hook, String bundleName) {
        PrefetchData data = evaluateVar(condition, uri, hook, bundleName);
        // Truth rules: null, false, the number 0 and the strings "", "false" and "0" are false.
        // Everything else is true, including objects, arrays and the string "0.0".
        if (data == null || data.value == null) {
            return false;
        }
        if (data.type == PrefetchData.PrefetchDataType.TYPE_BOOLEAN) {
            return (Boolean) data.value;
        }
        if (data.type == PrefetchData.PrefetchDataType.TYPE_NUMBER) {
            return (Double) data.value != 0;
        }
        String text = String.valueOf(data.value);
        return !TextUtils.isEmpty(text) && !"false".equals(text) && !"0".equals(text);
    }

    /**
     * 整个值为 ${...} 时保留结果类型，嵌在文本中的模板替换为文本（无值为空）；
     * keepUnresolved 时有模板无值则原样返回，留待 MSI hook 执行后再算
     */
    public static Object resolve(String text, Uri uri, JSONObject hook, boolean keepUnresolved) {
        // matches() tests the whole text. "${a}" therefore keeps the value's own type, such as an
        // object or number, while "id=${a}" goes through the find loop below and always yields a
        // string.
        Matcher matcher = TEMPLATE.matcher(text);
        if (matcher.matches()) {
            Object value = resolveCandidates(matcher.group(1), uri, hook);
            // When not keeping unresolved templates, an unresolved whole template returns null,
            // which resolveJson stores as JSONObject.NULL.
            return value == null && keepUnresolved ? text : value;
        }
        StringBuffer sb = new StringBuffer();
        // matches() moved the matcher's state, so it is reset before find scans from the start.
        matcher.reset();
        while (matcher.find()) {
            Object value = resolveCandidates(matcher.group(1), uri, hook);
            // A single unresolved template leaves the whole text as it was, even when others
            // resolved, so the whole text can be retried later.
            if (value == null && keepUnresolved) {
                return text;
            }
            // quoteReplacement stops a $ or \ in the value from being read as a group reference.
            // Example: "a=${x}&b=${y}", with x resolving to 1 and y to nothing, gives "a=1&b="
            // when not keeping unresolved templates.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static Object resolveCandidates(String candidates, Uri uri, JSONObject hook) {
        // Candidates are tried left to right, and the first non-null value wins. Each item is
        // checked for the MSI. prefix, then as a hook key, then for the URL prefix. Any other item
        // is returned as its literal text, so a constant placed last acts as a default:
        // ${URL=>id,0} gives "0" whenever the URL lookup gives null. Splitting on commas means a
        // constant cannot contain one.
        for (String item : candidates.split(",")) {
            String value = item.trim();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            Object finalValue = value;
            if (value.startsWith("MSI.")) {
                String[] exps = value.split("=>");
                JSONObject result = hookResults.get(exps[0].trim());
                // Without =>, the whole hook result object is the value; with it, the path after
                // => is read from that result. A hook that has not run yet gives null, so the next
                // candidate is tried.
                finalValue = result == null || exps.length < 2 ? result
                        : DynamicParamResolver.getJsonString(exps[1].trim(), result);
            } else if (hook != null && hook.has(value)) {
                finalValue = hook.opt(value);
            } else if (value.startsWith("URL")) {
                finalValue = DynamicParamResolver.resolveUrlParam(value, uri);
            }
            if (finalValue != null) {
                return finalValue;
            }
        }
        return null;
    }

    /** 页面是否由 openUrl 打开（启动 Intent 带 fromOpenUrl 标记） */
    public static boolean isFromOpenUrl(Context context) {
        return context instanceof Activity && ((Activity) context).getIntent() != null
                && ((Activity) context).getIntent().getBooleanExtra("fromOpenUrl", false);
    }

    /** GC 预请求（com.dianping.prenetwork）是否可用 */
    public static boolean isGcPrefetch(Context context) {
        // Probed by class name only, so the answer depends on whether that class can be loaded,
        // not on the context passed in.
        try {
            Class.forName("com.dianping.prenetwork.PrefetchManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void putData(JSONObject result, String key, PrefetchData data) throws JSONException {
        // A null value is stored as JSONObject.NULL so the key stays present; put with a Java null
        // would remove it instead.
        result.put(key, data.value == null ? JSONObject.NULL : data.value);
    }

    public static String dataToString(PrefetchData data) {
        // Both a null data and a TYPE_NULL value give null. Numbers come out as Double text, so 3
        // gives "3.0".
        return data == null || data.value == null ? null : String.valueOf(data.value);
    }

    /** 请求 key：接口 url，带 extraKey 时为 url__extraKey */
    public static String buildUrl(JSONObject params, String extraKey) {
        String url = params == null ? "" : params.optString("url");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(extraKey)) {
            return url;
        }
        // Example: url /api/list with extraKey p1 gives /api/list__p1. An empty url is returned
        // unchanged, so no key starts with __.
        return url + "__" + extraKey;
    }

    /** 就地替换请求参数中已能求值的模板 */
    public static void preprocess(JSONObject params, Uri uri, JSONObject hook, String bundleName) {
        // keepUnresolved is true, so templates whose MSI hook has not run yet survive for a later
        // pass; bundleName is not read.
        replaceTemplates(params, uri, hook, true);
    }

    public static void replaceTemplates(JSONObject params, Uri uri, JSONObject hook, boolean keepUnresolved) {
        if (params == null) {
            return;
        }
        // Keys are collected before any put, so the loop never walks the object while writing to
        // it.
        List<String> keys = new ArrayList<>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        for (String key : keys) {
            try {
                params.put(key, resolveJson(params.opt(key), uri, hook, keepUnresolved));
            } catch (JSONException e) {
                PrefetchLog.logException(e);
            }
        }
    }

    /**
     * Recurses through nested objects and arrays, changing them in place. Only strings are
     * replaced by a new value, which is why every other value is returned as the same container.
     */
    public static Object resolveJson(Object value, Uri uri, JSONObject hook, boolean keepUnresolved) throws JSONException {
        if (value instanceof String) {
            Object resolved = resolve((String) value, uri, hook, keepUnresolved);
            // A null result becomes JSONObject.NULL so the key is kept rather than removed by put.
            return resolved == null ? JSONObject.NULL : resolved;
        } else if (value instanceof JSONObject) {
            replaceTemplates((JSONObject) value, uri, hook, keepUnresolved);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, resolveJson(array.opt(i), uri, hook, keepUnresolved));
            }
        }
        return value;
    }

    /** JSON 转 Map，并替换其中的模板 */
    public static Object applyHooks(JSONObject json, Uri uri, JSONObject hook, String bundleName) throws JSONException {
        if (json == null) {
            return null;
        }
        // The round trip through text makes a deep copy, so the caller's JSON keeps its templates.
        JSONObject copy = new JSONObject(json.toString());
        replaceTemplates(copy, uri, hook, false);
        return toMap(copy);
    }

    public static Object calculateRequestMap(JSONObject requestJson, Uri uri, JSONObject hook, String bundleName) {
        try {
            // A JSON error is logged and gives null, the same result as a null requestJson.
            return applyHooks(requestJson, uri, hook, bundleName);
        } catch (JSONException e) {
            PrefetchLog.logException(e);
            return null;
        }
    }

    public static Object toMap(Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, toMap(json.opt(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toMap(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null; other scalars pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    public static JSONObject toJsonObject(Map map) {
        // A null map gives an empty object rather than null.
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static Map<String, Object> copyMap(Map map) {
        Map<String, Object> copy = new HashMap<>();
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            // Nested Maps are copied too, so edits to the copy's inner maps do not reach the
            // source. Lists and other values stay shared, keys are cast to String, and map must
            // not be null.
            copy.put((String) e.getKey(), e.getValue() instanceof Map ? copyMap((Map) e.getValue()) : e.getValue());
        }
        return copy;
    }

    /** 取出请求参数中的 filter（比较时忽略的参数），并从参数中移除 */
    public static Object extractFilterMap(JSONObject params) {
        // The filter is removed from params, so a second call returns null. A filter that is not
        // an object is still removed but yields null.
        Object filter = params == null ? null : params.remove("filter");
        return filter instanceof JSONObject ? toMap(filter) : null;
    }

    public static void removeFiltered(Map<String, Object> map, Map<String, Object> filterMap) {
        if (map == null || filterMap == null) {
            return;
        }
        // Example: filter {"a":{"b":1},"c":2} applied to {"a":{"b":5,"d":6},"c":3} removes a.b and
        // c, leaving {"a":{"d":6}}. A filter value that is not a map removes the whole key,
        // whatever that key's value is.
        for (Map.Entry<String, Object> entry : filterMap.entrySet()) {
            Object value = map.get(entry.getKey());
            if (entry.getValue() instanceof Map && value instanceof Map) {
                removeFiltered((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
            } else {
                map.remove(entry.getKey());
            }
        }
    }

    public static void injectHookResult(String key, JSONObject result) {
        // Null keys and null results are ignored. A repeated key replaces the earlier result for
        // every later evaluation.
        if (key != null && result != null) {
            hookResults.put(key, result);
        }
    }

    public static String getAppId() {
        // Without a provider the app id is the empty string.
        return AppEnvironment.getProvider() == null ? "" : String.valueOf(AppEnvironment.getProvider().getAppId());
    }

    public static String getAppVersion() {
        return AppEnvironment.getInstance().getVersionName();
    }

    public static String getMonitorAppId() {
        // Gives the same id, but "0" instead of the empty string when there is no provider.
        return AppEnvironment.getProvider() == null ? "0" : getAppId();
    }
}
