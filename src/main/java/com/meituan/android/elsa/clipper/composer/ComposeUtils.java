/*
 * Reads output and custom settings from a JSON spec string used for composing. Each getter parses
 * the whole spec again with org.json. Every failure is logged through LogFacade.logError and
 * replaced by a default: an empty string for the value readers and 1280 for the width.
 * getComposeWidth combines the two readers, and getComposeSize joins the output width and height.
 */
package com.meituan.android.elsa.clipper.composer;

import android.text.TextUtils;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ComposeUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String composeLogTag = "ElsaClipper_";
    private static String composeLogId = "ComposeUtils";

    static {
        PaladinFacade.recordId(-8117666829264265160L);
    }

    public static int getComposeWidth(String spec) {
        Object[] args = {spec};
        ChangeQuickRedirect redirect = ComposeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6637760)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 6637760);
        }
        // Prefer the custom compose width, else fall back to the output width
        String composeWidthValue = getCustomInfoValue(spec, "composeWidth");
        // For the spec {"output":{"width":"720"}} there is no customInfo, so the custom value is
        // "", the output width "720" is used, and the result is 720.
        String outputWidth = TextUtils.isEmpty(composeWidthValue) ? getOutputValue(spec, "width") : composeWidthValue;
        try {
            return Integer.parseInt(outputWidth);
        } catch (Throwable throwable) {
            LogFacade.logError(composeLogTag, composeLogId, throwable);
            // Reached when the chosen value is empty or not an integer, for example when output is
            // missing; the width then falls back to 1280.
            return 1280;
        }
    }

    public static String getCustomInfoValue(String spec, String key) {
        Object[] args = {spec, key};
        ChangeQuickRedirect redirect = ComposeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1358180)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 1358180);
        }
        try {
            JSONObject spJson = new JSONObject(spec);
            // A spec without customInfo returns "" without logging, unlike the parse and
            // null-object failures below.
            if (!spJson.has("customInfo")) {
                return "";
            }
            JSONObject customInfoJson = spJson.optJSONObject("customInfo");
            // optString returns "" for a missing key; if customInfo is not a JSON object,
            // optJSONObject gives null and the resulting exception is caught, logged and turned
            // into "".
            return customInfoJson.optString(key);
        } catch (Throwable throwable) {
            LogFacade.logError(composeLogTag, composeLogId, throwable);
            return "";
        }
    }

    public static String getComposeSize(String spec) {
        Object[] args = {spec};
        ChangeQuickRedirect redirect = ComposeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2571155)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 2571155);
        }
        String outputWidth = getOutputValue(spec, "width");
        String outputHeight = getOutputValue(spec, "height");
        // No number parsing happens here: width 720 and height 1280 give "720*1280", and a spec
        // lacking output gives "*".
        return outputWidth + "*" + outputHeight;
    }

    public static String getOutputValue(String spec, String key) {
        Object[] args = {spec, key};
        ChangeQuickRedirect redirect = ComposeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9669498)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 9669498);
        }
        try {
            JSONObject spJson = new JSONObject(spec);
            JSONObject outputJson = spJson.optJSONObject("output");
            // A missing or non-object output makes outputJson null, and the exception from
            // dereferencing it lands in the catch, so callers get "" after an error log.
            return outputJson.optString(key);
        } catch (Throwable throwable) {
            LogFacade.logError(composeLogTag, composeLogId, throwable);
            return "";
        }
    }
}
