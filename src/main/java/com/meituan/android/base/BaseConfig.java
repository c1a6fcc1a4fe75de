/*
 * Public static fields hold process-wide settings with their starting defaults, and getSessionId
 * returns the current sessionId. The class registers an id with PaladinFacade when it loads.
 */
package com.meituan.android.base;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String loginState = "0";
    public static String bizType = "0";
    /**
     * When it is non-empty, ShareUrlUtil places this value into every trace id it generates.
     */
    @Deprecated
    public static String uuidSuffix = "";
    public static String deviceToken = "";
    public static String imei = "000000000000000";
    public static String channelGroup = "group";
    public static String deviceUid = "";
    public static String appVersion;
    public static String sessionId = "";
    public static long startTime = -1;
    public static boolean enabled = true;
    public static String cpuArch = "arm";
    public static String sourceTag;
    public static float screenDensity;
    public static boolean debugMode = false;

    public static int errorCode = -1;
    public static String extraInfo;
    /**
     * These fields are volatile, so a write on one thread is visible to readers on other threads.
     */
    public static volatile String networkType = "None";
    public static volatile String carrierName = "None";

    /**
     * Boxed Boolean, so it holds three states; it stays null until code assigns it.
     */
    public static volatile Boolean hasPermission = null;

    static {
        PaladinFacade.recordId(-772884430518228940L);
    }


    public static String getSessionId() {
        return sessionId;
    }


}
