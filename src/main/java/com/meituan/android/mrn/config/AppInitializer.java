package com.meituan.android.mrn.config;

import android.app.Application;

/**
 * App级资源初始化
 */
public interface AppInitializer {
    /**
     * 初始化外部资源
     */
    void init(Application application);
}
