/*
 * Pairs a path chosen from a Uri with JSON data built from a T parameter.
 */
package com.meituan.android.common.statistics.mock;

import android.net.Uri;

import org.json.JSONObject;

public interface MockTemplate<T> {

    String getPath(Uri uri);
    JSONObject getData(T param);
}
