/*
 * Holds one engine type and Context, and once the dynamic loader finishes initialising, starts the
 * download for that type with a config built by MRNLightEngine. It hands itself to a
 * DynDownloadCallback, which later reads these two fields to load the library.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.meituan.android.loader.DynInitListener;
import com.meituan.android.loader.DynLoadConfig;
import com.meituan.android.loader.DynLoader;

// 动态下发初始化完成
public final class DynLoaderInitCallback implements DynInitListener {

    public final EngineType task;
    public final Context context;

    public DynLoaderInitCallback(EngineType task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void onInitFinish() {
        FLog.i("MRNLightEngine", "DynLoader onInitFinish toggleDownload");
        // 动态下发初始化完成
        DynLoadConfig config = new DynLoadConfig.Builder().setDynConfig(MRNLightEngine.buildDynConfig(task)).build();
        DynLoader.toggleDownload(new DynDownloadCallback(this), config, false);
    }
}
