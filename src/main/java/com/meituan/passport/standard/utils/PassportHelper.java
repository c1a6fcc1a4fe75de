/*
 * Shared helpers for the passport network layer: timing reports that return their argument
 * unchanged, query-stripping URI parsing used by rule matching, a lazily located operation
 * provider, and logout reporting. The provider is found through the service loader and cached in a
 * static field, which every reporting and logout path reads through getProvider.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.sankuai.common.utils.NumberUtils;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassportHelper {
    /**
     * getProvider returns this without a lookup once it is set, whether by a lookup or assigned
     * directly.
     */
    public static IPassportOperationProvider provider;

    /**
     * Returns the request unchanged so it can wrap an expression inline; start must come from
     * System.nanoTime, the clock elapsedMillis subtracts it from.
     */
    public static <T> T reportNetworkCost(T request, long start, boolean result, String url, long requestNum) {
        String rType;
        if (request instanceof Request) {
            rType = "长链";
        } else {
            rType = "短链";
        }
        NetworkMonitorUtils.reportPluginTime("平台网络库", result, elapsedMillis(start), rType, url, requestNum);

        return request;
    }

    public static <T> T reportResponse(T response, long start, String url, boolean loadFromCache) {

        String type;
        if (response instanceof Response) {
            type = "长链";
        } else {
            type = "短链";
        }

        NetworkMonitorUtils.reportResponsePluginTime("平台网络库", url, elapsedMillis(start), loadFromCache, type);

        return response;
    }

    /**
     * Nanoseconds to milliseconds: a start 2,500,000 ns ago gives 2.5.
     */
    public static double elapsedMillis(long start) {
        return (System.nanoTime() - start) / 1e6;
    }

    public static String getProviderInfo() {
        IPassportOperationProvider provider = getProvider();
        if (provider != null) {
            return provider.getProviderName();
        } else {
            return "";
        }
    }

    public static URI parseUri(String url) {
        URI uri = null;
        String parseUrl = url;
        String source = "originalSource";
        String importantMsg = "-999";
        if (!UriParseConfig.keepQueryInUri() && !TextUtils.isEmpty(url)) {
            int index = url.indexOf('?');
            if (index != -1) {
                parseUrl = url.substring(0, index);
                source = "betterSource";
            }
        }
        try {
            uri = new URI(parseUrl);
        } catch (Throwable e) {
            importantMsg = e.getMessage();
        }
        if (uri == null) {
            NetworkMonitorUtils.reportUriParseNull(url, source, importantMsg);
        }
        return uri;
    }

    /**
     * Caches the first service found; when the loader finds none or throws, the field stays null
     * and the lookup repeats on the next call.
     */
    public static IPassportOperationProvider getProvider() {
        if (provider != null) {
            return provider;
        }
        List<IPassportOperationProvider> services = null;
        try {
            services = com.sankuai.meituan.serviceloader.ServiceLoaderManager.loadServices(IPassportOperationProvider.class, "passport.operation.provider");
        } catch (Exception ignored) {
        }
        if (!com.sankuai.common.utils.CollectionUtils.isEmpty(services) && services.size() > 0) {
            provider = services.get(0);
        }
        return provider;
    }

    public static void reportEvent(String domain, String urlkey, int resType, HashMap<String, String> extra) {
        long start = System.currentTimeMillis();
        IPassportOperationProvider provider = getProvider();
        if (provider != null) {
            provider.reportPassportEvent(domain, urlkey, resType, extra);
        }
    }

    public static void reportError(String domain, String urlkey, int resType, HashMap<String, String> extra) {
        IPassportOperationProvider provider = getProvider();
        if (provider != null) {
            provider.reportPassportError(domain, urlkey, resType, extra);
        }
    }


    /**
     * Host plus path, without scheme, port or query; an unparsable URL is returned as given.
     */
    public static String getUrlKey(String url) {
        URI uri = PassportHelper.parseUri(url);
        if (uri == null) {
            return url;
        }
        return uri.getHost() + uri.getPath();
    }

    /**
     * Synchronized, so concurrent calls report one at a time. With no provider name it returns
     * false before reporting. Otherwise the logout and event reports always fire, and only
     * humeData "1" also reports an error and returns true. A non-numeric errorCode is sent as
     * -999.
     */
    public static synchronized boolean tryToLogout(String humeData, String originUrl, String errorCode, String errorMsg) {
        StandardLogger.logWarn("InterceptorUtils.tryToLogout", ",reaction = " + humeData + ",url = " + originUrl, ",errorCode = " + errorCode);
        if (TextUtils.isEmpty(PassportHelper.getProviderInfo())) {
            return false;
        }
        //host + path
        String url = PassportHelper.getUrlKey(originUrl);

        NetworkMonitorUtils.reportLogout(url, errorCode, errorMsg);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("is_mtcp_logout", "1");
        // The provider gets the full originUrl, not the host+path key.
        PassportHelper.reportEvent("com.meituan.passport.standard:networkplugin", originUrl, NumberUtils.parseInt(errorCode, -999), hashMap);


        if (TextUtils.equals("1", humeData)) {//humeData 为1时退出账号
            PassportHelper.reportError("com.meituan.passport.standard:networkplugin", originUrl, NumberUtils.parseInt(errorCode, -999), hashMap);
            return true;
        }
        return false;
    }

    /**
     * Null-safe, so rule lists missing from the config count as empty.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty() || collection.size() == 0;
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty() || map.size() == 0;
    }
}
