/*
 * Builds one lazily created, shared Retrofit client for the share request API, with a fixed base
 * URL, a call factory from HttpClientFactory and a Gson converter. Callers get the shared instance
 * through getInstance and ask it for a share-info call, which they must execute themselves.
 */
package com.sankuai.android.share.request;

import com.sankuai.android.share.util.HttpClientFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareApiClient {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * reference to a client that is only partly built.
     */
    public static volatile ShareApiClient instance;

    public Retrofit retrofit;
    public String baseUrl;

    public ShareApiClient() {
        baseUrl = "https://mobile-api.example/";
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(HttpClientFactory.createCallFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ShareApiClient getInstance() {
        if (instance == null) {
            synchronized (ShareApiClient.class) {
                // Two threads can both pass the outer check, so this second check inside the lock
                // lets only the first one build the client.
                if (instance == null) {
                    instance = new ShareApiClient();
                }
            }
        }
        return instance;
    }

    public Call<ResponseBody> buildShareInfoCall(String buType, String params) {
        Map<String, Object> map = new HashMap<>();
        map.put("buType", buType);
        map.put("params", params);

        // A new API proxy is created on every call, and the returned Call has not been executed
        // yet.
        IShareRequestApi api = retrofit.create(IShareRequestApi.class);
        return api.shareInfo(map);
    }
}
