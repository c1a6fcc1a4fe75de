/*
 * Resolves prefetch keys against a page query string: query.<name> yields that parameter's value,
 * and the bare key query yields the whole query as an object.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchUrlHandler;

import java.util.Map;

public class QueryPrefetcher extends PrefetchUrlHandler {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6417293337318387885L);
    }

    public String queryString;
    public Map<String, String> queryParams;

    public QueryPrefetcher(String queryString) {
        this.queryString = queryString;
    }

    @Override
    public Object fetch(String url) {
        // Parsed on the first fetch and reused; if parsing gives null, it is tried again on the
        // next call.
        if (queryParams == null) {
            queryParams = UrlUtils.getQueryMap(queryString);
        }

        String key = queryKeyOf(url);
        if (key != null && queryParams != null) {
            return queryParams.get(key);
        }

        // Only the bare key reaches this point with a result; a query.<name> key with no parsed
        // map returns null.
        if (TextUtils.equals(url, "query")) {
            return UrlUtils.getQueryObject(queryString);
        }

        return null;
    }

    public final String queryKeyOf(@NonNull String url) {
        // Drops the six-character prefix: query.city gives city, and query. gives an empty key.
        return (url != null && url.startsWith("query.")) ? url.substring(6) : null;
    }

    @Override
    public boolean canPrefetch(String url) {
        return (url != null && url.startsWith("query.")) || TextUtils.equals(url, "query");
    }

}
