/*
 * Serves the bridge's networkRequest call by turning loosely typed JSON arguments into a request
 * built with RequestFactory. The path becomes a full URL, headers become a string map, config
 * yields a timeout and a shark flag, and params become either a JSON body or a flattened form body
 * depending on the Content-Type header. A ResponseCallback wrapping the BridgeCallback receives
 * the outcome and reports it back as one JSON string holding data, header, cookie and statusCode.
 * The request is tagged 11189196, and the callback treats any other tag as a failure.
 */
package com.meituan.android.recce.common.bridge.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceGeneralNetworkRequestApi extends BridgeBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3140049240257023744L);
    }
    /**
     * Adapts RequestCallback<String> results to a BridgeCallback. A null callback makes both
     * outcomes return silently, before any logging.
     */
    public static class ResponseCallback implements RequestCallback<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ResponseCallback(BridgeCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 1440086)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 1440086);
                return;
            }

            this.callback = callback;
        }

        public BridgeCallback callback;

        @Override
        public void onRequestFail(int tag, RequestException excepton) {
            if (PatchProxy.isSupport(new Object[]{new Integer(tag), excepton}, this, changeQuickRedirect, 12974836)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(tag), excepton}, this, changeQuickRedirect, 12974836);
                return;
            }

            if (callback == null) {
                return;
            }
            Log.d("Recce-Android", "onRequestFail: " + excepton.getMessage());
            if (tag == 11189196) {
                callback.onFail(excepton.getMessage());
            } else {
                callback.onFail("unkonw tag; tag=" + tag);
            }
        }

        /**
         * Reads the exact-case "Set-Cookie" key from the output of toHeaderJson. An array is
         * returned as is, not copied; a single value such as "a=1" becomes ["a=1"]; a missing key,
         * including one spelled "set-cookie", gives an empty array.
         */
        public final JsonArray extractCookies(JsonObject headerJson) {
            if (PatchProxy.isSupport(new Object[]{headerJson}, this, changeQuickRedirect, 5133668)) {
                return (JsonArray) PatchProxy.accessDispatch(new Object[]{headerJson}, this, changeQuickRedirect, 5133668);
            }
            JsonArray setCookieJsonArray = new JsonArray();
            if (headerJson.has("Set-Cookie")) {
                if (headerJson.get("Set-Cookie").isJsonArray()) {
                    setCookieJsonArray = headerJson.get("Set-Cookie").getAsJsonArray();
                } else {
                    setCookieJsonArray.add(headerJson.get("Set-Cookie").getAsString());
                }
            }
            return setCookieJsonArray;
        }

        /**
         * Groups headers by name, with case-sensitive matching. The first occurrence is stored as
         * a string and repeats promote it to an array. For example, (Set-Cookie,a=1),
         * (Set-Cookie,b=2), (X,y) gives {"Set-Cookie":["a=1","b=2"],"X":"y"}. A null or empty list
         * gives {}.
         */
        public final JsonObject toHeaderJson(List<Header2> headerList) {
            if (PatchProxy.isSupport(new Object[]{headerList}, this, changeQuickRedirect, 8838466)) {
                return (JsonObject) PatchProxy.accessDispatch(new Object[]{headerList}, this, changeQuickRedirect, 8838466);
            }
            JsonObject headerJson = new JsonObject();
            if (headerList != null && headerList.size() > 0) {
                for (Header2 header : headerList) {
                    if (!headerJson.has(header.getName())) {
                        headerJson.addProperty(header.getName(), header.getValue());
                    } else {
                        if (headerJson.get(header.getName()).isJsonArray()) {
                            headerJson.get(header.getName()).getAsJsonArray().add(header.getValue());
                        } else {
                            // The string is removed before the array is added under the same name,
                            // so the earlier value stays first.
                            String prevValue = headerJson.remove(header.getName()).getAsString();
                            JsonArray array = new JsonArray();
                            array.add(prevValue);
                            array.add(header.getValue());
                            headerJson.add(header.getName(), array);
                        }
                    }
                }
            }
            return headerJson;
        }

        @Override
        public void onRequestSucc(int tag, List<Header2> headerList, int status, String data) {
            if (PatchProxy.isSupport(new Object[]{new Integer(tag), headerList, new Integer(status), data}, this, changeQuickRedirect, 761573)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(tag), headerList, new Integer(status), data}, this, changeQuickRedirect, 761573);
                return;
            }

            if (callback == null) {
                return;
            }

            JsonObject headerJson = toHeaderJson(headerList);
            JsonArray setCookieJsonArray = extractCookies(headerJson);
            Log.d("Recce-Android", "onRequestSucc: " + data);
            JsonObject response = new JsonObject();
            // Body text that parses to a JSON object is embedded as an object. Anything else, such
            // as an array, plain text or unparsable input, throws inside this block and is stored
            // as the raw string instead.
            try {
                response.add("data", new JsonParser().parse(data).getAsJsonObject());
            } catch (Exception e) {
                response.addProperty("data", data);
            }
            response.add("header", headerJson);
            response.add("cookie", setCookieJsonArray);
            response.addProperty("statusCode", status);
            // The reply is sent only for the tag set in networkRequest; any other tag turns a
            // successful response into a failure.
            if (tag == 11189196) {
                callback.onSuccess(response.toString());
            } else {
                callback.onFail("unkonw tag; tag=" + tag);
            }
        }
    }

    /**
     * Flattens a JSON object into string values. Null input gives an empty map, JsonNull gives "",
     * arrays and objects give their JSON text, and primitives give getAsString. For example,
     * {"a":1,"b":null,"c":{"d":true}} gives a="1", b="", c="{\"d\":true}".
     */
    public final HashMap<String, String> toStringMap(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 12277476)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 12277476);
        }
        HashMap<String, String> return_map = new HashMap<>();
        if (jsonObject == null) {
            return return_map;
        }
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            JsonElement origin = entry.getValue();
            if (origin instanceof JsonNull) {
                return_map.put(entry.getKey(), "");
            } else if (origin instanceof JsonArray
                    || origin instanceof JsonObject) {
                return_map.put(entry.getKey(), origin.toString());
            } else {
                return_map.put(entry.getKey(), origin.getAsString());
            }
        }
        return return_map;
    }

    /**
     * The annotation names the arguments as the bridge exposes them. method is passed to
     * RequestFactory without any check here.
     */
    @RecceInterface(
            paramsList = {"url", "params", "headers", "config",
                    "config.timeout", "config.enable_shark", "method"},
            resultList = {}
    )
    public void networkRequest(
            String path,
            JsonElement params,
            JsonObject headers,
            JsonObject config,
            Integer method,
            BridgeCallback bridgeCallback) {
        if (PatchProxy.isSupport(new Object[]{path, params, headers, config, method, bridgeCallback}, this, changeQuickRedirect, 12252251)) {
            PatchProxy.accessDispatch(new Object[]{path, params, headers, config, method, bridgeCallback}, this, changeQuickRedirect, 12252251);
            return;
        }

        // params may arrive as a JSON-encoded string such as "{\"a\":1}"; it is parsed here so
        // both branches below receive a real element.
        if (params instanceof JsonPrimitive) {
            JsonParser parser = new JsonParser();
            params = parser.parse(params.getAsString());
        }

        Log.d("Recce-Android", "RecceGeneralNetworkRequestApi method = " + method);

        // An empty or null path ends the call with a failure, and no request is built.
        if (TextUtils.isEmpty(path)) {
            if (bridgeCallback != null) {
                bridgeCallback.onFail("request path is null");
            }
            return;
        }

        String url = path;
        // A relative path is appended to the base URL by plain concatenation, so any slash between
        // them must come from the two strings themselves.
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = RequestUrlHelper.getBaseUrl() + url;
        }
        HashMap<String, String> headerMap = toStringMap(headers);

        // The timeout is given in seconds and converted to milliseconds, so 1.5 becomes 1500.
        // Zero, negative or absent values leave -1, and then request.timeout is never called.
        long timeout = -1L;
        if (config != null && config.has("timeout") && !config.get("timeout").isJsonNull()) {
            double paramsTimeout = config.get("timeout").getAsFloat();
            if (paramsTimeout > 0) {
                timeout = (long) (paramsTimeout * 1000);
            }
        }

        // Shark defaults to true. The camelCase key takes precedence over enable_shark when both
        // are present.
        boolean enableShark = true;
        if (config != null && config.has("enableShark") && !config.get("enableShark").isJsonNull()) {
            enableShark = config.get("enableShark").getAsBoolean();
        } else if (config != null && config.has("enable_shark") && !config.get("enable_shark").isJsonNull()) {
            enableShark = config.get("enable_shark").getAsBoolean();
        }

        String contentType = "";
        if (headerMap != null && headerMap.entrySet() != null) {
            // The header name is matched case-insensitively. If several keys differ only in case,
            // the one iterated last wins, in HashMap order.
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("content-type")) {
                    contentType = entry.getValue();
                }
            }
        }

        // This tag must match the value that ResponseCallback checks, or every response is
        // reported as a failure.
        RequestFactory.RequestBuilder request = RequestFactory.create(new ResponseCallback(bridgeCallback))
                .tag(11189196)
                .enableShark(enableShark)
                .url(url)
                .headers(headerMap)
                .method(method);
        // This is a substring test, so "application/json; charset=utf-8" also selects the JSON
        // body, which is sent as the element itself.
        if (contentType.contains("application/json")) {
            request.jsonBody(params);
        } else {
            // The form branch requires params to be a JSON object and flattens its values by the
            // same rules as toStringMap. Null params give an empty form.
            HashMap<String, Object> returnMap = new HashMap<>();
            if (params != null) {
                for (Map.Entry<String, JsonElement> entry : params.getAsJsonObject().entrySet()) {
                    JsonElement origin = entry.getValue();
                    if (origin instanceof JsonNull) {
                        returnMap.put(entry.getKey(), "");
                    } else if (origin instanceof JsonArray
                            || origin instanceof JsonObject) {
                        returnMap.put(entry.getKey(), origin.toString());
                    } else {
                        returnMap.put(entry.getKey(), origin.getAsString());
                    }
                }
            }
            request.formBody(returnMap);
        }
        if (timeout > 0) {
            request.timeout(timeout);
        }
        // The result arrives later through ResponseCallback, not as a return value.
        request.execute();
    }
}
