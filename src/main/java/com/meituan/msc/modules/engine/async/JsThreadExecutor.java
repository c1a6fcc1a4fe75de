/*
 * Adds to JS file evaluation a method taking a Runnable for the JS queue thread.
 */
package com.meituan.msc.modules.engine.async;

import com.meituan.msc.modules.service.JsFilesEvaluator;

public interface JsThreadExecutor extends JsFilesEvaluator {
    void runOnJSQueueThreadSafe(Runnable runnable);
}
