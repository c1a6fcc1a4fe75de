package com.meituan.msc.modules.api;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public abstract class AbsApi {

    public static final String ERR_CODE = "errCode";
    public static final String ERR_MSG = "errMsg";
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static JSONObject codeJson(int i, String str) {
        Object[] objArr = {Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14516681)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14516681);
        }
        try {
            // If put throws, an empty object is returned instead, so callers always get a non-null
            // result.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(ERR_CODE, i);
            // A null message leaves errMsg absent rather than storing a null value.
            if (str != null) {
                jSONObject.put("errMsg", str);
            }
            return jSONObject;
        } catch (JSONException unused) {
            return new JSONObject();
        }
    }

    public static String assembleResult(JSONObject jSONObject, String str, String str2) {
        Object[] objArr = {jSONObject, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15233470)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15233470);
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        try {
            // Maps "ok" to "success" and "fail" to "failure"; any other status is stored
            // unchanged.
            jSONObject.put("msc.status", "ok".equals(str2) ? "success" : "fail".equals(str2) ? "failure" : str2);
            // Prefixes any existing message, e.g. name "getX", status "fail", errMsg "timeout"
            // becomes "getX:fail timeout".
            if (!jSONObject.has("errMsg") || jSONObject.get("errMsg") == null) {
                jSONObject.put("errMsg", String.format("%s:%s", str, str2));
            } else {
                jSONObject.put("errMsg", String.format("%s:%s %s", str, str2, jSONObject.getString("errMsg")));
            }
        } catch (JSONException unused) {
            // On error the partly updated object is still serialized and returned.
            MSCLogger.error("Api", "assemble result exception!");
        }
        String jSONObject2 = jSONObject.toString();
        if ("fail".equals(str2)) {
            MSCLogger.warn("BaseApiCallback", "api call failed: " + jSONObject2);
        }
        return jSONObject2;
    }
}
