/*
 * Answers a web-page bridge call with the one-key-login pre-login result, placed under "result" in
 * a JSON object and handed back through jsCallback; it returns with no callback when there is no
 * host or activity.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.app.Activity;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.onekeylogin.OneKeyLoginManager;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPreLoginJsHandler extends BaseJsHandler {

    static {
        PaladinFacade.recordId(-7534819394064384560L);
    }

    @Override
    public void exec() {
        // Both early returns leave the page's callback uninvoked rather than answering with an
        // empty object.
        if (jsHost() == null) {
            return;
        }
        Activity activity = jsHost().getActivity();
        if (activity == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //预取号允许多进程
            if (ProcessUtils.isMainProcess(activity)) {
                if (OneKeyLoginManager.INSTANCE.isPreLoginAvailable()) {
                    jsonObject.put("result", OneKeyLoginManager.INSTANCE.getPreLoginResult());
                } else {
                    // With org.json, putting a null value removes the key, so the page gets an
                    // object without "result" at all.
                    jsonObject.put("result", null);
                }
            } else {
                // Outside the main process the stored result is sent without the availability
                // check.
                jsonObject.put("result", OneKeyLoginManager.INSTANCE.getPreLoginResult());
            }
        } catch (JSONException ignored) {
        }
        // Also reached after a swallowed JSONException, sending whatever was set.
        jsCallback(jsonObject);
    }

    @Override
    public String getSignature() {
        return "p+jfd98mvTqMJU+xpsnxaZRM1xPjC6C9DhIr+QaHsF8ryFqJQ6dUYmHnv0oXDhNq2T8os/8ygRO/FOvuwZY7EA==";
    }
}
