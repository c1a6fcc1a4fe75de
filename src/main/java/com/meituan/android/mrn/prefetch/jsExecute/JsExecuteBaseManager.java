/*
 * Runs a JS file packaged inside an MRN bundle on the shared PrefetchJsEngine and turns its result
 * into a JSONObject, reporting the outcome through JsExecuteReporter. Subclasses call
 * injectResData first, so the script can read the response data as the global ResData, and then
 * call executeBundle. Both methods go through the same engine singleton, so ResData is visible to
 * the script only if it was injected before executeBundle runs.
 */
package com.meituan.android.mrn.prefetch.jsExecute;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.prefetch.Prefetch;
import com.meituan.android.mrn.prefetch.PrefetchJsEngine;
import com.meituan.android.mrn.utils.BundleUtils;
import com.meituan.dio.easy.DioRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsExecuteBaseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*
    执行bundle中jsExecuteKey对应的JS文件，并将结果转为JSON
     */
    public JSONObject executeBundle(MRNBundle bundle, String bundleName, String jsExecuteKey) {
        // When PatchProxy reports support for this call, its dispatched result is returned and
        // none of the body below runs.
        if (PatchProxy.isSupport(new Object[]{bundle, bundleName, jsExecuteKey}, this, changeQuickRedirect, 10598392)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{bundle, bundleName, jsExecuteKey}, this, changeQuickRedirect, 10598392);
        }

        // exeResult and status feed the single report at the end; status stays null on the success
        // paths.
        boolean exeResult = false;

        JsExecuteReporter.JsExecuteStatus status = null;
        JSONObject result = null;

        if (bundle == null || bundle.getBundlePath() == null) {
            status = JsExecuteReporter.JsExecuteStatus.RESOURCE_NOT_FOUND;
        } else {
            // jsExecuteKey names the entry inside the bundle path that holds the script; a missing
            // entry and empty content both count as RESOURCE_NOT_FOUND.
            DioRequest dioRequest = new DioRequest(bundle.getBundlePath(), jsExecuteKey);
            if (dioRequest.exists()) {
                String content = BundleUtils.readFileAsString(dioRequest);
                if (!TextUtils.isEmpty(content)) {
                    // The result type picks the branch: an object is used directly, a string is
                    // parsed as JSON, and any other type is a JSON failure. No result at all is
                    // reported as success while null is returned.
                    Prefetch.PrefetchData data = PrefetchJsEngine.getInstance().evaluate(content, null, bundleName);
                    if (data != null && data.type == Prefetch.PrefetchData.PrefetchDataType.TYPE_OBJECT) {
                        result = (JSONObject) data.value;
                        exeResult = true;
                    } else if (data != null && data.type == Prefetch.PrefetchData.PrefetchDataType.TYPE_STRING) {
                        try {
                            // A string that parses returns straight away, so this path does not
                            // reach the report call below.
                            return new JSONObject((String) data.value);
                        } catch (Exception e) {
                            FLog.e("JSExecuteBaseManager", "JS执行结果String to JSON失败" + data.value, e);
                            status = JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL;
                        }
                    } else if (data != null) {
                        FLog.e("JSExecuteBaseManager", String.format("JS执行结果 type不是JSON type: %s, content: %s", data.type, data.value));
                        status = JsExecuteReporter.JsExecuteStatus.JSON_OPERATE_FAIL;
                    } else {
                        // 没有执行结果时按成功上报
                        exeResult = true;
                    }
                } else {
                    status = JsExecuteReporter.JsExecuteStatus.RESOURCE_NOT_FOUND;
                }
            } else {
                status = JsExecuteReporter.JsExecuteStatus.RESOURCE_NOT_FOUND;
            }
        }
        // Every path apart from the PatchProxy dispatch and the parsed-string return ends here
        // with exactly one report.
        JsExecuteReporter.report(exeResult, bundleName, null, jsExecuteKey, status);
        return result;
    }

    /*
    将结构化数据注入到全局约定好的变量（ResData），供bundle访问
     */
    public void injectResData(JSONObject resData) {
        if (PatchProxy.isSupport(new Object[]{resData}, this, changeQuickRedirect, 8509777)) {
            PatchProxy.accessDispatch(new Object[]{resData}, this, changeQuickRedirect, 8509777);
            return;
        }
        PrefetchJsEngine.getInstance().injectGlobalObject("ResData", resData);
    }
}
