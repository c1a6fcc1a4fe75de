/*
 * Handles the result of a dynamic download for one engine type: success loads the native library
 * using the task and context carried by the init callback, and failure only logs.
 */
package com.meituan.android.mrn.engine;

import com.facebook.common.logging.FLog;
import com.meituan.android.loader.DynDownloadListener;
import com.meituan.android.mrn.config.horn.LightEngineConfig;

// 动态下发下载完成回调
public class DynDownloadCallback implements DynDownloadListener {
    public final DynLoaderInitCallback initCallback;

    public DynDownloadCallback(DynLoaderInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onDynDownloadSuccess() {
        // 动态下发下载成功
        MRNLightEngine.LoadResult loadResult = MRNLightEngine.loadLibrary(initCallback.task, initCallback.context);
        FLog.i("MRNLightEngine", "DynDownloadSuccess, load library " + loadResult.name());
        // Marking needs both a SUCCESS load and the config allowing this engine type; otherwise
        // the library may be loaded, yet EngineManager is not told.
        if (loadResult == MRNLightEngine.LoadResult.SUCCESS && LightEngineConfig.getInstance()
                .isEngineTypeAvailable(initCallback.task)) {
                EngineManager.getInstance().markLoaded(initCallback.task);
        }
    }

    @Override
    public void onDynDownloadFailure() {
        FLog.i("MRNLightEngine", "DynDownloadFailure " + initCallback.task);
    }
}
