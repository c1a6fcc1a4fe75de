/*
 * Gives plain raw calls a RetrofitRaw subtype of their own, with a factory that returns this type
 * for a request.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/** A raw call over plain HTTP (no tunnel), for configs that keep Shark off. */
public interface DefaultRawCall extends RetrofitRaw {

    /** Makes plain raw calls. */
    interface Factory {
        DefaultRawCall get(Request request);
    }
}
