/*
 * DynTask that, when executed, passes its DynLoadCallback to DynSoLoader.reportFailure; create is
 * a factory that returns it as the DynTask interface type.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynLoadCallback;
import com.meituan.android.loader.DynTask;

public final class DynSoFailureTask implements DynTask {

    public final DynLoadCallback loadCallback;

    public DynSoFailureTask(DynLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public static DynTask create(DynLoadCallback loadCallback) {
        return new DynSoFailureTask(loadCallback);
    }

    @Override
    public void execute() {
        DynSoLoader.reportFailure(loadCallback);
    }
}
