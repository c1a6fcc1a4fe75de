/*
 * Parameter bundle of device, network and app details passed to the risk-rule engine. It is built
 * once through one of two constructors and read through its public fields or toString. Each
 * constructor and toString first offers the call to PatchProxy under its own fixed id and skips
 * its body when redirected.
 */
package com.meituan.ssologin.entity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 风控规则引擎传参
 */
public class RiskRuleLoginContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String deviceId;// 设备id
    public String deviceName; // 设备名称
    public String wifiname; // wifi名称
    public String wifimac; // wifi的mac地址
    public String version;// 登录设备的app版本号
    public String deviceType;// 登录的设备类型
    public String platformType;
    public String requestApp;
    /**
     * Declared last, but passed fifth, between wifimac and version, in both constructors.
     */
    public int networkType;// 网络类型

    static {
        PaladinFacade.recordId(2247780482158010344L);
    }

    public RiskRuleLoginContext(String deviceId, String deviceName, String wifiname, String wifimac, int networkType, String version, String deviceType, String platformType, String requestApp) {
        // networkType is boxed so it can sit in the Object array given to PatchProxy, in the same
        // order as the parameters.
        Object[] os = {deviceId, deviceName, wifiname, wifimac, new Integer(networkType), version, deviceType,
                platformType, requestApp};
        ChangeQuickRedirect changeQuickRedirect = RiskRuleLoginContext.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5872429)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5872429);
            return;
        }
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.wifiname = wifiname;
        this.wifimac = wifimac;
        this.networkType = networkType;
        this.version = version;
        this.deviceType = deviceType;
        this.platformType = platformType;
        // All nine fields are set only on the non-redirected path; a redirected call leaves them
        // at null and 0.
        this.requestApp = requestApp;
    }

    /**
     * Seven-argument form without platformType and requestApp, which stay null.
     */
    public RiskRuleLoginContext(String deviceId, String deviceName, String wifiname, String wifimac, int networkType, String version, String deviceType) {
        Object[] os = {deviceId, deviceName, wifiname, wifimac, new Integer(networkType), version, deviceType};
        ChangeQuickRedirect changeQuickRedirect = RiskRuleLoginContext.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7083056)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7083056);
            return;
        }
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.wifiname = wifiname;
        this.wifimac = wifimac;
        this.networkType = networkType;
        this.version = version;
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RiskRuleLoginContext.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4641541)) {
            // A redirected call returns the dispatcher's value cast to String instead of the text
            // built below.
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4641541);
        }
        // Prints every field, so a context from the shorter constructor ends with
        // platformType='null', requestApp='null'.
        return "RiskRuleLoginContext{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", wifiname='" + wifiname + '\'' +
                ", wifimac='" + wifimac + '\'' +
                ", networkType=" + networkType +
                ", version='" + version + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", platformType='" + platformType + '\'' +
                ", requestApp='" + requestApp + '\'' +
                '}';
    }
}
