/*
 * Builds request parameters from a query, calls SearchClient on the regeo or geo path, and parses
 * the JSON answer into result objects that also keep the full answer text. The sync methods throw
 * MTMapException on any failure. The async methods run the matching sync method on a new thread
 * and report result and code to both listeners when both are set. Listeners are volatile fields
 * read once per callback, so they can be replaced from any thread while searches run.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.core.SearchClient;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Geocoding and reverse geocoding through the map API's geocode services ("v1/geocode/geo",
 * "v1/geocode/regeo"); the async forms answer through the listeners on a background thread.
 */
public class GeocodeSearch implements IGeocodeSearch {
    /**
     * Code given to listeners on success; a failure passes the exception's error code instead.
     */
    public static final int CODE_OK = 200;

    public interface OnSearchListener {
        void onReGeocodeSearched(ReGeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    /** Gets the raw answers. */
    public interface OnSearchForJSONListener {
        void onReGeocodeSearched(String json, int code);

        void onGeocodeSearched(String json, int code);
    }

    private final Context context;
    private volatile OnSearchListener listener;
    private volatile OnSearchForJSONListener jsonListener;

    public GeocodeSearch(Context context) {
        // Only the application context is kept, so no Activity is held; a null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery query) throws MTMapException {
        // A missing query or point fails with ERROR_PARAMS before any request is made.
        if (query == null || query.getPoint() == null) {
            throw new MTMapException(SearchClient.ERROR_PARAMS, "reverse geocoding needs a point");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("key", query.getKey());
        params.put("location", query.getPoint().toQueryString());
        // show_fields joins the field values with commas: two fields give "a,b", and an empty list
        // sends an empty string.
        StringBuilder fields = new StringBuilder();
        for (ReGeocodeQuery.ShowField f : query.getShowFields()) {
            if (fields.length() > 0) {
                fields.append(',');
            }
            fields.append(f.getValue());
        }
        params.put("show_fields", fields.toString());
        JSONObject json = SearchClient.get("v1/geocode/regeo", params);
        List<ReGeocode> list = new ArrayList<>();
        // A missing "regeocode" array yields an empty list rather than an error; entries that are
        // not objects are skipped.
        JSONArray array = json.optJSONArray("regeocode");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(ReGeocode.fromJson(o));
                }
            }
        }
        // The full answer text is kept so the JSON listener can receive it.
        return new ReGeocodeResult(list, json.toString());
    }

    @Override
    public GeocodeResult getGeocode(@NonNull GeocodeQuery query) throws MTMapException {
        // A null address fails with ERROR_PARAMS; an empty address is still sent.
        if (query == null || query.getAddress() == null) {
            throw new MTMapException(SearchClient.ERROR_PARAMS, "geocoding needs an address");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("key", query.getKey());
        params.put("address", query.getAddress());
        if (query.getCity() != null) {
            params.put("city", query.getCity());
        }
        JSONObject json = SearchClient.get("v1/geocode/geo", params);
        List<LatLngPoint> points = new ArrayList<>();
        JSONArray array = json.optJSONArray("geocodes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Each "location" is "longitude,latitude", so parts[1] is the latitude:
                // "116.4,39.9" gives lat 39.9, lng 116.4.
                String location = o == null ? null : o.optString("location", null);
                if (location != null && location.contains(",")) {
                    String[] parts = location.split(",");
                    // Entries whose numbers don't parse are dropped, so the points can be fewer
                    // than the geocodes.
                    try {
                        points.add(new LatLngPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return new GeocodeResult(points, json.toString());
    }

    @Override
    public void getReGeocodeAsync(@NonNull final ReGeocodeQuery query) {
        background(new Runnable() {
            @Override
            public void run() {
                // On failure the result stays null and code takes the exception's code; on success
                // code stays CODE_OK.
                ReGeocodeResult result = null;
                int code = CODE_OK;
                try {
                    result = getReGeocode(query);
                } catch (MTMapException e) {
                    code = e.getErrorCode();
                }
                // Read into a local once, so a concurrent setter cannot null it between the check
                // and the call.
                OnSearchListener l = listener;
                if (l != null) {
                    l.onReGeocodeSearched(result, code);
                }
                OnSearchForJSONListener jl = jsonListener;
                if (jl != null) {
                    // The JSON listener gets the raw answer text, or null when the search failed.
                    jl.onReGeocodeSearched(result == null ? null : result.getJson(), code);
                }
            }
        });
    }

    @Override
    public void getGeocodeAsync(@NonNull final GeocodeQuery query) {
        background(new Runnable() {
            @Override
            public void run() {
                // Same flow as the reverse search, through the geocode callbacks of both
                // listeners.
                GeocodeResult result = null;
                int code = CODE_OK;
                try {
                    result = getGeocode(query);
                } catch (MTMapException e) {
                    code = e.getErrorCode();
                }
                OnSearchListener l = listener;
                if (l != null) {
                    l.onGeocodeSearched(result, code);
                }
                OnSearchForJSONListener jl = jsonListener;
                if (jl != null) {
                    jl.onGeocodeSearched(result == null ? null : result.getJson(), code);
                }
            }
        });
    }

    /**
     * One new thread per call, with no queue or limit; as a daemon it does not keep the process
     * alive, and callbacks run on it, not on the caller's thread.
     */
    private static void background(Runnable r) {
        Thread t = new Thread(r, "mtmap-geocode");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        this.jsonListener = listener;
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }
}
