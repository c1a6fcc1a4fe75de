/*
 * Holds static settings that every view shares; each field keeps whatever value was last assigned
 * to it, process-wide.
 */
package com.meituan.android.elsa.clipper.mrn;

/**
 * RN设置的全局配置，各View共享
 */
public class ElsaGlobalConfig {
    public static String appId;
    public static String cameraPrivacyToken;
    public static String audioPrivacyToken;
    /** 图片素材展示时长，毫秒 */
    public static int imageDisplayTime;
}
