/*
 * Collects the response callbacks for a request from two sources: handlers registered under a
 * channel, and one handler looked up by name. A name that is not cached falls back to the service
 * loader, and what the loader returns is cached.
 */
package com.meituan.android.mrn.network;

import android.text.TextUtils;

import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of ResponseCallbacks, looked up by handler name and by channel.
 */
public class RequestHandlerRegistry {
    /**
     * handlers cached by name.
     */
    public static Map<String, ResponseCallback> handlersByName = new HashMap<>();

    /**
     * lists of handlers keyed by channel.
     */
    public static Map<String, List<ResponseCallback>> handlersByChannel = new HashMap<>();

    /**
     * @see RequestInterceptorRegistry#getChannelInterceptors(java.util.List) 也有相似功能的方法。
     */
    public static synchronized List<ResponseCallback> getHandlers(String handlerName, String channel) {
        List<ResponseCallback> result = new ArrayList<>();

        // Only the first entry whose key equals the channel is used, and its handlers go into the
        // result ahead of any named handler.
        if (!TextUtils.isEmpty(channel)) {
            for (Map.Entry<String, List<ResponseCallback>> entry : handlersByChannel.entrySet()) {
                if (channel.equals(entry.getKey())) {
                    if (entry.getValue() != null) {
                        result.addAll(entry.getValue());
                    }
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(handlerName)) {
            if (handlersByName.containsKey(handlerName)) {
                result.add(handlersByName.get(handlerName));
            } else {
                // When the service loader is not yet initialized nothing is added or cached, so a
                // later call with the same name tries again.
                if (ServiceLoaderManager.isInitialized()) {
                    List<ResponseCallback> serviceList =
                            ServiceLoaderManager.loadServices(ResponseCallback.class, handlerName);
                    if (serviceList != null && serviceList.size() > 0) {
                        // Only the first loaded service is kept and cached, so later calls reuse
                        // that same instance from handlersByName.
                        ResponseCallback responseCallback = serviceList.get(0);
                        handlersByName.put(handlerName, responseCallback);
                        result.add(responseCallback);
                    }
                }
            }
        }
        return result;
    }
}
