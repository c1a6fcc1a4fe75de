/*
 * Drives a JS-execute prefetch step for an MRN bundle. Configuration values named by hornKey are
 * injected as globals, the response data is injected as ResData, and then the bundle's script
 * runs; its JSON result replaces the response. handleJsExecute runs this sequence through the
 * inherited JsExecuteBaseManager methods on one PrefetchJsEngine and reports per-stage timings to
 * PrefetchMetrics. It falls back to the original response data when the bundle or key is missing
 * or when horn injection fails.
 */
package com.meituan.android.mrn.prefetch.jsExecute;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.prefetch.PrefetchJsEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsExecuteManager extends JsExecuteBaseManager{
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * INSTANCE is created when the holder class is first initialized, so getInstance hands back
     * that one object every time.
     */
    public static class JsExecuteManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final JsExecuteManager INSTANCE = new JsExecuteManager();
    }

    //单例
    public synchronized static JsExecuteManager getInstance() {
        return JsExecuteManager.JsExecuteManagerHolder.INSTANCE;
    }

    public JsExecuteManager() {

    }

    /*
    从horn里读取拓展字段 按照 hornKey-value 全局注入
     */
    public final boolean fetchHornAndInject(JSONArray hornKeyArray, String bundleName, String jsExecuteKey) {
        if (PatchProxy.isSupport(new Object[]{hornKeyArray, bundleName, jsExecuteKey}, this, changeQuickRedirect, 4182318)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{hornKeyArray, bundleName, jsExecuteKey}, this, changeQuickRedirect, 4182318);
        }
        // No keys means there is nothing to inject, and this counts as success, so handleJsExecute
        // goes on to run the script.
        if (hornKeyArray == null || hornKeyArray.length() == 0) {
            return true;
        }
        boolean result = false;
        JsExecuteReporter.JsExecuteStatus status = null;
        try {
            for (int i = 0; i < hornKeyArray.length(); i++) {
                String hornKey = hornKeyArray.getString(i);
                // Empty keys are skipped rather than treated as errors.
                if (TextUtils.isEmpty(hornKey)) {
                    continue;
                }
                try {
                    // Each key's cached value must parse as a JSON object, which is then injected
                    // as a global with the same name as the key; for example, key abc becomes the
                    // global abc.
                    String value = Horn.accessCache(hornKey);
                    JSONObject jsonObject = new JSONObject(value);
                    PrefetchJsEngine.getInstance().injectGlobalObject(hornKey, jsonObject);
                } catch (JSONException e) {
                    FLog.e("JSExecuteManager", "horn value to JSON failed: " + hornKey, e);
                    status = JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL;
//          error就终止执行，并且告警
                    return result;
                }
            }
            // result turns true only after every key has been handled, so the finally block
            // reports only the failing paths; a successful run sends no report here.
            result = true;
            return result;
        } catch (Exception e) {
            FLog.e("JSExecuteManager", "fetchHornAndInject failed:", e);
            status = JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL;
        } finally {
            if (!result) {
                JsExecuteReporter.report(result, bundleName, null, jsExecuteKey, status);
            }
        }
        return result;
    }


    /*
    总调度
     */
    public JSONObject handleJsExecute(JSONObject resData, JSONObject jsExecuteConfig, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{resData, jsExecuteConfig, bundleName}, this, changeQuickRedirect, 15632185)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{resData, jsExecuteConfig, bundleName}, this, changeQuickRedirect, 15632185);
        }

        long startTime = System.currentTimeMillis();

        JSONArray hornKeyArray = jsExecuteConfig.optJSONArray("hornKey");
        String packageBundleName = jsExecuteConfig.optString("bundleName");
        String jsExecuteKey = jsExecuteConfig.optString("jsExecuteKey");

        // The bundle is looked up by the bundleName argument, while the injection, execution and
        // reporting below use the bundleName field from the config.
        MRNBundle mrnBundle = MRNBundleManager.createInstance(AppContextHolder.getContext()).getBundle(bundleName);
        // Without a bundle or a jsExecuteKey, nothing runs and resData is returned unchanged; the
        // same happens when horn injection fails.
        if (mrnBundle == null || TextUtils.isEmpty(jsExecuteKey)) {
            return resData;
        }

        Map<String, Float> costs = new HashMap<>();
        boolean result = fetchHornAndInject(hornKeyArray, packageBundleName, jsExecuteKey);
        if (!result) {
            return resData;
        }

        // Timestamps are taken between stages, so each cost is the difference between neighbours.
        // With a start of 1000, 1005 after horn, 1007 after inject and 1030 after execution, the
        // costs are 5, 2, 23 and a total of 30 ms.
        long fetchHornAndInjectEndTime = System.currentTimeMillis();

        injectResData(resData);

        long injectResDataEndTime = System.currentTimeMillis();

        JSONObject executeBundle = executeBundle(mrnBundle, packageBundleName, jsExecuteKey);

        long executeBundleEndTime = System.currentTimeMillis();

        costs.put(PrefetchMetrics.PrefetchMetricKey.FETCH_HORN_AND_INJECT.toString(), Float.valueOf(fetchHornAndInjectEndTime - startTime));
        costs.put(PrefetchMetrics.PrefetchMetricKey.INJECT_RESPONSE_DATA.toString(), Float.valueOf(injectResDataEndTime - fetchHornAndInjectEndTime));
        costs.put(PrefetchMetrics.PrefetchMetricKey.EXEC_BUNDLE_JS_FILE.toString(), Float.valueOf(executeBundleEndTime - injectResDataEndTime));
        costs.put(PrefetchMetrics.PrefetchMetricKey.TOTAL_COST.toString(), Float.valueOf(executeBundleEndTime - startTime));

        PrefetchMetrics.report(packageBundleName, "", jsExecuteKey, costs);

        // The script's result is returned even when it is null, so a run that fails after
        // successful injection yields null rather than resData.
        return executeBundle;
    }
}
