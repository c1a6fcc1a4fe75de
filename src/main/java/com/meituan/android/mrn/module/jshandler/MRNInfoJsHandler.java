/*
 * Checks, in order, the argument, that MRNBundleManager has an instance, and that the bundle is
 * known. It answers JS with an error message at the first check that fails; otherwise it answers
 * with an object of two fields.
 */
package com.meituan.android.mrn.module.jshandler;

import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;

import org.json.JSONException;
import org.json.JSONObject;

/** MRN.getBundleInfo: name and version of the stored bundle named by "bundleName". */
public class MRNInfoJsHandler extends RNBaseJsHandler {

    @Override
    public void exec() {
        JSONObject args = jsBean() == null ? null : jsBean().argsJson;
        String bundleName = args == null ? null : args.optString("bundleName");
        if (TextUtils.isEmpty(bundleName)) {
            jsCallbackErrorMsg("empty bundleName");
            return;
        }
        MRNBundleManager manager = MRNBundleManager.instance;
        // The static instance is null until the manager is set up, so this answers with an error
        // instead of throwing.
        if (manager == null) {
            jsCallbackErrorMsg("MRN is not initialized");
            return;
        }
        MRNBundle bundle = manager.getBundle(bundleName);
        if (bundle == null) {
            jsCallbackErrorMsg("bundle " + bundleName + " is not available");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // The name is taken from the stored bundle, not from the argument.
            data.put("bundleName", bundle.name);
            data.put("version", bundle.version);
        } catch (JSONException e) {
            // A failure while building the object goes to the error callback, and no data is sent.
            jsCallbackError(e);
            return;
        }
        jsCallback(data);
    }
}
