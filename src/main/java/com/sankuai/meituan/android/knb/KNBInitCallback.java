/*
 * One callback that receives a Context, and what the init does is left to the implementer.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

/** A deferred container init, run once by the first bridge that needs the container. */
public interface KNBInitCallback {
    void init(Context context);
}
