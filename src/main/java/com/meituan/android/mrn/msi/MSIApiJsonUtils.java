/*
 * Static JSON helpers for MSI API traffic. One shared Gson instance does generic conversion in
 * both directions, and a hand-written reader turns a raw response string into an
 * MSIApiResponseNode that holds an org.json data object.
 */
package com.meituan.android.mrn.msi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MSI API 参数与结果的 JSON 工具
 */
public class MSIApiJsonUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * serializeNulls makes toJson write null-valued fields as explicit nulls instead of dropping
     * them.
     */
    public static final Gson gson = new GsonBuilder().serializeNulls().create();

    public static MSIApiResponseNode<JSONObject> parseResponse(String apiResponseJson) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{apiResponseJson}, null, changeQuickRedirect, 11817876)) {
            return (MSIApiResponseNode<JSONObject>) PatchProxy.accessDispatch(new Object[]{apiResponseJson}, null, changeQuickRedirect, 11817876);
        }
        // Malformed input throws JSONException to the caller. The fields below are read by hand
        // with org.json, so the @SerializedName keys of MSIApiResponseNode do not apply here.
        JSONObject jsonObject = new JSONObject(apiResponseJson);
        MSIApiResponseNode<JSONObject> apiResponseNode = new MSIApiResponseNode<>();
        apiResponseNode.callbackId = jsonObject.optString("callbackId");
        apiResponseNode.invokeType = jsonObject.optString("invokeType");
        // Missing keys give defaults rather than errors: "" for strings, 0 for code, and null for
        // data when it is absent or not an object.
        apiResponseNode.statusCode = jsonObject.optInt("code");
        apiResponseNode.responseBody = jsonObject.optJSONObject("data");
        apiResponseNode.statusMsg = jsonObject.optString("statusMsg");
        return apiResponseNode;
    }

    /**
     * typeOfT may be a parameterised Type, which lets callers decode generic containers; the
     * result is cast unchecked to T.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT}, null, changeQuickRedirect, 11986700)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeOfT}, null, changeQuickRedirect, 11986700);
        }
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, 12014926)) {
            return (String) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, 12014926);
        }
        return gson.toJson(src);
    }
}
