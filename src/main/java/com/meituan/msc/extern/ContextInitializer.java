package com.meituan.msc.extern;

import android.content.Context;

/**
 * Performs initialization with a given {@link Context}.
 */
public interface ContextInitializer {
    /**
     * @param context the context to initialize with
     */
    void init(Context context);
}
