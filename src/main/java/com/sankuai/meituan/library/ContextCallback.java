/*
 * Single-method callback that is handed an Android Context together with a CallbackTarget.
 */
package com.sankuai.meituan.library;

import android.content.Context;

public interface ContextCallback {
    void onContextReady(Context context, CallbackTarget callbackTarget);
}
