/*
 * Turns a JSON command from a common container into a native statistics call and returns a JSON
 * result whose only field is a status code. parse reads the op from "mn" and checks it against
 * VALID_OPS. It then requires "container" and falls back to the default channel name when "cn" is
 * empty. Page, module and order events are written to the Statistics channel for that name, while
 * setTag writes each tag through TagManager. Each path, including any exception thrown while
 * parsing or writing, ends in a result of 200 or one of the error codes below.
 */
package com.meituan.android.common.statistics.external;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.tag.TagManager;
import com.meituan.android.common.statistics.utils.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用容器埋点协议的解析类
 */
public class CommonContainerToNative {

    /**
     * The ops parse accepts. isOpValid rejects anything else with METHOD_NOT_FOUND before any
     * other field is checked.
     */
    public static final List<String> VALID_OPS = Arrays.asList(
            "pageView",
            "pageDisappear",
            "moduleView",
            "moduleClick",
            "order",
            "setTag"
    );

    // 成功
    public static final int SUCCESSFUL = 200;

    // 埋点功能异常
    public static final int EXECUTE_EXCEPTION = 1012;

    // 传入参数不正确
    public static final int INVALID_PARAMS = 1004;

    // op不存在
    public static final int METHOD_NOT_FOUND = 1005;

    // container字段不存在
    public static final int CONTAINER_NOT_FOUND = 1006;

    // cid字段不存在，pageView、pageDisappear、moduleView、moduleClick等使用
    public static final int CID_NOT_FOUND = 1008;

    // bid字段不存在，moduleView、moduleClick等使用
    public static final int BID_NOT_FOUND = 1009;

    // order_id字段不存在，order使用
    public static final int ORDER_ID_NOT_FOUND = 1010;

    // tags字段不存在，setTag使用
    public static final int TAGS_NOT_FOUND = 1011;

    /**
     * Key of the single field in every object built by createErrorResult and createSuccessResult.
     */
    public static final String CODE = "code";

    /**
     * Any JSONException from put is swallowed, so callers always get an object back, at worst an
     * empty one.
     */
    private static JSONObject createErrorResult(int code) {
        JSONObject result = new JSONObject();
        try {
            result.put(CODE, code);
        } catch (JSONException e) {
            // 忽略
        }
        return result;
    }

    private static JSONObject createSuccessResult() {
        JSONObject result = new JSONObject();
        try {
            result.put(CODE, SUCCESSFUL);
        } catch (JSONException e) {
            // 忽略
        }
        return result;
    }

    /**
     * Page events need cid but not bid.
     */
    private static boolean isPageEvent(final String op) {
        if (TextUtils.isEmpty(op)) {
            return false;
        }
        return "pageView".equals(op)
                || "pageDisappear".equals(op);
    }

    /**
     * Module events, order included, need both cid and bid, and bid is passed on to the channel
     * writer.
     */
    private static boolean isModuleEvent(final String op) {
        if (TextUtils.isEmpty(op)) {
            return false;
        }
        return "moduleClick".equals(op)
                || "moduleView".equals(op)
                || "order".equals(op);
    }

