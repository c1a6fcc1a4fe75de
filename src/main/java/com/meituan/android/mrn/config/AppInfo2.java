package com.meituan.android.mrn.config;

/**
 * Host app details supplied by the embedding app. Every getter is called by the framework and must
 * be implemented.
 */
public interface AppInfo2 {

    /**
     * 定位的城市id
     *
     * @return string
     */
    String getCityId();

    /**
     * 版本名
     *
     * @return string
     */
    String getVersionName();

    /**
     * 版本号
     *
     * @return int
     */
    int getVersionCode();

    /**
     * 渠道
     *
     * @return string
     */
    String getChannel();

    /**
     * 操作系统版本
     *
     * @return string
     */
    String getOsVersion();

    /**
     * 用户id
     *
     * @return string
     */
    String getUserId();

    /**
     * UUID
     *
     * @return string
     */
    String getUUID();

    /**
     * DeviceId
     *
     * @return string
     */
    String getDeviceId();

    /**
     * 网络类型
     *
     * @return int
     */
    int getNetworkType();

    /**
     * appId
     *
     * @return int
     */
    int getAppId();

    /**
     * app名称
     *
     * @return string
     */
    String getAppName();

    /**
     * 是否release包
     *
     * @return boolean
     */
    boolean isRelease();

    /**
     * 是否debug
     *
     * @return boolean
     */
    boolean isDebug();

    /**
     * 是否在bundle 白名单中
     *
     * @param bundleName bundleName
     * @return boolean
     */
    @Deprecated
    boolean isInWhiteList(String bundleName);

    /**
     * 是否debug模式
     * iOS Debug
     *
     * @return 是否试图打开调试页面，现为重载按钮是否可用
     */
    boolean isDebugMode();

    /**
     * api环境
     *
     * @return 正式，预览=仿真
     */
    String getEnvironment();


    /**
     * bundle resource路径
     *
     * @return 路径
     */
    String getBundleDir();

    /**
     * The bundle name and version of the bundle currently loaded.
     */
    String getBundleName();

    String getBundleVersion();
}
