/*
 * Parses a JSON short-link reply into a flat result: on success it takes data.originalLink,
 * otherwise error.type and error.message. A JSONException is caught and printed, and the response
 * is returned with whatever fields were filled before the failure.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortLinkResponse {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5168253036965080465L);
    }
    public String errorMessage;
    public String errorType;
    public String originalLink;
    public boolean success;

    public static ShortLinkResponse parse(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 14292580)) {
            return (ShortLinkResponse) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 14292580);
        }
        ShortLinkResponse response = new ShortLinkResponse();
        // Decodes the bytes with the platform default charset.
        String responseText = new String(bytes);

        try {
            JSONObject json = new JSONObject(responseText);
            // A missing success key counts as failure, which sends parsing into the error branch.
            response.success = json.optBoolean("success", false);
            if (response.success) {
                // getJSONObject throws when data is absent, leaving originalLink null while
                // success stays true.
                JSONObject object = json.getJSONObject("data");
                response.originalLink = object.optString("originalLink", "");
            } else {
                JSONObject object = json.getJSONObject("error");
                response.errorType = object.optString("type", "unknown");
                response.errorMessage = object.optString("message", "unknown");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}
