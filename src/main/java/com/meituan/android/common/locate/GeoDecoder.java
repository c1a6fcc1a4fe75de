/*
 * Builds one GET request from a location, runs it synchronously and maps the JSON "data" object
 * into a GeoResult; every failure reaches the caller as IOException.
 */
package com.meituan.android.common.locate;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reverse geocoding of a location into its city through the geo service at geoUrl (a setting; unset, no
 * service is asked and decode fails). The service answers "?location=lng,lat" with
 * {"data":{"id","city","district","detail"}}.
 */
public class GeoDecoder {
    public static volatile String geoUrl;

    /**
     * Blocks the calling thread until the response arrives. For example, longitude 116.4 and
     * latitude 39.9 give geoUrl followed by ?location=116.4,39.9, with longitude first.
     */
    public GeoResult decode(MtLocation location) throws IOException {
        // Read once into a local, so a concurrent change of geoUrl cannot fall between the check
        // and the request.
        String url = geoUrl;
        if (location == null || TextUtils.isEmpty(url)) {
            throw new IOException("no location or no geo service");
        }
        Request request = new Request.Builder()
                .url(url + "?location=" + location.getLongitude() + "," + location.getLatitude()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-JSON body or a missing "data" throws JSONException, which is rethrown below as
            // IOException; the try closes the response either way.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            GeoResult result = new GeoResult();
            // A missing id gives -1, the none marker, and missing strings come back as "" through
            // optString.
            result.setCityId(data.optInt("id", -1));
            result.setCity(data.optString("city"));
            result.setDistrict(data.optString("district"));
            result.setDetail(data.optString("detail"));
            return result;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
