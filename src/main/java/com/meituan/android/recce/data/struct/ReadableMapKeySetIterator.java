/*
 * Declares key-by-key iteration over a map through hasNextKey and nextKey.
 */
package com.meituan.android.recce.data.struct;

import android.support.annotation.Keep;

@Keep
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
