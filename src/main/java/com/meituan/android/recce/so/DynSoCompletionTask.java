/*
 * Adapts a finished load into a DynTask. It captures a timeout Runnable, the shared one-element
 * flags array, the result callback and a DynLoadCallback, and execute hands all four to
 * DynSoLoader.completeLoad. The create factory only wraps the constructor, so callers get back the
 * DynTask interface type.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynLoadCallback;
import com.meituan.android.loader.DynTask;

public final class DynSoCompletionTask implements DynTask {

    public final Runnable timeoutTask;
    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;
    public final DynLoadCallback loadCallback;

    public DynSoCompletionTask(Runnable runnable, boolean[] flags,
                               DynSoLoader.DynSoLoadCallback callback, DynLoadCallback loadCallback) {
        this.timeoutTask = runnable;
        this.flags = flags;
        this.callback = callback;
        this.loadCallback = loadCallback;
    }

    public static DynTask create(Runnable runnable, boolean[] flags,
                                 DynSoLoader.DynSoLoadCallback callback, DynLoadCallback loadCallback) {
        return new DynSoCompletionTask(runnable, flags, callback, loadCallback);
    }

    @Override
    public void execute() {
        DynSoLoader.completeLoad(timeoutTask, flags, callback, loadCallback);
    }
}
