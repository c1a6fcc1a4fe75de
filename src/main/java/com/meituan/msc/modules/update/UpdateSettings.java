package com.meituan.msc.modules.update;

import android.content.SharedPreferences;

import com.meituan.msc.common.utils.SharedPreferencesUtils;
import com.meituan.msc.extern.MSCEnvHelper;

/**
 * MSC 更新设置项管理（debug 日志和 beta 版本开关）。
 */
public final class UpdateSettings {

    /**
     * 读取设置用的 SharedPreferences。
     *
     * @return SharedPreferences 实例
     */
    public static SharedPreferences getSettingsPrefs() {
        return SharedPreferencesUtils.getSharedPreferences();
    }

    /**
     * 判断当前是否为生产环境。
     *
     * @return true 表示生产环境
     */
    public static boolean isProdEnv2() {
        return MSCEnvHelper.getEnvInfo().isProdEnv();
    }

    /**
     * 获取 miniapp-host 是否使用 beta 版本的开关
     *
     * @return true 为开启，false 为关闭，默认关闭
     */
    public static boolean isHostBetaEnabled() {
        // The key "msc_host_beta_enable" is shared with the setter below; renaming it in one place
        // only silently resets the switch to false.
        return getSettingsPrefs().getBoolean("msc_host_beta_enable", false);
    }

    /**
     * 设置 miniapp-host 包版本的 beta/prod 开关
     *
     * @param enable 是否开启 beta
     */
    public static void setHostBetaEnabled(boolean enable) {
        // apply() writes asynchronously, so a read right after sees the new value in memory but a
        // crash may lose it on disk.
        getSettingsPrefs().edit().putBoolean("msc_host_beta_enable", enable).apply();
    }

    /**
     * 获取数据平台包 loader 是否开启 debug 日志的开关
     * 
     * @return true 为打开数据平台 loader 的 debug 日志
     */
    public static boolean isDebugLoaderEnabled() {
        // The environment check comes first, so a stored true is ignored in production and only
        // takes effect outside it.
        if (isProdEnv2()) {
            // prod env 不支持打开数据平台 loader 的 debug log
            return false;
        }
        return getSettingsPrefs().getBoolean("msc_dd_loader_debug_enable", false);
    }
}
