/*
 * Sends one analytics event to the report URL right away, but only on Android API level 28 and
 * when remote config turns the feature on. immediateReportForFixCrash checks the inputs, turns the
 * environment map into JSON tagged with lxImmediate, and passes it with a new trace id to
 * buildData. buildData fills in missing identifiers, the category and timestamps, can encrypt the
 * event array, and wraps the result in a one-element JSON array. realReport posts that string, and
 * only after a successful post does handleMock send a copy to the mock agent. Every method except
 * the constructor first asks PatchProxy and, if it reports support, returns the dispatched result
 * instead.
 */
package com.meituan.android.common.statistics.immediatereport;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.DefaultEnvironment;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.innerdatabuilder.NetworkReportTimeBuilder;
import com.meituan.android.common.statistics.mock.MockApiAgent;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.report.Reporter;
import com.meituan.android.common.statistics.utils.ABCHelper;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SntpUtil;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmediateReportManager {
    /**
     * Environment key that immediateReportForFixCrash sets to "1" on every payload it builds.
     */
    public static final String KEY_LX_IMMEDIATE = "lxImmediate";
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImmediateReportManager() {
    }

    /**
     * The holder class creates INSTANCE when it is first initialized, which the JVM does once and
     * thread-safely, so no locking is needed here.
     */
    public static ImmediateReportManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4168386)) {
            return (ImmediateReportManager) PatchProxy.accessDispatch(args, null, redirect, 4168386);
        }
        return ImmediateReportManagerHolder.INSTANCE;
    }

    public static class ImmediateReportManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final ImmediateReportManager INSTANCE = new ImmediateReportManager();
    }

    /**
     * Returns true only when the payload is non-empty and NetworkController.report succeeds.
     * Failed checks, an empty build and a failed post all return false rather than throwing.
     * extraParams becomes the "category" field in both the report and the mock copy.
     */
    public boolean immediateReportForFixCrash(Context context, JSONObject dataJson, Map<String, String> env, String extraParams) {
        Map<String, String> map = env;
        Object[] args = {context, dataJson, env, extraParams};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4191413)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 4191413)).booleanValue();
        } else if (Build.VERSION.SDK_INT != 28) {
            LogUtil.log("ImmediateReportForFixCrash-false:not Android P");
            return false;
        } else if (!ConfigManager.getInstance(context).isImmediateReportForFixCrash()) {
            LogUtil.log("ImmediateReportForFixCrash-false:horn return false");
            return false;
        } else if (dataJson == null || dataJson.length() <= 0 || map == null || env.isEmpty()) {
            return false;
        } else {
            JSONObject envJson = JsonUtil.mapToJSONObject(env);
            if (envJson == null || envJson.length() <= 0) {
                return false;
            }
            try {
                envJson.put(KEY_LX_IMMEDIATE, "1");
            } catch (JSONException e) {
            }
            // The same trace id is written into lx_inner_data by buildData and passed to the
            // network call, so the two can be matched.
            String traceId = UUID.randomUUID().toString();
            String str = buildData(context, dataJson, envJson, extraParams, traceId);
            LogUtil.log("ImmediateReportForFixCrash-ImmediateReport:report str=" + str);
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            if (!realReport(str, traceId)) {
                LogUtil.log("ImmediateReportForFixCrash-ImmediateReport:report failed");
                envJson.remove(KEY_LX_IMMEDIATE);
                return false;
            }
            // The mock copy is built from the original env map rather than envJson, so it has no
            // lxImmediate, uuid, dpid or timestamp fields.
            handleMock(dataJson, env, extraParams);
            return true;
        }
    }

    /**
     * Changes dataJson (trace_id inside lx_inner_data) and envJson in place, then returns a string
     * such as [{...env..., "evs": [...]}]. Any exception returns "", which the caller treats as
     * failure.
     */
    private String buildData(Context context, JSONObject dataJson, JSONObject envJson, String category, String trace_id) {
        Object[] args = {context, dataJson, envJson, category, trace_id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7607515)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 7607515);
        }
        try {
            // Despite its name, this value is the SNTP-corrected current time, handed to
            // processData.
            long installTime = SntpUtil.currentTimeMillis();
            NetworkReportTimeBuilder.getInstance().processData(context, dataJson, envJson, installTime);
            JSONObject customInfo = null;
            if (dataJson != null) {
                customInfo = dataJson.optJSONObject("lx_inner_data");
            }
            if (customInfo != null) {
                try {
                    customInfo.put("trace_id", trace_id);
                } catch (Exception e) {
                }
            }
            DefaultEnvironment defaultEnvironment = StatisticsDelegate.getInstance().getDefaultEnvironment();
            if (defaultEnvironment != null) {
                Reporter.preProcessEnv(context, defaultEnvironment);
                Map<String, String> defaultEnvMap = defaultEnvironment.getEnvironment();
                // uuid is copied from the default environment only when envJson lacks a non-empty
                // one, so caller values are kept.
                if (TextUtils.isEmpty(envJson.optString("uuid"))) {
                    String uuid = defaultEnvMap.get("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        envJson.put("uuid", uuid);
                    }
                }
                if (TextUtils.isEmpty(envJson.optString("dpid"))) {
                    String dpidValue = defaultEnvMap.get("dpid");
                    // If the default environment has no dpid, the locally stored dpid from
                    // OneIdHandler is used. If both are empty, no dpid key is added.
                    if (TextUtils.isEmpty(dpidValue)) {
                        dpidValue = OneIdHandler.getInstance(context).getLocalDpid(context);
                    }
                    if (!TextUtils.isEmpty(dpidValue)) {
                        envJson.put("dpid", dpidValue);
                    }
                }
            }
            envJson.put("category", category);
            // utm arrives as a string. If it parses as a JSON object it is replaced by that nested
            // object; otherwise the string stays.
            JSONObject obj = JsonUtil.parseToJSONObject(envJson.optString("utm"), null);
            if (obj != null) {
                envJson.put("utm", obj);
            }
            JSONArray array = new JSONArray();
            array.put(dataJson);
            envJson.put("package_tm", String.valueOf(System.currentTimeMillis()));
            // This runs after category and package_tm are set, so a null or empty category is
            // dropped here. lx_dict and evs are added afterwards and are always present.
            JsonUtil.removeNullOrEmptyStringValueEntryInEnvironment(envJson);
            ABCHelper.process(envJson);
            ABCHelper.processLatLng(array);
            boolean isEnc = ConfigManager.getInstance(context).isEncReport();
            // lx_dict holds "true" or "false" so the receiver knows whether evs is an encrypted
            // string or a plain array.
            envJson.put("lx_dict", String.valueOf(isEnc));
            envJson.put("evs", isEnc ? ABCHelper.enc(array.toString()) : array);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(envJson);
            return jsonArray.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private boolean realReport(String report, String trace_id) {
        Object[] args = {report, trace_id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13408388)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 13408388)).booleanValue();
        }
        try {
            // Any exception from building the URL or posting is logged and turned into false, so
            // the caller never sees it.
            return NetworkController.report(LXAppUtils.getReportUrl(), report, 1, 1, trace_id);
        } catch (Exception e) {
            LogUtil.log("ImmediateReport:report throw exception=" + e.getMessage());
            return false;
        }
    }

    private void handleMock(JSONObject dataJson, Map<String, String> env, String category) {
        Object[] args = {dataJson, env, category};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3145387)) {
            PatchProxy.accessDispatch(args, this, redirect, 3145387);
        } else if (MockApiAgent.getInstance().isEnable()) {
            try {
                JSONObject mockObject = new JSONObject(env);
                mockObject.put("category", category);
                JSONArray array = new JSONArray();
                array.put(dataJson);
                mockObject.put("evs", array);
                LogUtil.log("ImmediateReportForFixCrash-mock event json=" + mockObject);
                MockApiAgent.getInstance().mock(mockObject);
            } catch (JSONException e) {
            }
        }
    }
}
