/*
 * Business settings (app id, business id, log flag) plus the CIP storage channel name.
 */
package com.meituan.android.elsa.clipper.config;

/**
 * 编辑View的业务配置
 */
public class ClipperConfig {
    /** 云编辑文件存储的CIP频道 */
    public static final String STORAGE_CHANNEL = "elsaclipper";

    public int appId;
    public String businessId;
    public int elsaLog;
}
