/*
 * Contract for registering an ApiModule with the installer.
 */
package com.meituan.msi.api;

import com.meituan.msi.module.ApiModule;

/**
 * Api Module安装能力
 */
public interface ApiModuleInstaller {
    void register(ApiModule apiModule);
}
