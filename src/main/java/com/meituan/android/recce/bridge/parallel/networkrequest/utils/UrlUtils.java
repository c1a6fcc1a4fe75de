/*
 * Parses the query of an Android Uri into decoded key/value pairs, and builds domain strings and
 * query maps from URIs. parseQuery is the single tokenizer: it walks the encoded query once and
 * hands each pair to a QueryConsumer. addQueriesFiltered plugs putQuery in as that consumer,
 * addQueries fixes it to drop "null" values, and getQueries wraps addQueries around a fresh map.
 * getDomain and getQueries pass caught exceptions to RequestException.throwIfDebug and otherwise
 * fall back to an empty result.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives each decoded query pair in the order it appears in the query.
     */
    public interface QueryConsumer {
        void accept(String key, String value);
    }

    static {
        PaladinFacade.recordId(4435850359434298603L);
    }

    /**
     * Walks the raw encoded query by hand, with i marking the start of the current pair. Keys and
     * values are decoded only after splitting, so an encoded & or = inside a value does not split
     * it. Null arguments and opaque URIs are ignored.
     */
    public static void parseQuery(Uri uri, QueryConsumer queryConsumer) {
        Object[] objArr = {uri, queryConsumer};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 45485)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 45485);
        } else if (uri != null && !uri.isOpaque() && queryConsumer != null) {
            String encodedQuery = uri.getEncodedQuery();
            if (!TextUtils.isEmpty(encodedQuery)) {
                int i = 0;
                int length = encodedQuery.length();
                do {
                    int nextAmpersand = encodedQuery.indexOf('&', i);
                    int pairEnd = nextAmpersand != -1 ? nextAmpersand : length;
                    // An = counts only if it lies inside the current pair; otherwise the whole
                    // pair is a key with an empty value. For example, in "a&b=2" at i=0, pairEnd
                    // is 1 and keyEnd is 3, so keyEnd becomes 1 and a gets "".
                    int keyEnd = encodedQuery.indexOf('=', i);
                    if (keyEnd > pairEnd || keyEnd == -1) {
                        keyEnd = pairEnd;
                    }
                    // Pairs with an empty key are skipped, such as "=x" or the empty segment
                    // between the two ampersands in "a&&b".
                    if (keyEnd > i) {
                        String key = encodedQuery.substring(i, keyEnd);
                        String value = "";
                        if (keyEnd < pairEnd) {
                            value = encodedQuery.substring(keyEnd + 1, pairEnd);
                        }
                        // A "url" value with its own query keeps the rest of the string
                        if ("url".equalsIgnoreCase(key) && value.contains("?")) {
                            value = encodedQuery.substring(keyEnd + 1);
                        }
                        queryConsumer.accept(Uri.decode(key), Uri.decode(value));
                    }
                    // After the last pair nextAmpersand is -1, which makes i 0 and ends the loop.
                    i = nextAmpersand + 1;
                } while (i != 0);
            }
        }
    }

    public static String getDomain(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5775033)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5775033);
        } else if (uri == null) {
            return "";
        } else {
            try {
                String scheme = uri.getScheme();
                String domain = "";
                if (!TextUtils.isEmpty(scheme)) {
                    domain = scheme + "://";
                }
                String authority = uri.getAuthority();
                if (!TextUtils.isEmpty(authority)) {
                    domain = domain + authority;
                }
                return domain;
            } catch (Exception e) {
                RequestException.throwIfDebug(e, "UrlUtils_getDomain");
                return "";
            }
        }
    }

    /**
     * Returns a new mutable HashMap filled by addQueries, so the first value of a repeated key
     * wins and "null" values are left out. A null uri, or a caught exception, yields the immutable
     * empty map.
     */
    public static Map<String, String> getQueries(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3959937)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3959937);
        } else if (uri == null) {
            return Collections.emptyMap();
        } else {
            try {
                HashMap hashMap = new HashMap();
                addQueries(uri, hashMap);
                return hashMap;
            } catch (Exception e) {
                RequestException.throwIfDebug(e, "UrlUtils_getQueries");
                return Collections.emptyMap();
            }
        }
    }

    /**
     * The first occurrence of a key wins; when dropNullValues is set, values spelled "null" in any case are
     * dropped.
     */
    public static void putQuery(Map map, boolean dropNullValues, String key, String value) {
        Object[] objArr = {map, new Byte(dropNullValues ? (byte) 1 : 0), key, value};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14302311)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14302311);
        } else if (!map.containsKey(key) && (!dropNullValues || !"null".equalsIgnoreCase(value))) {
            // For example, a=1&a=2 keeps a=1. With dropNullValues set, a=null&a=5 skips the first
            // pair and then stores 5, because the dropped value never claimed the key.
            map.put(key, value);
        }
    }

    /**
     * "null" values are always filtered here; addQueriesFiltered with false keeps them. Keys
     * already present in map are not overwritten.
     */
    public static void addQueries(Uri uri, Map<String, String> map) {
        Object[] objArr = {uri, map};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15735958)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15735958);
        } else {
            addQueriesFiltered(uri, map, true);
        }
    }

    /**
     * dropNullValues set drops "null" values; a null uri or map does nothing.
     */
    public static void addQueriesFiltered(Uri uri, Map<String, String> map, boolean dropNullValues) {
        Object[] objArr = {uri, map, new Byte(dropNullValues ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7905212)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7905212);
        } else if (uri != null && map != null) {
            // putQuery runs once per pair in query order, which is what makes the first occurrence
            // win. Entries already in map take precedence over every query value.
            parseQuery(uri, (key, value) -> putQuery(map, dropNullValues, key, value));
        }
    }
}
