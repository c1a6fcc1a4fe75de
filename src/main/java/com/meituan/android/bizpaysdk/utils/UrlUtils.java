/*
 * Pulls values out of URL query strings, including a nested url parameter. getRedirectUrl returns
 * an http(s) URL as it is and otherwise asks getQueryParam for its url parameter. getQueryParam
 * looks first inside the decoded nested url and then in the outer query. parseQuery splits a raw
 * query into a Bundle by hand, and mergeIntentParams layers an intent's query parameters over its
 * extras.
 */
package com.meituan.android.bizpaysdk.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

public class UrlUtils {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-867066622364940220L);
    }

    /**
     * 判断是不是http或https开头的url，如果是直接返回url，否则返回query里url参数的内容
     *
     * @param url url
     */
    public static String getRedirectUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 13015919)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 13015919);
        }

        String s = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https") || url.startsWith("http")) {
                s = url;
            } else {
                s = getQueryParam(url, "url");
            }
        }
        return s;
    }

    /**
     * 通过url中的query,获取指定key的获取value值
     *
     * @param url url
     * @param key key
     */
    public static String getQueryParam(String url, String key) {
        if (PatchProxy.isSupport(new Object[]{url, key}, null, changeQuickRedirect, 14356634)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, key}, null, changeQuickRedirect, 14356634);
        }

        // Empty url or key returns null, unlike the empty string from getRedirectUrl.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            //url参数中嵌套了url时，优先取内部url中的参数
            String urlValue;
            // getQueryParameter already decodes once and urlDecode decodes again, so a doubly
            // encoded nested url is read too. The key is taken from the inner URL first, and from
            // the outer query when the inner value is empty.
            String queryUrl = uri.getQueryParameter("url") != null ? uri.getQueryParameter("url") : "";
            Uri innerUri = Uri.parse(urlDecode(queryUrl));

            urlValue = innerUri.getQueryParameter(key);

            if (!TextUtils.isEmpty(urlValue)) {
                return urlValue;
            }
            return uri.getQueryParameter(key);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 将Intent的extras和data中的query参数合并成一个Bundle
     */
    public static Bundle mergeIntentParams(Intent intent, Bundle queryBundle) {
        if (PatchProxy.isSupport(new Object[]{intent, queryBundle}, null, changeQuickRedirect, 8109965)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{intent, queryBundle}, null, changeQuickRedirect, 8109965);
        }

        // A null queryBundle is replaced with a new one; otherwise the caller's bundle is filled
        // in place and returned.
        if (queryBundle == null) {
            queryBundle = new Bundle();
        }
        try {
            Bundle srcBundle = intent.getExtras();
            if (srcBundle != null) {
                queryBundle.putAll(srcBundle);
            }
        } catch (Exception e) {
        }

        // Query parameters are put after the extras, so a key present in both takes the query's
        // value. The intent must be non-null, since getData lies outside the try.
        Bundle queryParams = parseQuery(intent.getData());
        queryBundle.putAll(queryParams);
        return queryBundle;
    }

    /**
     * parse a uri to bundle
     *
     * @param uri uri
     * @return query params
     */
    public static Bundle parseQuery(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 14390290)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 14390290);
        }

        Bundle bundle = new Bundle();
        // A null URI or an empty query gives an empty Bundle.
        if (uri == null || TextUtils.isEmpty(uri.getEncodedQuery())) {
            return bundle;
        }

        String query = uri.getEncodedQuery();
        int start = 0;
        int length = query.length();
        // Each pass handles one '&'-separated segment from start to end. The '=' found counts only
        // if it lies inside that segment; otherwise the whole segment is the name, with an empty
        // value.
        while (true) {
            int ampersand = query.indexOf('&', start);
            int end = ampersand;
            if (end == -1) {
                end = length;
            }

            int next = query.indexOf('=', start);
            if (next > end || next == -1) {
                next = end;
            }

            // Segments with an empty name, such as "=x" or the empty segment in "&&", are skipped.
            if (next > start) {
                String name = query.substring(start, next);
                // "url" value regard all query params as part of it.
                String value = next == end ? "" : query.substring(next + 1, end);
                if ("url".equalsIgnoreCase(name) && value.contains("?")) {
                    value = query.substring(next + 1);
                }
                String key = Uri.decode(name);
                // first in first served
                if (!bundle.containsKey(key)) {
                    try {
                        bundle.putString(key, Uri.decode(value));
                    } catch (Exception e) {
                    }
                }
            }
            if (ampersand == -1) {
                break;
            }
            start = ampersand + 1;
        }
        return bundle;
    }

    /**
     * url解码，解码失败时返回原值
     *
     * @param redirectUrl url
     * @return decoded url
     */
    public static String urlDecode(String redirectUrl) {
        if (PatchProxy.isSupport(new Object[]{redirectUrl}, null, changeQuickRedirect, 3919426)) {
            return (String) PatchProxy.accessDispatch(new Object[]{redirectUrl}, null, changeQuickRedirect, 3919426);
        }

        // The one-argument URLDecoder.decode uses the platform default charset and turns '+' into
        // a space; a malformed escape or a null input makes the method return its argument as
        // given.
        try {
            redirectUrl = URLDecoder.decode(redirectUrl);
        } catch (Exception e) {
        }
        return redirectUrl;
    }

    //region fields and consts

    /**
     * PatchRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //endregion
}
