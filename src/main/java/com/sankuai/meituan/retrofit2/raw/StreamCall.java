/*
 * Adds no methods to RetrofitRaw; the type and its factory let callers such as RealEventSource ask
 * for streaming calls.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/** A raw call whose response body is read as it arrives (server-sent events, long downloads). */
public interface StreamCall extends RetrofitRaw {

    /** Makes stream calls. */
    interface Factory {
        StreamCall get(Request request);
    }
}
