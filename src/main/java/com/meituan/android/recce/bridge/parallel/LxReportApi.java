/*
 * Bridge method that turns a script-side analytics call into a write on a Statistics channel. It
 * flattens the val_lab JSON into a string map, merges in common parameters from the business
 * context, picks a channel by tag, optionally updates a channel tag from category, then dispatches
 * on log_type to one of five write calls. The byte result encodes the outcome: "1" after a write,
 * "0" when no channel is found, and a message for an unknown log type.
 */
package com.meituan.android.recce.bridge.parallel;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.utils.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LxReportApi extends BridgeBase {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(896290658937610885L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @RecceInterface(
            paramsList = {"log_type", "cid", "bid", "page_info_key", "val_lab", "category", "tag"},
            resultList = {}
    )
    public byte[] reportLxWithCategory(String logType, String cid, String bid, String pageInfoKey, JsonObject jsonObject, JsonObject category, String tag) {
        Object[] objArr = {logType, cid, bid, pageInfoKey, jsonObject, category, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the whole call is handed to
        // accessDispatch and its result is returned instead of running the body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4512101)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4512101);
        }
        Log.d("Recce-Android", "RecceLxApi2");
        Map<String, Object> hashMap = new HashMap<>();
        // Each value is flattened to a string: JSON null becomes "", arrays and objects become
        // their JSON text, and primitives their string form. For example
        // {"a":null,"b":[1,2],"c":3} gives a="", b="[1,2]", c="3".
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
        // This runs after the val_lab entries are added, so a common parameter with the same key
        // replaces the caller's value.
        hashMap.putAll(RecceReportUtil.buildCommonParams(getRecceContext().getBusinessContext()));
        Channel channel = null;
        // An empty or null tag falls back to the "pay" channel.
        if (TextUtils.isEmpty(tag)) {
            channel = Statistics.getChannel("pay");
        } else {
            channel = Statistics.getChannel(tag);
        }

        if (channel == null) {
            return "0".getBytes();
        }

        // Category is flattened the same way. Its "value" may arrive either as a JSON string or as
        // a nested object, since an object is first turned into JSON text and both forms are then
        // parsed into a map. The tag is updated only when "key" is non-empty and that parse yields
        // a map.
        if (category != null) {
            Map<String, String> categoryMap = new HashMap<>();
            for (Map.Entry<String, JsonElement> jsonObjectEntry : category.entrySet()) {
                JsonElement jsonElement = jsonObjectEntry.getValue();
                if (jsonElement instanceof JsonNull) {
                    categoryMap.put(jsonObjectEntry.getKey(), "");
                } else if ((jsonElement instanceof JsonArray) || (jsonElement instanceof JsonObject)) {
                    categoryMap.put(jsonObjectEntry.getKey(), jsonElement.toString());
                } else {
                    categoryMap.put(jsonObjectEntry.getKey(), jsonElement.getAsString());
                }
            }

            String key = categoryMap.get("key");
            Map<String, Object> value = GsonProvider.getGson().fromJson(categoryMap.get("value"), new TypeToken<Map<String, Object>>() {
            }.getType());

            if (!TextUtils.isEmpty(key) && value != null) {
                channel.updateTag(key, value);
            }
        }

        // SC, MC and MV pass bid along with the page key and cid, while PV and PD take no bid. Any
        // tag update above has already been applied even when the log type is then rejected.
        if ("SC".equals(logType)) {
            channel.writeSystemCheck(pageInfoKey, bid, hashMap, cid);
        } else if ("MC".equals(logType)) {
            channel.writeModelClick(pageInfoKey, bid, hashMap, cid);
        } else if ("MV".equals(logType)) {
            channel.writeModelView(pageInfoKey, bid, hashMap, cid);
        } else if ("PV".equals(logType)) {
            channel.writePageView(pageInfoKey, cid, hashMap);
        } else if ("PD".equals(logType)) {
            channel.writePageDisappear(pageInfoKey, cid, hashMap);
        } else {
            return "not supported log type".getBytes();
        }

        return "1".getBytes();
    }
}