    public static JSONObject parse(JSONObject object) {
        try {
            // 传入参数为空
            if (object == null) {
                return createErrorResult(INVALID_PARAMS);
            }
            // optString gives an empty string for a missing key, so an absent "mn" fails isOpValid
            // and returns METHOD_NOT_FOUND.
            String op = object.optString("mn");
            if (!isOpValid(op)) {
                return createErrorResult(METHOD_NOT_FOUND);
            }
            String container = object.optString("container");
            if (TextUtils.isEmpty(container)) {
                return createErrorResult(CONTAINER_NOT_FOUND);
            }
            String cn = object.optString("cn");
            if (TextUtils.isEmpty(cn)) {
                // For example, {"mn":"pageView","container":"x","cid":"c1"} with no "cn" is
                // written to the default channel.
                cn = StatisticsDelegate.getInstance().getDefaultChannelName();
            }
            if (isPageEvent(op) || isModuleEvent(op)) {
                // pageView or pageDisappear or moduleClick or moduleView or order

                String cid = object.optString("cid");
                // cid is checked before bid, so a moduleClick missing both reports CID_NOT_FOUND.
                if (TextUtils.isEmpty(cid)) {
                    return createErrorResult(CID_NOT_FOUND);
                }
                String bid = null;
                if (isModuleEvent(op)) {
                    bid = object.optString("bid");
                    if (TextUtils.isEmpty(bid)) {
                        return createErrorResult(BID_NOT_FOUND);
                    }
                }

                HashMap<String, Object> params = null;
                // opt returns null for a missing key, and null matches no instanceof branch below,
                // so params stays null.
                Object valLabObj = object.opt("valLab");
                // A HashMap, a JSONObject or a JSON string is accepted; any other type leaves
                // params null and the event is written without extra fields.
                if (valLabObj instanceof HashMap) {
                    params = (HashMap<String, Object>) valLabObj;
                } else if (valLabObj instanceof JSONObject) {
                    params = (HashMap<String, Object>) JsonUtil.jsonObjectToMap((JSONObject) valLabObj);
                } else if (valLabObj instanceof String) {
                    // A string that is not valid JSON throws JSONException here, which the outer
                    // catch turns into EXECUTE_EXCEPTION.
                    JSONObject json = new JSONObject((String) valLabObj);
                    params = (HashMap<String, Object>) JsonUtil.jsonObjectToMap(json);
                }
                // Empty when absent, and passed unchanged as the first argument to every writer.
                String pageInfoKey = object.optString("pageInfoKey");

                switch (op) {
                    case "pageView":
                        Statistics.getChannel(cn).writePageView(pageInfoKey, cid, params);
                        break;
                    case "pageDisappear":
                        Statistics.getChannel(cn).writePageDisappear(pageInfoKey, cid, params);
                        break;
                    case "moduleView":
                        // The module writers take bid before params and cid last, unlike the page
                        // writers.
                        Statistics.getChannel(cn).writeModelView(pageInfoKey, bid, params, cid);
                        break;
                    case "moduleClick":
                        Statistics.getChannel(cn).writeModelClick(pageInfoKey, bid, params, cid);
                        break;
                    case "order":
                        // 需要参数 order_id
                        if (params != null && params.containsKey("order_id")) {
                            Statistics.getChannel(cn).writeBizOrder(pageInfoKey, bid, params, cid);
                        } else {
                            return createErrorResult(ORDER_ID_NOT_FOUND);
                        }
                        break;
                    // Only page and module ops reach this switch, and each has a case, so this
                    // branch is reached only if the op sets and cases differ.
                    default:
                        // 此 op 没有对应的实现方法
                        return createErrorResult(METHOD_NOT_FOUND);
                }
            } else if ("setTag".equals(op)) {
                // 处理setTag,不进入MGE流程
                HashMap<String, Object> tags = null;
                // Takes the same three shapes as valLab: a HashMap, a JSONObject or a JSON string.
                Object tag = object.opt("tags");
                if (tag instanceof HashMap) {
                    tags = (HashMap<String, Object>) tag;
                } else if (tag instanceof JSONObject) {
                    tags = (HashMap<String, Object>) JsonUtil.jsonObjectToMap((JSONObject) tag);
                } else if (tag instanceof String) {
                    JSONObject json = new JSONObject((String) tag);
                    tags = (HashMap<String, Object>) JsonUtil.jsonObjectToMap(json);
                }
                // An empty map, or a "tags" value of any other type, returns TAGS_NOT_FOUND.
                if (tags != null && !tags.isEmpty()) {
                    Set<Map.Entry<String, Object>> entries = tags.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        String tagKey = entry.getKey();
                        Object tagObj = entry.getValue();
                        // Entries whose value is neither a JSONObject nor a Map are skipped
                        // silently, and the call still returns success.
                        if (tagObj instanceof JSONObject) {
                            // key对应的value是JSONObject
                            TagManager.getInstance().writeTag(tagKey, (JSONObject) tagObj);
                        } else if (tagObj instanceof Map) {
                            // key对应的value是Map
                            TagManager.getInstance().writeTag(tagKey, (Map) tagObj);
                        }
                    }
                } else {
                    // 没有参数，不进行处理
                    return createErrorResult(TAGS_NOT_FOUND);
                }
                // setTag returns here, so it never reaches the shared success return at the end.
                return createSuccessResult();
            } else {
                // op不存在
                return createErrorResult(METHOD_NOT_FOUND);
            }
        } catch (Exception e) {
            // 埋点过程中任意异常
            return createErrorResult(EXECUTE_EXCEPTION);
        }
        // Reached only after a page, module or order event has been written without an exception.
        return createSuccessResult();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both count as invalid before the list lookup.
     */
    private static boolean isOpValid(String op) {
        return !TextUtils.isEmpty(op) && VALID_OPS.contains(op);
    }

}
