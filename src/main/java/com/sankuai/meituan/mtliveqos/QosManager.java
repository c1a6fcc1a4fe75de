/*
 * Keeps process-wide QoS state: an app info provider and a tag filter, each stored only while
 * still unset, plus pass-through access to QosConfigCenter values and change listeners. Later
 * setter calls are ignored rather than replacing the values already stored.
 */
package com.sankuai.meituan.mtliveqos;

import android.support.annotation.Nullable;

import com.sankuai.meituan.mtliveqos.common.AppInfo2;
import com.sankuai.meituan.mtliveqos.common.QosConfigCenter;
import com.sankuai.meituan.mtliveqos.common.QosFilter;
import com.sankuai.meituan.mtliveqos.common.ValueChangeListener;

/**
 * 直播质量的管理层，负责保存信息提供者与过滤器，并提供动态配置的读取与监听 <br/>
 * 信息提供者与过滤器都只有第一次设置时生效
 */

public class QosManager {
    public static AppInfo2 infoProvider;
    public static QosFilter filter;

    public static boolean uploadEnabled = false;
    public static boolean debugEnabled = false;
    public static int maxRetryCount = 10;
    public static int bufferSize = 592;

    /**
     * Passing null leaves the provider unset, so a later call can still set it.
     */
    public static synchronized void setInfoProvider(AppInfo2 info) {
        if (infoProvider != null) {
            return;
        }

        QosManager.infoProvider = info;
    }

    public static void setFilter(QosFilter filter) {
        if (QosManager.filter == null) {
            QosManager.filter = filter;
        }
    }

    public static String getConfigValue(String key) {
        return QosConfigCenter.getConfig(key);
    }

    public static AppInfo2 getInfoProvider() {
        return infoProvider;
    }

    /**
     * Null until setFilter has been called with a non-null filter.
     */
    public static @Nullable QosFilter getFilter() {
        return QosManager.filter;
    }

    public static void registerListener(String key, ValueChangeListener listener) {
        QosConfigCenter.registerListener(key, listener);
    }
}
