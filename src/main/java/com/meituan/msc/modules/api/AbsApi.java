/*
 * Base class for API implementations, with static helpers that build the JSON results sent back to
 * callers. codeJson builds an object with errCode and, if given, errMsg. assembleResult takes that
 * object or a fresh one, adds msc.status, puts the API name and status in front of errMsg, then
 * returns the text and logs a warning on failure.
 */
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
    public static JSONObject codeJson(int errorCode, String errorMessage) {
        Object[] objArr = {Integer.valueOf(errorCode), errorMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14516681)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14516681);
        }
        try {
            JSONObject result = new JSONObject();
            result.put(ERR_CODE, errorCode);
            if (errorMessage != null) {
                result.put("errMsg", errorMessage);
            }
            return result;
        } catch (JSONException unused) {
            return new JSONObject();
        }
    }

    public static String assembleResult(JSONObject result, String apiName, String status) {
        Object[] objArr = {result, apiName, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15233470)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15233470);
        }
        // A null result is swapped for an empty object so the status and message can still be
        // added.
        if (result == null) {
            result = new JSONObject();
        }
        try {
            // ok becomes success and fail becomes failure; any other status, such as cancel, is
            // stored unchanged.
            result.put("msc.status", "ok".equals(status) ? "success" : "fail".equals(status) ? "failure" : status);
            // With apiName getLocation, status fail and errMsg timeout, errMsg becomes
            // "getLocation:fail timeout"; with no errMsg it becomes "getLocation:fail".
            if (!result.has("errMsg") || result.get("errMsg") == null) {
                result.put("errMsg", String.format("%s:%s", apiName, status));
            } else {
                result.put("errMsg", String.format("%s:%s %s", apiName, status, result.getString("errMsg")));
            }
        } catch (JSONException unused) {
            MSCLogger.error("Api", "assemble result exception!");
        }
        String resultString = result.toString();
        if ("fail".equals(status)) {
            MSCLogger.warn("BaseApiCallback", "api call failed: " + resultString);
        }
        return resultString;
    }
}
