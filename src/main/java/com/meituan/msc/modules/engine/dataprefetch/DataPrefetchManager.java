/*
 * Builds and sends one prefetch request per call. prefetch fills ${key} placeholders in the url,
 * query values, header values and JSON body by asking the value parsers in order. It then
 * assembles the MSI request arguments, invokes the runtime's MSI "request" API, and reports
 * headers, the built request and the outcome through the callback. valueOf picks a value and
 * resolve substitutes it inside text. resolveTree walks a JSON body and keeps a value's own JSON
 * type when a string is exactly one placeholder.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchUrlHandler;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msi.api.ApiCallback;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends the prefetch requests of a page: fills the ${key} values of a configured request from the
 * value parsers and sends it through the MSI "request" API of the runtime.
 */
public class DataPrefetchManager {
    public static final int ERROR_REQUEST_FAILED = 1040;
    public static final int ERROR_BAD_RESPONSE = 1050;
    /**
     * Matches ${...} with at least one non-brace character inside, and group 1 is the key. So
     * "${}" stays literal text, and a key cannot contain '}'.
     */
    private static final Pattern VALUE_PATTERN = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final Gson GSON = new Gson();

    private final MSIManagerModule msiManagerModule;

    public DataPrefetchManager(MSIManagerModule msiManagerModule) {
        this.msiManagerModule = msiManagerModule;
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public void prefetch(String url, PrefetchURLConfig config, DataPrefetchConfig.SharedConfigs sharedConfigs,
                         List<PrefetchUrlHandler> valueParsers, final PrefetchNetCallback callback) {
        callback.onComplete();

        final MSINetRequestParam param = new MSINetRequestParam();
        // Placeholders in the base url are filled first. Query values are then resolved one by one
        // and appended by Uri.Builder, which percent-encodes them: query {"q":"${kw}"} with kw "a
        // b" appends q=a%20b.
        String resolvedUrl = resolve(url, config, valueParsers);
        if (config != null && config.query != null && !config.query.isEmpty()) {
            Uri.Builder builder = Uri.parse(resolvedUrl).buildUpon();
            for (Map.Entry<String, String> entry : config.query.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), resolve(entry.getValue(), config, valueParsers));
            }
            resolvedUrl = builder.build().toString();
        }
        param.url = resolvedUrl;
        // Without a configured method, the "GET" default of MSINetRequestParam is kept.
        if (config != null && config.method != null) {
            param.method = config.method;
        }
        if (config != null && config.header != null) {
            for (Map.Entry<String, String> entry : config.header.entrySet()) {
                String value = resolve(entry.getValue(), config, valueParsers);
                param.header.addProperty(entry.getKey(), value);
                // Each resolved header value is also handed to the callback as it is added.
                callback.putHeader(entry.getKey(), value);
            }
        }
        if (config != null && config.data != null) {
            // resolveTree rewrites objects and arrays in place, so it works on a deep copy.
            // Resolving config.data itself would replace its placeholders, and later prefetches
            // with the same config would reuse the first call's values.
            param.data = resolveTree(config.data.deepCopy(), config, valueParsers);
        }
        // The callback sees the finished request before it is sent.
        callback.sendRequest(param);

        JsonObject args = new JsonObject();
        args.addProperty("url", param.url);
        args.addProperty("method", param.method);
        args.add("header", param.header);
        // The body is added only when it resolved to a JSON element. Without configured data the
        // call has no "data" argument.
        if (param.data instanceof JsonElement) {
            args.add("data", (JsonElement) param.data);
        }
        if (config != null && config.timeout != null) {
            args.addProperty("timeout", config.timeout);
        }
        // Sent asynchronously with scope "default" and no callback id. The answer arrives on one
        // of the two methods below.
        msiManagerModule.invoke("request", "default", args, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JsonObject response;
                try {
                    // A reply that is not a JSON object (malformed text, an array or a primitive)
                    // throws here and is reported as ERROR_BAD_RESPONSE.
                    response = new JsonParser().parse(data).getAsJsonObject();
                } catch (Exception e) {
                    callback.onFail(ERROR_BAD_RESPONSE, "bad response: " + e.getMessage());
                    return;
                }
                JsonElement body = response.get("data");
                // Unwraps the "data" member when it is an object.
                // {"data":{"a":1},"statusCode":200} yields {"a":1}, while {"data":"ok"} yields the
                // whole reply.
                JsonObject result = body != null && body.isJsonObject() ? body.getAsJsonObject() : response;
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String error) {
                // Every failure uses ERROR_REQUEST_FAILED; only the message varies.
                int code = ERROR_REQUEST_FAILED;
                String message = error;
                try {
                    JsonObject response = new JsonParser().parse(error).getAsJsonObject();
                    // A JSON error such as {"msg":"timeout"} yields "timeout". A JSON object
                    // without msg, or with msg null, keeps the full text.
                    if (response.has("msg") && !response.get("msg").isJsonNull()) {
                        message = response.get("msg").getAsString();
                    }
                } catch (Exception ignored) {
                    // not JSON: the text is the message
                }
                callback.onFail(code, message);
            }
        });
    }

    /** The value of one key: the first parser that can give it and gives a non-null value. */
    private static Object valueOf(String key, PrefetchURLConfig config, List<PrefetchUrlHandler> valueParsers) {
        if (valueParsers == null) {
            return null;
        }
        for (PrefetchUrlHandler parser : valueParsers) {
            // Null parsers and parsers that decline the key are skipped, so list order decides
            // which parser wins.
            if (parser == null || !parser.canPrefetch(key)) {
                continue;
            }
            Object value = parser.fetchWithConfig(key, config);
            if (value == null) {
                // fetch(key) is the fallback when the config-aware fetch gives null.
                value = parser.fetch(key);
            }
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Replaces each ${key} of the text by its value; a key without a value becomes empty. */
    private static String resolve(String text, PrefetchURLConfig config, List<PrefetchUrlHandler> valueParsers) {
        if (text == null) {
            return null;
        }
        Matcher matcher = VALUE_PATTERN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // Keys are trimmed, so "${ lat }" and "${lat}" ask for the same value.
            Object value = valueOf(matcher.group(1).trim(), config, valueParsers);
            // quoteReplacement keeps '$' and '\' in a value literal; appendReplacement would
            // otherwise read them as group references. Example: "/list?city=${city}" with no value
            // for city becomes "/list?city=".
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static JsonElement resolveTree(JsonElement element, PrefetchURLConfig config, List<PrefetchUrlHandler> valueParsers) {
        if (element == null || element.isJsonNull()) {
            return element;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                // Entry.setValue replaces members in place, so the returned object is the one
                // passed in.
                entry.setValue(resolveTree(entry.getValue(), config, valueParsers));
            }
            return object;
        }
        if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                element.getAsJsonArray().set(i, resolveTree(element.getAsJsonArray().get(i), config, valueParsers));
            }
            return element;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isString()) {
            String text = primitive.getAsString();
            Matcher whole = VALUE_PATTERN.matcher(text);
            // A string that is exactly one placeholder takes the value's own JSON form. "${lat}"
            // with value 31.2 becomes the number 31.2, and a missing value becomes JSON null.
            // "lat=${lat}" stays a string, "lat=31.2".
            if (whole.matches()) {
                Object value = valueOf(whole.group(1).trim(), config, valueParsers);
                return value == null ? com.google.gson.JsonNull.INSTANCE : GSON.toJsonTree(value);
            }
            return new JsonPrimitive(resolve(text, config, valueParsers));
        }
        // Numbers, booleans and other non-string primitives pass through unchanged.
        return primitive;
    }
}
