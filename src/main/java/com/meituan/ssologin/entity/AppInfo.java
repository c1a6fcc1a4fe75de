/*
 * Process-wide settings for the login module, held in one instance that is built when the class
 * loads and reached through getInstance. The constructor fills defaults, including a fallback
 * device id read once from LogUtils2.getDeviceId. intiAppInfo must run with a Context before
 * getAppVersion returns anything but null. Device id lookups go through getNewDeviceId, which
 * prefers a value stored by setDeviceId and otherwise returns the fallback. Several methods first
 * offer the call to PatchProxy and skip their own body when it is redirected.
 */
package com.meituan.ssologin.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

public class AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the static block after recordId; it is public and not final, so getInstance
     * returns whatever is assigned here at call time.
     */
    public static AppInfo INSTANCE;
    public String appVersion;
    public String dxClientId;
    public String deviceId;
    public String defaultDeviceId;
    public int hostAppId;
    public int loginPattern;
    public boolean isMultiLanguage;

    static {
        PaladinFacade.recordId(6961285177708916355L);
        INSTANCE = new AppInfo();
    }

    public AppInfo() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9816199)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9816199);
            return;
        }
        dxClientId = "xm-xai";
        // Starts empty, so getNewDeviceId returns defaultDeviceId until a non-empty id is set.
        deviceId = "";
        hostAppId = -1;
        loginPattern = 1;
        isMultiLanguage = false;
        // Read once here and stored, so this instance keeps the value from construction time.
        defaultDeviceId = LogUtils2.getDeviceId();
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDefaultDeviceId() {
        return defaultDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDxClientId() {
        return dxClientId;
    }

    public String getNewDeviceId() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14085595)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14085595);
        }
        // Logs the stored id, which may be empty, before choosing which id to return.
        LogUtils2.log(this, "getNewDeviceId deviceId : " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return defaultDeviceId;
        }
        return deviceId;
    }

    public int getHostAppId() {
        return hostAppId;
    }

    public int getLoginPattern() {
        return loginPattern;
    }

    public String getVersion() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15515838)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15515838);
        }
        // Fixed string, independent of the appVersion read from the package manager.
        return "Android 2.8.0.2";
    }

    public void intiAppInfo(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = AppInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12978099)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12978099);
            return;
        }
        try {
            // Uses the package name of the given Context, so the versionName stored is that of the
            // calling app's own package.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is rethrown unchecked, so callers see a RuntimeException rather
            // than a checked exception.
            throw new RuntimeException(e);
        }
    }

    public boolean isMultiLanguage() {
        return isMultiLanguage;
    }

    public void setDeviceId(String deviceId) {
        Object[] os = {deviceId};
        ChangeQuickRedirect changeQuickRedirect = AppInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15984179)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15984179);
            return;
        }
        // Null or empty input is ignored, so once an id is set this setter cannot clear it back to
        // the fallback.
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }

    public void setHostAppId(int hostAppId) {
        this.hostAppId = hostAppId;
    }

    public void setLoginPattern(int loginPattern) {
        this.loginPattern = loginPattern;
    }

    public void setMultiLanguage(boolean multiLanguage) {
        isMultiLanguage = multiLanguage;
    }
}
