/*
 * Interface for one timeline point: a non-null type string, a timestamp, and a non-null JSON form
 * of its data.
 */
package com.meituan.android.common.weaver.interfaces;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/** One point of a page's start timeline ("ps:biz", "ps:ffp" ...): its type, when it happened, and its data. */
public interface Indicator {
    @NonNull
    String getType();

    long getTimestamp();

    @NonNull
    JSONObject toJson();
}
