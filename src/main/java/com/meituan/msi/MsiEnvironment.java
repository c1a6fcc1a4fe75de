/*
 * Holds the bridge's process-wide singletons in volatile static fields, so a value set on one
 * thread is seen by the next read on any other thread. The host fills them through init and the
 * setters. Until then the getters return null or a fallback. getConfig, getUuidProvider and
 * getFontProvider never hand out null, while getContext, getEnvInfo, getSettingProvider and
 * getInterceptor can.
 */
package com.meituan.msi;

import android.app.Application;
import android.content.Context;

import com.meituan.msi.api.font.DefaultFontProvider;
import com.meituan.msi.api.font.FontProvider;
import com.meituan.msi.api.setting.SettingProvider;
import com.meituan.msi.defaultcontext.DefaultContext;
import com.meituan.msi.interceptor.Interceptor2;
import com.meituan.msi.provider.EnvInfoProvider;
import com.meituan.msi.provider.UuidProvider;

/** Process-wide state of the bridge, set once at app start (msi.init). */
public class MsiEnvironment {
    private static volatile Application application;
    private static volatile EnvInfoProvider envInfoProvider;
    private static volatile Interceptor2 interceptor;
    private static volatile DefaultContext appConfig;
    private static volatile SettingProvider settingProvider;
    private static volatile int catAppId = -1;
    private static volatile FontProvider fontProvider;

    public static void init(Application app, EnvInfoProvider provider) {
        application = app;
        envInfoProvider = provider;
    }

    public static void initApplication(Application app) {
        application = app;
    }

    /**
     * Checks only the application, so initApplication alone makes this true while getEnvInfo can
     * still return null.
     */
    public static boolean isInitialized() {
        return application != null;
    }

    public static Context getContext() {
        return application;
    }

    public static EnvInfoProvider getEnvInfo() {
        return envInfoProvider;
    }

    /** App id for CAT reports; -1 when the host set none. */
    public static int getAppId() {
        return catAppId;
    }

    public static void setAppId(int appId) {
        catAppId = appId;
    }

    public static SettingProvider getSettingProvider() {
        return settingProvider;
    }

    public static void setSettingProvider(SettingProvider provider) {
        settingProvider = provider;
    }

    public static boolean isDebug() {
        // False when no EnvInfoProvider has been set.
        return envInfoProvider != null && envInfoProvider.isDebugMode();
    }

    public static UuidProvider getUuidProvider() {
        // Each call builds a new wrapper that reads envInfoProvider only when getUUID runs, so a
        // provider set later is still seen. With no provider it answers the empty string.
        return new UuidProvider() {
            @Override
            public String getUUID() {
                return envInfoProvider == null ? "" : envInfoProvider.getUUID();
            }
        };
    }

    /** An interceptor every portal puts in its chain. */
    public static Interceptor2 getInterceptor() {
        return interceptor;
    }

    public static void setInterceptor(Interceptor2 value) {
        interceptor = value;
    }

    private static final DefaultContext EMPTY_CONFIG = new DefaultContext() {
        @Override
        public String getScheme() {
            return "";
        }

        @Override
        public String getModule() {
            return "";
        }
    };

    /** The app config set by the host; an empty one (no scheme, no module) until then. */
    public static DefaultContext getConfig() {
        // Reads the volatile field once into a local, so the null check and the return see the
        // same value even if setConfig runs in between.
        DefaultContext config = appConfig;
        return config == null ? EMPTY_CONFIG : config;
    }

    public static void setConfig(DefaultContext config) {
        appConfig = config;
    }

    public static FontProvider getFontProvider() {
        // Double-checked locking: the unlocked check skips the monitor once a provider exists, the
        // locked recheck keeps two racing threads from both creating one, and volatile publishes
        // the finished object.
        if (fontProvider == null) {
            synchronized (MsiEnvironment.class) {
                if (fontProvider == null) {
                    fontProvider = new DefaultFontProvider();
                }
            }
        }
        return fontProvider;
    }
}
