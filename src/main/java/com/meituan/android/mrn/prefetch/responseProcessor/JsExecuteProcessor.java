/*
 * Passes a response to JsExecuteManager only while the JS-execute handler flag in
 * MRNDataPrefetchConfig is on, and otherwise returns it untouched.
 */
package com.meituan.android.mrn.prefetch.responseProcessor;

import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.prefetch.jsExecute.JsExecuteManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsExecuteProcessor extends ResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3593262)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3593262);
        }
        // Registry key; it must equal the processor name given to ProcessorRegistry.process.
        return "mrn_js_execute";
    }

    @Override
    public JSONObject process(JSONObject responseData, JSONObject handlerConfig, String bundleName) {
        Object[] objArr = {responseData, handlerConfig, bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5035336)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5035336);
        }
        // The flag is read on each call rather than cached when the processor is built.
        if (!MRNDataPrefetchConfig.INSTANCE.isHandlerJSExecuteEnabled()) {
            return responseData;
        }
        // The manager's result becomes this processor's result, so it may differ from the response
        // passed in.
        return JsExecuteManager.getInstance().handleJsExecute(responseData, handlerConfig, bundleName);
    }
}
