/*
 * Adapts UrlUtils.putQueryParam into a QueryCallback, so that UrlUtils.parseQuery fills a
 * caller-owned map in place, one decoded pair at a time.
 */
package com.meituan.android.recce.common.bridge.request.utils;

import java.util.Map;

/**
 * Callback用于按照一定次序收集Query<br>
 * <p>To instance use method {@link #create(Map, boolean)}
 */
public final class QueryCollector implements UrlUtils.QueryCallback {

    /**
     * 结果集map
     */
    public final Map map;

    /**
     * 是否忽略值为null的参数
     */
    public final boolean skipNull;

    public QueryCollector(final Map map, final boolean skipNull) {
        this.map = map;
        this.skipNull = skipNull;
    }

    /**
     * 创建收集器，结果收集到map中，skipNull为true时此Callback将过滤掉值为"null"的参数
     * @param map 收集结果集合
     */
    public static UrlUtils.QueryCallback create(final Map map, boolean skipNull) {
        return new QueryCollector(map, skipNull);
    }

    @Override
    public void onQueryParam(final String key, final String value) {
        // Keys already in the map are left alone, so the first stored value of a repeated key
        // wins; with skipNull a value of "null" in any case is dropped.
        UrlUtils.putQueryParam(this.map, this.skipNull, key, value);
    }
}
