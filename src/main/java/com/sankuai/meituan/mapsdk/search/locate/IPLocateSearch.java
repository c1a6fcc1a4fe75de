/*
 * Finds where an IP address is by calling SearchClient.get on "v1/location/ip" and turning the
 * JSON reply into an IPLocateResult. getIPLocate does the work on the calling thread and throws
 * MTMapException on failure. getIPLocateAsync runs the same call on a new daemon thread and
 * reports to whatever listener is set when the call finishes. The listener field is volatile, so a
 * listener set on one thread is seen by the worker thread.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.core.SearchClient;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Locates an IP address through the map API's "v1/location/ip" service. */
public class IPLocateSearch implements IIPLocateSearch {
    public interface OnSearchListener {
        void onIPLocateSearched(IPLocateResult result, int code);
    }

    private final Context context;
    private volatile OnSearchListener listener;

    public IPLocateSearch(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public IPLocateResult getIPLocate(@NonNull IPLocateQuery query) throws MTMapException {
        if (query == null) {
            throw new MTMapException(SearchClient.ERROR_PARAMS, "IP location needs a query");
        }
        // The key is always sent; the ip entry is added only when it is non-null.
        Map<String, Object> params = new HashMap<>();
        params.put("key", query.getKey());
        if (query.getIp() != null) {
            params.put("ip", query.getIp());
        }
        JSONObject json = SearchClient.get("v1/location/ip", params);
        // Fields are read from a nested "data" object when the reply has one, otherwise from the
        // top level, so both reply shapes parse.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        LatLngPoint point = null;
        if (data.has("lat") && data.has("lng")) {
            point = new LatLngPoint(data.optDouble("lat"), data.optDouble("lng"));
        }
        return new IPLocateResult(data.optString("province", ""), data.optString("city", ""), point, json.toString());
    }

    @Override
    public void getIPLocateAsync(@NonNull final IPLocateQuery query) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                IPLocateResult result = null;
                // 200 marks success. When MTMapException is thrown, the listener gets a null
                // result and the exception's error code; only that exception type is caught.
                int code = 200;
                try {
                    result = getIPLocate(query);
                } catch (MTMapException e) {
                    code = e.getErrorCode();
                }
                // Copied to a local once, so a concurrent setOnSearchListener(null) cannot clear
                // it between the check and the call. The callback runs on this worker thread.
                OnSearchListener l = listener;
                if (l != null) {
                    l.onIPLocateSearched(result, code);
                }
            }
        }, "mtmap-iplocate");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }
}
