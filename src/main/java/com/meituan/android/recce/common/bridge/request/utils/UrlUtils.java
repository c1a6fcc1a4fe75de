/*
 * Splits the encoded query of a Uri into decoded name/value pairs and hands each, in order, to a
 * QueryCallback; the collect methods plug in a QueryCollector so pairs land in a map. getDomain
 * and getQueries catch failures, pass them to RequestException.throwIfDebug, then return an empty
 * result.
 */
package com.meituan.android.recce.common.bridge.request.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * URL tool class.
 */
public class UrlUtils {
    /**
     * 从URL中获取Query参数
     *
     * @param uri      uri
     * @param callback 参数回调
     */
    public static void parseQuery(final Uri uri, final QueryCallback callback) {
        if (uri == null || uri.isOpaque() || callback == null) {
            return;
        }
        final String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // Scans the segments between '&' characters; for "a=1&b&=c&&d=x=y" it reports a=1, b with
        // an empty value, and d=x=y, while "=c" and the empty segment are skipped because their
        // name is empty.
        int start = 0;
        final int last = query.length();
        do {
            int next = query.indexOf('&', start);
            final int end = (next == -1) ? last : next;

            int separator = query.indexOf('=', start);
            // The '=' found may lie in a later segment, so it counts only if it comes before this
            // segment's end; otherwise the whole segment is the name.
            if (separator > end || separator == -1) {
                separator = end;
            }

            if (separator > start) {
                final String name = query.substring(start, separator);

                final String value = (separator == end ? "" : query.substring(separator + 1, end));
                // For url=h?x=1&y=2 the value becomes h?x=1&y=2, the whole rest of the query, yet
                // y=2 is still reported on its own on a later pass.
                if ("url".equalsIgnoreCase(name) && value.contains("?")) {
                    // url的值包含?时，取从=之后到query末尾的全部内容
                    callback.onQueryParam(Uri.decode(name), Uri.decode(query.substring(separator + 1)));
                } else {
                    callback.onQueryParam(Uri.decode(name), Uri.decode(value));
                }
            }

            if (next == -1) {
                break;
            }
            start = next + 1;
        } while (true);
    }

    /**
     * 获取URL对应的域名
     */
    public static String getDomain(Uri uri) {
        // 1. uri为空
        if (uri == null) {
            return "";
        }
        try {
            // 2. 获取完整域名
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                scheme = "";
            } else {
                scheme += "://";
            }
            String authority = uri.getAuthority();
            authority = TextUtils.isEmpty(authority) ? "" : authority;
            return scheme + authority;
        } catch (Exception e) {
            RequestException.throwIfDebug(e, "UrlUtils_getDomain");
            return "";
        }
    }

    /**
     * 获取URL上所有参数及其对应的值，值为字符串"null"的参数被忽略，key重复时先收集到的值生效
     */
    public static Map<String, String> getQueries(final Uri uri) {
        if (uri == null) {
            return Collections.emptyMap();
        }
        try {
            final HashMap<String, String> queries = new HashMap<>();
            collectQueries(uri, queries);
            return queries;
        } catch (Exception e) {
            RequestException.throwIfDebug(e, "UrlUtils_getQueries");
            return Collections.emptyMap();
        }
    }

    public static void putQueryParam(Map map, boolean skipNull, String key, String value) {
        // With skipNull, "k=null&k=5" stores k=5 because the "null" value is never put; without
        // skipNull k keeps "null" and the later 5 is ignored.
        if (!map.containsKey(key) && !(skipNull && "null".equalsIgnoreCase(value))) {
            map.put(key, value);
        }
    }

    /**
     * 解析Query中的所有参数值，注意，结果集中的参数值中不包含值为字符串"null"的参数，如果key重复，值为非"null"的参数生效
     *
     * @param uri uri
     * @param map 目标结果集合
     */
    public static void collectQueries(final Uri uri, final Map<String, String> map) {
        collectQueriesOptional(uri, map, true);
    }

    /**
     * 解析Query中的所有参数值，如果key重复，按照skipNull对null值的要求来决定是否保留某参数
     *
     * @param uri      uri
     * @param map      目标结果集合
     * @param skipNull 是否过滤null
     */
    public static void collectQueriesOptional(final Uri uri, final Map<String, String> map, boolean skipNull) {
        if (uri == null || map == null) {
            return;
        }
        parseQuery(uri, QueryCollector.create(map, skipNull));
    }

    /**
     * 解析Query参数对的callback
     */
    public interface QueryCallback {
        /**
         * Called once per segment with a non-empty name, in query order, with name and value
         * already percent-decoded; a name can repeat.
         */
        void onQueryParam(final String key, final String value);
    }
}
