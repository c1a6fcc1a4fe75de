/*
 * Answers whether a bridge API, and optionally one of its declared parameters or results, is
 * available, and returns a JSON object with a single boolean "result" as bytes. canIUse reads the
 * "schema" string from the JSON params and takes its first dot-separated segment as the API name,
 * which it looks up through the RecceBridge. A second segment of "object" or "return" makes it
 * check the rest of the schema against that API's params list or result list. A missing bridge, an
 * unknown API or a parse failure yields false.
 */
package com.meituan.android.recce.common.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceBridge;
import com.meituan.android.recce.bridge.RecceInterface;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class CanIUseApi extends BridgeBase {
    static {
        PaladinFacade.recordId(-6567735336816975224L);
    }

    @RecceInterface(paramsList = {"schema"}, resultList = { "result" })
    public byte[] canIUse(String params) {

        Log.d("Recce-Android", "canIUse");

        RecceBridge rbi = getRecceBridge();
        if (rbi == null) {
            return buildResult(false).toString().getBytes();
        }

        try {
            JSONObject jsonParam = new JSONObject(params);
            // get throws if "schema" is absent, and the cast throws if it is not a string; the
            // catch below answers both with false.
            String innerSchema = (String) jsonParam.get("schema");
            Log.d("Recce-Android", "canIUse innerSchema = " + innerSchema);
            String apiName = getApiName(innerSchema);
            if (!TextUtils.isEmpty(apiName)) {
                BridgeBase async = rbi.getApi(apiName);
                // Example: "setStorage.object.key" gives API "setStorage" and object param "key",
                // which must appear in that API's params list. The "object" form is checked before
                // the "return" form.
                if (async != null && !TextUtils.isEmpty(getObjectParam(innerSchema))) {
                    return buildResult(isSchemaAllowed(async.getParamsList(), getObjectParam(innerSchema))).toString().getBytes();
                } else if (async != null && !TextUtils.isEmpty(getReturnParam(innerSchema))) {
                    return buildResult(isSchemaAllowed(async.getResultList(), getReturnParam(innerSchema))).toString().getBytes();
                } else if (async != null) {
                    // A bare name such as "setStorage", or a schema whose second segment is
                    // neither keyword, only needs the API to exist.
                    return buildResult(true).toString().getBytes();
                }
            }
        } catch (Exception e) {
            return buildResult(false).toString().getBytes();
        }

        return buildResult(false).toString().getBytes();
    }

    public JSONObject buildResult(boolean result) {
        JSONObject json = new JSONObject();
        try {
            // The key is a non-null constant, so the checked exception is not expected and the
            // object is returned either way.
            json.put("result", result);
        } catch (JSONException ignore) {

        }
        return json;
    }

    public final boolean isSchemaAllowed(String[] schemas, String targetSchema) {
        // An empty target asks for nothing beyond the API itself, so it passes; a null list then
        // rejects any non-empty target.
        if (TextUtils.isEmpty(targetSchema)) {
            return true;
        }

        if (schemas == null) {
            return false;
        }

        HashSet<String> schemasSet = new HashSet<>(Arrays.asList(schemas));
        return schemasSet.contains(targetSchema);
    }

    /**
     * Returns the first dot-separated segment of the schema, the API name.
     */
    public final String getApiName(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return "";
        }
        // split drops trailing empty strings, so "a." yields one segment, while ".a" yields an
        // empty first segment that canIUse treats as no API name.
        String[] ss = schema.split("\\.");
        if (ss.length > 0) {
            return ss[0];
        }
        return "";
    }

    /**
     * For a schema of the form "api.object.rest", returns "rest"; otherwise an empty string.
     */
    public final String getObjectParam(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return "";
        }
        String[] ss = schema.split("\\.");
        if (ss.length > 2 && TextUtils.equals(ss[1], "object")) {
            // The offset skips the six letters of "object" plus the following dot at the first
            // "object" in the string; for "api.object.a.b" this returns "a.b".
            return schema.substring(schema.indexOf("object") + 6 + 1);
        }
        return "";
    }

    /**
     * For a schema of the form "api.return.rest", returns "rest"; otherwise an empty string.
     */
    public final String getReturnParam(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return "";
        }
        String[] ss = schema.split("\\.");
        if (ss.length > 2 && TextUtils.equals(ss[1], "return")) {
            // The same offset arithmetic as for "object", since "return" is also six letters;
            // "api.return.code" returns "code".
            return schema.substring(schema.indexOf("return") + 6 + 1);
        }
        return "";
    }
}
