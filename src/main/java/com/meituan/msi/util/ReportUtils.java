/*
 * Turns JSON log entries from the front end into kitefly Log objects and reports them through
 * BabelLogger. reportLogs passes each array element to toReportLog, which picks an enrichment by
 * category and type (bundle name, build info, env, page path), samples duration logs, then
 * flattens the tags with toMap/toList before buildLog assembles the Log. The shared Random drives
 * the sampling. Tags are changed in place, so the caller's JSON objects gain the added keys.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ContainerConfig;
import com.meituan.msi.log.MsiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    /**
     * Shared by every toReportLog call for sampling draws on a 0..10000 scale.
     */
    public final static Random random = new Random();

    public static void addBundleName(JSONObject data, MsiContext msiContext) {
        // An existing "bundle_name" is kept, and a null argument or container info makes this a
        // no-op; a JSONException is only printed.
        if (data != null && msiContext != null && msiContext.getContainerInfo() != null && !data.has("bundle_name")) {
            try {
                data.put("bundle_name", msiContext.getContainerInfo().bundleName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Needs msiContext and its container info non-null; putOpt skips null values, so absent meta
     * keys add nothing, and "renderType" is stored as "rendererType".
     */
    public static void putBuildInfo(MsiContext msiContext, JSONObject tags) throws JSONException {
        Map<String, Object> buildMeta = msiContext.getContainerInfo().getBuildInfo();
        if (buildMeta != null && buildMeta.size() > 0) {
            tags.putOpt("buildId", buildMeta.get("buildId"));
            tags.putOpt("basePkgVersion", buildMeta.get("basePkgVersion"));
            tags.putOpt("rendererType", buildMeta.get("renderType"));
            tags.putOpt("bizPkgEnv", buildMeta.get("bizPkgEnv"));
        }
    }

    /**
     * 构建上报日志
     *
     * @param key      上报数据 Key
     * @param status   Log.Builder 的构造参数
     * @param val      数值
     * @param channel  上报渠道
     * @param optional 附加数据
     * @param detail   详细数据
     */

    public static Log buildLog(String key, String status, long val, String channel, Map<String, Object> optional, String detail) {
        Log.Builder builder = new Log.Builder(status);
        builder.tag(key);
        builder.value(val);
        builder.optional(optional);
        builder.reportChannel(channel);
        // Details are set only for a non-empty string, so null and "" leave the builder's default.
        if (!TextUtils.isEmpty(detail)) {
            builder.details(detail);
        }
        return builder.build();
    }

    /**
     * Returns null for null input or for a duration log dropped by sampling; reportLogs skips
     * those nulls.
     */
    public static Log toReportLog(JSONObject log, MsiContext msiContext) throws JSONException {
        String detail = null;
        if (log == null) {
            return null;
        }
        String category = log.optString("category");
        String type = log.optString("type");
        JSONObject tags = log.optJSONObject("tags");
        // -1 means no rate was chosen here; only a positive rate is written as "$sr" further down.
        int sampleRate = -1;
        if ("prism-report-knb".equals(category) && "msi.api.duration".equals(type)) {
            if (tags != null) {
                String name = tags.optString("name");
                String scope = tags.optString("scope");
                String reportScale = tags.optString("feSampleRate");
                // Without feSampleRate the entry is sampled here: a draw in 0..9999 keeps it only
                // if below sampleRate, so the default 10 keeps about 10 in 10000 (0.1%), 0 drops
                // every entry and 10000 keeps all.
                if (TextUtils.isEmpty(reportScale)) {
                    sampleRate = getSampleRate(msiContext, scope, name);
                    if (random.nextInt(10000) >= sampleRate) {
                        return null;
                    }
                } else {
                    // A front-end rate is stored as a float "$sr" and the entry is always kept.
                    tags.put("$sr", Float.valueOf(reportScale));
                }
                addBundleName(tags, msiContext);
            }
        } else if ("prism-report-knb".equals(category) && "msi.api.exception".equals(type)) {
            addBundleName(tags, msiContext);
        } else if ("prism-report-knb".equals(category) && "msi.api.fields".equals(type)) {
            //增加业务对应的tag标签
            if (tags != null && msiContext.getContainerInfo() != null) {
                tags.putOpt("bizTag", msiContext.getContainerInfo().bundleName);
                putBuildInfo(msiContext, tags);
            }
            // For field logs the whole "details" object is sent as the detail string.
            JSONObject details = log.optJSONObject("details");
            if (details != null) {
                detail = details.toString();
            }
        } else if ("prism-report-knb".equals(category) && "msi.api.execute".equals(type)) {
            addBundleName(tags, msiContext);
            // The execute reporter supplies the detail and also receives the tags.
            detail = msiContext.getApiExecuteReporter().reportStage(msiContext, log, tags);
        }
        long value = log.optLong("value");
        // tags may be absent for any category; env and path are added only when a "tags" object
        // exists.
        if (tags != null && msiContext.getContainerInfo() != null) {
            tags.put("env", msiContext.getContainerInfo().env);
        }

        if (tags != null && msiContext.getPageProvider() != null) {
            tags.put("path", msiContext.getPageProvider().getCurrentPagePath());
        }
        // toMap returns an empty map for null tags, so "$sr" can still be added.
        Map<String, Object> tagMap = toMap(tags);
        if (sampleRate > 0) {
            // Only a locally drawn rate reaches here, and rate 0 already returned null; e.g. 10
            // becomes 0.001.
            float s = sampleRate / 10000f;
            MsiLog.log("FE the sampleRate is " + s);
            tagMap.put("$sr", s);
        }
        // type becomes the log tag and category the report channel.
        return buildLog(type, null, value, category, tagMap, detail);
    }

    /**
     * Gives a rate in 0..10000, falling back to 10 when context, request or config is missing or
     * the configured value is out of range, such as -1 or 20000.
     */
    public static int getSampleRate(MsiContext context, String scope, String name) {
        //若未传递条目，默认采样率为0.1%，即10
        int result = 10;
        if (context == null) {
            return result;
        }
        ApiRequest apiRequest = context.request;
        if (apiRequest != null) {
            ContainerConfig containerConfig = apiRequest.getContainerContext().getContainerConfig();
            int value = -1;
            if (containerConfig != null) {
                value = containerConfig.getSampleRate(scope, name);
            }
            if (value >= 0 && value <= 10000) {
                result = value;
            }
        }
        return result;
    }

    /**
     * All entries are converted before any is reported, so a JSONException from one entry aborts
     * the batch with nothing sent; non-object elements and sampled-out entries are skipped.
     */
    public static void reportLogs(JSONArray jsonArray, MsiContext msiContext) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        List<Log> reportLogs = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject logObject = jsonArray.optJSONObject(i);
            if (logObject != null) {
                Log log = toReportLog(logObject, msiContext);
                if (log != null) {
                    reportLogs.add(log);
                }
            }
        }
        if (reportLogs.size() > 0) {
            for (Log reportLog : reportLogs) {
                BabelLogger.report(reportLog);
            }
        }
    }

    /**
     * Nested arrays and objects become lists and maps recursively; other values, JSONObject.NULL
     * included, are kept as they are, and null gives an empty list.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Same recursive conversion as toList; the HashMap keeps no key order, and null gives an empty
     * map.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

}
