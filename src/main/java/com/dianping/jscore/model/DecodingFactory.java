/*
 * Creates single instances of T and arrays of T sized by count.
 */
package com.dianping.jscore.model;

import android.support.annotation.Keep;

@Keep
public interface DecodingFactory<T> {
    @Keep
    T createInstance();

    @Keep
    T[] createArray(int count);
}
