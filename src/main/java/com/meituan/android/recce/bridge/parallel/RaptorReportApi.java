/*
 * Bridge method that forwards a metric to the app reporter. The tag fields are flattened into a
 * string map and the metric values are read as floats. Both go with the metric name to
 * RecceManager's reporter, and the method then returns "1".
 */
package com.meituan.android.recce.bridge.parallel;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaptorReportApi extends BridgeBase {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(226260925021690197L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @RecceInterface(paramsList = {"tag", "metrics_name", "metrics_value"}, resultList = {})
    public byte[] reportRaptor(JsonObject jsonObject, String metrics_name, JsonArray metrics_value) {
        Object[] objArr = {jsonObject, metrics_name, metrics_value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3596094)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3596094);
        }
        Log.d("Recce-Android", "RecceRaptorApi2");
        HashMap<String, Object> hashMap = new HashMap<>();
        // Uses the same flattening as the other bridge APIs: JSON null becomes "", arrays and
        // objects become JSON text, and primitives become their string form.
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> jsonObjectEntry : jsonObject.entrySet()) {
                JsonElement jsonElement = jsonObjectEntry.getValue();
                if (jsonElement instanceof JsonNull) {
                    hashMap.put(jsonObjectEntry.getKey(), "");
                } else if ((jsonElement instanceof JsonArray) || (jsonElement instanceof JsonObject)) {
                    hashMap.put(jsonObjectEntry.getKey(), jsonElement.toString());
                } else {
                    hashMap.put(jsonObjectEntry.getKey(), jsonElement.getAsString());
                }
            }
        }
        List<Float> metricsValue = new ArrayList<>();
        // A null array gives an empty list. Each element must convert with getAsFloat, so [1,
        // "2.5"] yields [1.0, 2.5]; an element that cannot convert throws before anything is
        // reported.
        if (metrics_value != null) {
            for (JsonElement element : metrics_value) {
                metricsValue.add(element.getAsFloat());
            }
        }

        RecceManager.getReporter().reportValues(metrics_name, hashMap, metricsValue);
        return "1".getBytes();
    }
}
