/*
 * Runs a bundle script that decides which MSI native APIs to call, calls each one through the
 * prefetch provider, and attaches their results to a copy of the response data under
 * handlerResult. handleMsiExecute injects the response as ResData and runs the script via the
 * inherited executeBundle. It then walks the returned object, where each key maps to a description
 * holding name, params, an optional scope and an optional isSync. Per-API timings and the total
 * time go to MsiExecuteReporter.
 */
package com.meituan.android.mrn.prefetch.msiExecute;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.prefetch.PrefetchManager;
import com.meituan.android.mrn.prefetch.jsExecute.JsExecuteBaseManager;
import com.meituan.android.mrn.prefetch.jsExecute.JsExecuteReporter;
import com.meituan.android.mrn.prefetch.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiExecuteManager extends JsExecuteBaseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MsiExecuteManager() {

    }

    /**
     * INSTANCE is created when the holder class is first initialized, giving getInstance a single
     * shared object.
     */
    public static class MsiExecuteManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MsiExecuteManager INSTANCE = new MsiExecuteManager();
    }

    //单例
    public synchronized static MsiExecuteManager getInstance() {
        return MsiExecuteManagerHolder.INSTANCE;
    }


    public JSONObject handleMsiExecute(JSONObject resData, JSONObject msiExecuteConfig, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{resData, msiExecuteConfig, bundleName}, this, changeQuickRedirect, 5620969)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{resData, msiExecuteConfig, bundleName},
                    this, changeQuickRedirect, 5620969);
        }

        long startTime = System.currentTimeMillis();

        String packageBundleName = msiExecuteConfig.optString("bundleName");
        String jsExecuteKey = msiExecuteConfig.optString("jsExecuteKey");

        // As in JsExecuteManager, the bundle is looked up by the bundleName argument, and a
        // missing bundle or jsExecuteKey returns resData untouched.
        MRNBundle mrnBundle = MRNBundleManager.createInstance(AppContextHolder.getContext()).getBundle(bundleName);
        if (mrnBundle == null || TextUtils.isEmpty(jsExecuteKey)) {
            return resData;
        }

        Map<String, Float> costs = new HashMap<>();

        JSONObject finalResult = null;
        JSONObject deepCopyJSONObject;
        try {
            // The copy is taken before the script runs and becomes the returned object, so
            // handlerResult is added to the copy rather than to resData. If copying fails, the
            // failure is reported and resData comes back with no script run.
            deepCopyJSONObject = JsonUtils.copyJsonObject(resData);
        } catch (Exception e) {
            FLog.e("MSIExecuteManager", "deepCopyJSONObject failed", e);
            JsExecuteReporter.report(false, packageBundleName, "", jsExecuteKey, JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL);
            return resData;
        }

        injectResData(resData);
        JSONObject jsResult = executeBundle(mrnBundle, packageBundleName, jsExecuteKey);

        // 执行原生能力
        JSONObject handlerResult = new JSONObject();
        JsExecuteReporter.JsExecuteStatus status = null;
        try {
            // If the script produced no object, jsResult is null and keys() throws; control lands
            // in the catch below with handlerResult still empty.
            Iterator<String> iterator = jsResult.keys();
            while (iterator.hasNext()) {
                String handlerName = iterator.next();
                JSONObject handlerParam = jsResult.optJSONObject(handlerName);
                // Entries whose value is not a JSON object are skipped. A missing name throws and
                // stops the loop, keeping the results gathered so far.
                if (handlerParam == null) {
                    continue;
                }
                String msiApiName = handlerParam.getString("name");
                JSONObject msiParams = handlerParam.optJSONObject("params");
                String scope = handlerParam.optString("scope", "mrn");

                JSONObject callME = new JSONObject();
                // API names are normalised to carry the MSI. prefix: getLocation becomes
                // MSI.getLocation, while MSI.getLocation stays as it is.
                if (!msiApiName.startsWith("MSI.")) {
                    msiApiName = "MSI." + msiApiName;
                }
                callME.put("params", msiParams);
                callME.put("scope", scope);
                // isSync is passed on only when the script set it.
                if (handlerParam.has("isSync")) {
                    callME.put("isSync", handlerParam.optBoolean("isSync"));
                }
                long callHandlerStart = System.currentTimeMillis();
                // The activity reference is passed unless the MRNDataPrefetchConfig rollback
                // switch is on, in which case null is passed. The provider's return is cast to
                // JSONObject, so any other type throws and ends the loop.
                JSONObject callHandlerResult = (JSONObject) PrefetchManager.getInstance().getProvider().invokeMsi(MRNDataPrefetchConfig.INSTANCE.isRollbackMsiApiGetActivity() ? null : PrefetchManager.getInstance().getActivityRef(), msiApiName, null, callME, packageBundleName);
                long callHandlerEnd = System.currentTimeMillis();
                // Timings are keyed by the prefixed API name, so two handlers calling the same API
                // keep only the later timing; results are keyed by handler name.
                costs.put(msiApiName, (float) (callHandlerEnd - callHandlerStart));
                handlerResult.put(handlerName, callHandlerResult);
            }
        } catch (Exception e) {
            FLog.e("MSIExecuteManager", "construct handlerResult failed", e);
            status = JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL;
        }

        try {
//            JSON对象拷贝以下，防止影响缓存原始数据
            finalResult = deepCopyJSONObject;
            finalResult.put("handlerResult", handlerResult);
        } catch (JSONException e) {
            FLog.e("MSIExecuteManager", "put handlerResult failed", e);
            status = JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL;
        }

        long endTime = System.currentTimeMillis();

        // TOTAL_COST spans from entry to this point, including the copy, the injection, the script
        // run and every MSI call.
        costs.put("TOTAL_COST", (float) (endTime - startTime));
        MsiExecuteReporter.reportMetrics(packageBundleName, "", jsExecuteKey, costs);
        // finalResult is the copied response carrying whatever handler results the loop collected.
        return finalResult;

    }


}
