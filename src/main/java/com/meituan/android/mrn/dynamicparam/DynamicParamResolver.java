/*
 * Resolves dynamic parameter expressions written as ${a, b, c} against MSI hook results, URL query
 * parameters and a base parameter map, and reads values out of JSON trees by dotted key paths.
 * resolveExpression tries the comma-separated candidates in order and hands each prefixed
 * candidate to its resolver: MsiApiManager.getDynamicValue for MSI., resolveUrlParam for URL and
 * resolveBaseParam for BASE=>. It returns the first non-null value. getBundleHandler builds a
 * bundle stub that carries only a name and asks MRNBundleLoader for its MsiApiManager;
 * collectHookResults and invokeMsiApi both go through it and return null when no manager comes
 * back. The class keeps no state of its own beyond the static changeQuickRedirect, which each
 * method consults before its own logic.
 */
package com.meituan.android.mrn.dynamicparam;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MSIApiJsonUtils;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.network.MRNBundleLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class DynamicParamResolver {
    /**
     * Each method passes its arguments and a fixed per-method id to PatchProxy.isSupport. When
     * that reports support, the method returns the result of accessDispatch and does not run its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static Map<String, MRNApiHookResult> collectHookResults(WeakReference<Activity> weakReference, String bundleName, Uri uri,
                                                                   Map<String, MRNApiHookNode> hookNodeMap) {
        Object[] objArr = {weakReference, bundleName, uri, hookNodeMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11862688)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11862688);
        }
        // When no MsiApiManager exists for the bundle, callers get null rather than an empty map.
        MsiApiManager handler = getBundleHandler(weakReference, bundleName);
        if (handler == null) {
            return null;
        }
        return handler.invokeApis(hookNodeMap, uri, false);
    }

    @Nullable
    public static Object resolveBaseParam(String expression, Map<String, Object> baseParams) {

        Object[] objArr = {expression, baseParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13263717)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13263717);
        }

        // A null or empty expression, a null base map and an empty base map all give null before
        // any parsing.
        if (TextUtils.isEmpty(expression) || baseParams == null || baseParams.size() <= 0) {
            return null;
        }

        // 仅支持解析简单的${BASE=>paramName}表达式，不支持解析复杂表达式
        try {
            // Only the part after the arrow is used as the key, and the text before it is not
            // compared here. Example: 'BASE=> userId' splits into 'BASE' and ' userId', trims to
            // 'userId' and returns baseParams.get("userId").
            String[] expressionSplits = expression.split("=>");
            // String.split drops trailing empty strings, so 'BASE=>' yields one element and
            // returns null here. 'a=>b=>c' yields three elements and is rejected the same way.
            if (expressionSplits == null || expressionSplits.length != 2) {
                return null;
            }
            String oldKey = expressionSplits[1].trim();
            // A key made only of spaces, as in 'BASE=>   ', trims to empty and returns null.
            if (TextUtils.isEmpty(oldKey)) {
                return null;
            }
            // Map.get gives null both for an absent key and for a key mapped to null, and
            // resolveExpression treats either as a miss and moves on to the next candidate.
            return baseParams.get(oldKey);
        } catch (Exception ignored) {
            // 替换失败，直接返回空
        }
        return null;
    }

    /**
     * ${URL} 获取完整URL
     * ${URL=>key} 获取scheme-url/真实-url中的key值
     */
    @Nullable
    public static String resolveUrlParam(String expression, Uri uri) {
        Object[] objArr = {expression, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12997361)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12997361);
        }
        // A null uri returns null even for the plain URL form, so resolveExpression skips this
        // candidate.
        if (uri == null || TextUtils.isEmpty(expression)) {
            return null;
        }
        try {
            String[] expressionSplits = expression.split("=>");
            // One part is the plain URL form and two parts are the keyed form; any other count is
            // rejected.
            if (expressionSplits == null || (expressionSplits.length != 2 && expressionSplits.length != 1)) {
                return null;
            }
            // resolveExpression sends every candidate that starts with URL to this method, so text
            // such as 'URLX=>id' only fails at this exact comparison after trimming.
            boolean isUrl = TextUtils.equals("URL", expressionSplits[0].trim());
            if (!isUrl) {
                return null;
            }
            String urlKey = expressionSplits.length == 2 ? expressionSplits[1].trim() : null;
            // With no key, or a blank key such as 'URL=> ', the whole uri string is returned.
            // Example: 'URL=>id' on a uri ending in ?id=42 returns "42".
            if (TextUtils.isEmpty(urlKey)) {
                return uri.toString();
            }
            String value = uri.getQueryParameter(urlKey);
            // An absent query parameter and an empty value both give null instead of an empty
            // string, which lets the caller fall through to the next candidate.
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            return value;
        } catch (Exception ignored) {
            // 替换失败，直接返回空
        }
        return null;
    }

    // 解析 ${...} 动态表达式：逗号分隔的候选项依次求值，返回第一个非空结果
    public static Object resolveExpression(String expression, @NonNull Map<String, MRNApiHookResult> hookResultMap,
                                           Map<String, MRNApiHookNode> hookNodeMap, Uri uri,
                                           MsiApiManager msiApiManager, Map<String, Object> baseParams) {
        Object[] objArr = {expression, hookResultMap, hookNodeMap, uri, msiApiManager, baseParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1841932)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1841932);
        }
        // A null or empty expression is handed back unchanged rather than being resolved.
        if (TextUtils.isEmpty(expression)) {
            return expression;
        }
        if (expression.startsWith("${") && expression.endsWith("}")) {
            // Strips the leading ${ and the trailing }. For '${}' the inner text is empty and the
            // result is null.
            String valueList = expression.substring(2, expression.length() - 1);
            if (TextUtils.isEmpty(valueList)) {
                return null;
            }
            // 进行动态key的分割
            String[] valueArray = valueList.split(",");
            // The commas cannot be escaped, so no candidate can contain a comma. '${,,}' splits
            // into zero elements and returns null here.
            if (valueArray == null || valueArray.length < 1) {
                return null;
            }

            // Candidates are tried from left to right. Example: '${URL=>id, BASE=>id, 0}' returns
            // the id query parameter when it is present and non-empty, otherwise baseParams' id,
            // and otherwise the constant string "0".
            for (String candidate : valueArray) {
                String value = candidate.trim();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                // 不带前缀的候选项作为常量原样返回
                Object finalValue = value;
                if (value.startsWith("MSI.")) {
                    // A candidate with the MSI. prefix needs a manager. Without one it counts as a
                    // miss and is not returned as a constant string.
                    if (msiApiManager != null) {
                        finalValue = msiApiManager.getDynamicValue(value, hookResultMap, hookNodeMap, uri);
                    } else {
                        finalValue = null;
                    }
                } else if (value.startsWith("URL")) {
                    finalValue = resolveUrlParam(value, uri);
                } else if (value.startsWith("BASE=>")) {
                    finalValue = resolveBaseParam(value, baseParams);
                }
                // An unprefixed constant is never null, so no candidate after it is ever
                // evaluated.
                if (finalValue != null) {
                    return finalValue;
                }
            }
            return null;
        }
        // 静态表达式直接透传
        return expression;
    }

    public static MsiApiManager getBundleHandler(WeakReference<Activity> weakReference, String bundleName) {
        Object[] objArr = {weakReference, bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14935686)) {
            return (MsiApiManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14935686);
        }
        // Only the name is set on this stub, so the loader can find the manager from the bundle
        // name alone.
        MRNBundle mrnBundle = new MRNBundle();
        mrnBundle.name = bundleName;
        return MRNBundleLoader.getMsiApiManager(weakReference, mrnBundle);
    }

    /**
     * 调用Msi方法获取值
     *
     * @param fullKey       msi.key
     * @param nodeJson      拓展参数
     * @param objectName    结果中的字段名，为空时返回整个结果
     * @param bundleName    业务Key（bundleName）
     */
    @Nullable
    public static Object invokeMsiApi(WeakReference<Activity> weakReference, String fullKey, JSONObject nodeJson, String objectName, String bundleName) {
        Object[] objArr = {weakReference, fullKey, nodeJson, objectName, bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10377404)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10377404);
        }
        MsiApiManager msiApiManager = getBundleHandler(weakReference, bundleName);
        if (msiApiManager == null) {
            return null;
        }
        MRNApiHookNode mrnApiHookNode = null;
        // Without nodeJson the hook node stays null, and that null is still put into the map below
        // under fullKey.
        if (nodeJson != null) {
            mrnApiHookNode = (MRNApiHookNode) MSIApiJsonUtils.fromJson(nodeJson.toString(), MRNApiHookNode.class);
        }
        // A parsed node with no name takes fullKey minus its first four characters, which is the
        // length of 'MSI.'. Example: 'MSI.getInfo' gives the name 'getInfo'.
        if (mrnApiHookNode != null && TextUtils.isEmpty(mrnApiHookNode.name)) {
            String key = fullKey;
            if (key != null) {
                // 去掉 "MSI." 前缀
                mrnApiHookNode.name = key.substring(4);
            }
        }
        // The single-entry map is keyed by fullKey, so getHookNode can look the node up again by
        // that same key.
        java.util.Map<String, MRNApiHookNode> actualParam = com.facebook.react.common.MapBuilder.of(fullKey, mrnApiHookNode);
        MRNApiHookNode hookNode = msiApiManager.getHookNode(actualParam, fullKey);
        MRNApiHookResult hookResult = msiApiManager.invokeApi(hookNode, null, false);
        // A missing or unsuccessful result returns null, and its JSON is never read.
        if (hookResult == null || !hookResult.isSuccess()) {
            return null;
        }
        Object finalValue = null;
        try {
            // An empty objectName returns the whole result object. Otherwise opt returns that
            // field, or null when it is absent. An exception while reading, for example a null
            // result object, is printed and leaves the value null.
            if (TextUtils.isEmpty(objectName)) {
                finalValue = hookResult.getJsonObject();
            } else {
                finalValue = hookResult.getJsonObject().opt(objectName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalValue;
    }

    @Nullable
    public static Object getJsonValue(String key, JsonElement json) {
        Object[] objArr = {key, json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10037462)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10037462);
        }
        // A null tree or an empty key gives an empty string, while a path that does not fully
        // match gives null, so callers can tell the two cases apart.
        if (json == null || TextUtils.isEmpty(key)) {
            return "";
        }
        // 依次从路径中获取每个节点的JsonObject
        String[] keyArray = key.split("\\.");
        int length = keyArray.length;
        int i = 0;
        for (; i < length; i++) {
            if (json != null && json.isJsonObject()) {
                JsonObject jsonObject = (JsonObject) json;
                if (jsonObject.has(keyArray[i])) {
                    json = jsonObject.get(keyArray[i]);
                    continue;
                }
            }
            break;
        }
        // 路径上的节点全部命中时才返回结果
        if (i == length && json != null) {
            if (json.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = (JsonPrimitive) json;
                if (jsonPrimitive.isBoolean()) {
                    return json.getAsBoolean();
                }
                if (jsonPrimitive.isNumber()) {
                    // The number type follows the number's text: '3' becomes Long 3 and '3.5'
                    // becomes Double 3.5.
                    String msiNumber = jsonPrimitive.getAsString();
                    if (msiNumber.contains(".")) {
                        return jsonPrimitive.getAsDouble();
                    } else {
                        return jsonPrimitive.getAsLong();
                    }
                }
                if (jsonPrimitive.isString()) {
                    return json.getAsString();
                }
            }
            // Matched objects, arrays and JsonNull are returned as JSON text. For example {"a":1}
            // becomes the string '{"a":1}' and JsonNull becomes 'null'.
            return json.toString();
        }
        return null;
    }

    @Nullable
    public static Object getJsonString(String key, JSONObject json) {
        // current starts at the root object and moves down one level for each key segment.
        Object current = json;
        Object[] objArr = {key, json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 760876)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 760876);
        }
        if (json == null || TextUtils.isEmpty(key)) {
            return "";
        }
        // 依次从路径中获取每个节点的JSONObject
        String[] keyArray = key.split("\\.");
        int length = keyArray.length;
        int i = 0;
        for (; i < length; i++) {
            // opt can return JSONObject.NULL or a non-object value; stepping past either stops the
            // loop, because neither is a JSONObject.
            if (current instanceof JSONObject && ((JSONObject) current).has(keyArray[i])) {
                current = ((JSONObject) current).opt(keyArray[i]);
                continue;
            }
            break;
        }
        // Any fully matched value, whether a string, a number, a nested object or an array, is
        // returned as its toString text. A partial match gives null.
        if (i == length && current != null) {
            return current.toString();
        }
        return null;
    }
}
