/*
 * Contract for the verification SDK's HTTP layer. Setup methods return the helper so calls can be
 * chained. Each request reports through a Callback2 tagged with its request code. JSON replies
 * arrive as YodaResult, raw replies as ResponseBody, and sendCommonRequest returns the body as a
 * String sent over a given Network.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.net.Network;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Callback2;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.util.HashMap;

/** The verification SDK's requests to its server. */
public abstract class NetworkHelper {
    public abstract NetworkHelper init(Context context);

    public abstract NetworkHelper initContext(Context context);

    public abstract void requestYodaResult(String url, Callback2<YodaResult> callback);

    public abstract void requestResponseBody(String url, String method, Callback2<ResponseBody> callback);

    /**
     * In RetrofitNetworkFactory, headers and params are JSON object strings, and cookies are
     * joined into a single Cookie header.
     */
    public abstract void postRequest(String url, int scene, String method, String headers, String params,
                                     boolean useGzip, HashMap<String, String> cookies, Callback2<YodaResult> callback);

    public abstract void uploadFile(String url, int scene, String method, String headers, String params,
                                    File file, String path, boolean useGzip, HashMap<String, String> cookies,
                                    Callback2<YodaResult> callback);

    public abstract void getRequest(String url, int scene, String method, String headers, String params,
                                    boolean useGzip, HashMap<String, String> cookies, Callback2<YodaResult> callback);

    /**
     * RetrofitNetworkFactory hands all of these arguments unchanged to NetworkManager.
     */
    public abstract void sendCommonRequest(Network network, String url, String method, String header,
                                           String param, Callback2<String> callback, boolean issupportHTTPDNS);
}
