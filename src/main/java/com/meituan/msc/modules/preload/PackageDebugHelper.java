/*
 * Chooses which base package to use when debugging. In the production environment both resolving
 * methods return null, so no override applies. Elsewhere they return the container's package name
 * or the given name unchanged. All callers share one INSTANCE.
 */
package com.meituan.msc.modules.preload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.Container;
import com.meituan.msc.modules.engine.AppRuntime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 基础库包过滤辅助类
 */
public class PackageDebugHelper {

    public static final PackageDebugHelper INSTANCE = new PackageDebugHelper();

    /**
     * With source retention this marker annotation is discarded after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BasePackageEnv {
    }

    /**
     * 非正式环境下返回容器指定的基础库包名
     *
     * @param originPackage 原始基础库包名
     * @param container     容器
     * @return 过滤后的基础库，正式环境返回 null
     */
    @Nullable
    public String resolveDebugPackage(String originPackage, Container container) {
        if (MSCEnvHelper.getEnvInfo().isProdEnv()) {
            //正式环境不支持过滤
            return null;
        }
        // Outside production the container decides the package, so a null container throws
        // NullPointerException here.
        return container.getPackageName();
    }

    /**
     * @return 过滤后的基础库前缀
     */
    @NonNull
    public String getBasePackageEnv() {
        return "base_package_env_prod";
    }

    public boolean shouldPreload(Container container, AppRuntime mAppRuntime) {
        return true;
    }

    public @Nullable String filterDebugPackage(String packageName) {
        if (MSCEnvHelper.getEnvInfo().isProdEnv()) {
            //正式环境不支持过滤
            return null;
        }
        return packageName;
    }
}
