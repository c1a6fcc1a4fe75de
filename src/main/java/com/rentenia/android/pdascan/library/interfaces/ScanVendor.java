/*
 * Declares a provider that is initialised with the application, reports whether it is available,
 * lists its scan channels, and exposes its name, device properties and a string config map.
 */
package com.rentenia.android.pdascan.library.interfaces;

import android.app.Application;

import java.util.List;
import java.util.Map;

/**
 * 基于RxJava的扫码SDK接口
 */

public interface ScanVendor {

    /**
     * 初始化
     */
    void init(Application application);

    boolean isAvailable();

    /**
     * 获取扫码通道提供列表
     */
    List<ScanChannel> getChannels();

    /**
     * 返回厂商名称
     */
    String getName();

    /**
     * 返回机型的属性
     */
    String getDeviceProperty(String propertyName);

    Map<String, String> getConfig();
}
