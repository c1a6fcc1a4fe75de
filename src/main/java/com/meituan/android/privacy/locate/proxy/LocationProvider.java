/*
 * Defines lookup of a location by key: a plain read, plus two variants that refresh once when
 * nothing is cached, one of which also reports.
 */
package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

public interface LocationProvider {

    /**
     * 通过key获取定位信息
     */
    MtLocation getLocation(String key);

    /**
     * 通过key获取定位信息，如果缓存没有则刷新一次定位
     */
    MtLocation getOrRefreshLocationAndReport(String key, Context context);

    /**
     * 通过Key获取定位信息或者直接刷新定位
     */
    MtLocation getOrRefreshLocation(String key, Context context);
}
