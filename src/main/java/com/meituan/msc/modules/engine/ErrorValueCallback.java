/*
 * String-valued ValueCallback that can also receive a failure as an exception.
 */
package com.meituan.msc.modules.engine;

import android.webkit.ValueCallback;

public interface ErrorValueCallback extends ValueCallback<String> {
    void onError(Exception exp);
}
