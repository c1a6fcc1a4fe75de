/*
 * Wraps a task so that any Throwable from execute is caught, logged and, when a context is set,
 * reported to it as an error instead of escaping run.
 */
package com.meituan.msi.saferun;

import android.text.TextUtils;

import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;

public abstract class SafeRunnable implements Runnable {

    public MsiContext callback;

    public SafeRunnable(MsiContext context) {
        callback = context;
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            String message = "exception occur in execute run method";
            // The exception's own message replaces the generic text unless it is null or empty.
            if (!TextUtils.isEmpty(e.getMessage())) {
                message = e.getMessage();
            }
            if (callback != null) {
                callback.onError(message, ApiErrors.fromCode(57990));
            }
            MsiLog.log(message);
        }
    }
}
