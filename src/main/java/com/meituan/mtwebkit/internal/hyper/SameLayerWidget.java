/*
 * Lets a same-layer widget run a JavaScript string and get the string result back through an
 * MTValueCallback.
 */
package com.meituan.mtwebkit.internal.hyper;

import android.support.annotation.Keep;

import com.meituan.mtwebkit.MTValueCallback;

@Keep
public interface SameLayerWidget {
    void evaluateJavaScript(String script, MTValueCallback<String> callback);
}
