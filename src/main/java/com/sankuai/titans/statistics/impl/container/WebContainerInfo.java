/*
 * Provides the titansVersion field and the static factories for web container lifecycle records.
 * These cover the start of initialization (code 32080), an initialization failure with a stack
 * trace (12340), a URL load (32000), a cookie preset failure (12020) and a horn webview failure
 * (12290). ResponseFailInfo and SSLFailInfo extend this class so that they also carry
 * titansVersion. Each factory sets the inherited type, code and timestamp fields and offers the
 * call to PatchProxy first.
 */
package com.sankuai.titans.statistics.impl.container;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.statistics.impl.base.BaseInfo;

/**
 * This class is not final because ResponseFailInfo and SSLFailInfo extend it for the titansVersion
 * field.
 */
public class WebContainerInfo extends BaseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8598797224203313330L);
    }

    // titans版本
    @Expose
    @SerializedName("titansVersion")
    public String titansVersion;

    /**
     * Records only the version and build time. No message is set.
     */
    public static WebContainerInfo webCreateStart(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 10855348)) {
            return (WebContainerInfo) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 10855348);
        }
        WebContainerInfo webContainerInfo = new WebContainerInfo();
        webContainerInfo.type = "WebInitialStart";
        webContainerInfo.code = "32080";
        webContainerInfo.recordTime = System.currentTimeMillis();
        webContainerInfo.titansVersion = version;
        return webContainerInfo;
    }

    /**
     * The one factory here that takes a throwable. Its full stack trace becomes the message.
     */
    public static WebContainerInfo webInitFailure(String version, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{version, throwable}, null, changeQuickRedirect, 6652871)) {
            return (WebContainerInfo) PatchProxy.accessDispatch(new Object[]{version, throwable}, null, changeQuickRedirect, 6652871);
        }
        WebContainerInfo webContainerInfo = new WebContainerInfo();
        webContainerInfo.type = "WebInitialFailure";
        webContainerInfo.code = "12340";
        webContainerInfo.recordTime = System.currentTimeMillis();
        webContainerInfo.titansVersion = version;
        // The message is the stack trace as text, from Android's Log.getStackTraceString.
        webContainerInfo.message = Log.getStackTraceString(throwable);
        return webContainerInfo;
    }

    /**
     * Like webCreateStart, this carries only the version and the time, with type "WebLoadURL" and
     * code "32000".
     */
    public static WebContainerInfo webLoadURL(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 14728656)) {
            return (WebContainerInfo) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 14728656);
        }
        WebContainerInfo webContainerInfo = new WebContainerInfo();
        webContainerInfo.type = "WebLoadURL";
        webContainerInfo.code = "32000";
        webContainerInfo.recordTime = System.currentTimeMillis();
        webContainerInfo.titansVersion = version;
        return webContainerInfo;
    }

    /**
     * The message string is stored as given. Nothing here formats it or checks it for null.
     */
    public static WebContainerInfo cookieFailure(String version, String message) {
        if (PatchProxy.isSupport(new Object[]{version, message}, null, changeQuickRedirect, 7369637)) {
            return (WebContainerInfo) PatchProxy.accessDispatch(new Object[]{version, message}, null, changeQuickRedirect, 7369637);
        }
        WebContainerInfo webContainerInfo = new WebContainerInfo();
        webContainerInfo.type = "WebPresetCookieFailure";
        webContainerInfo.code = "12020";
        webContainerInfo.recordTime = System.currentTimeMillis();
        webContainerInfo.titansVersion = version;
        webContainerInfo.message = message;
        return webContainerInfo;
    }

    /**
     * The same shape as cookieFailure, but with type "HornWebviewFailure" and code "12290".
     */
    public static WebContainerInfo hornWebViewFailure(String version, String message) {
        if (PatchProxy.isSupport(new Object[]{version, message}, null, changeQuickRedirect, 14711900)) {
            return (WebContainerInfo) PatchProxy.accessDispatch(new Object[]{version, message}, null, changeQuickRedirect, 14711900);
        }
        WebContainerInfo webContainerInfo = new WebContainerInfo();
        webContainerInfo.type = "HornWebviewFailure";
        webContainerInfo.code = "12290";
        webContainerInfo.recordTime = System.currentTimeMillis();
        webContainerInfo.titansVersion = version;
        webContainerInfo.message = message;
        return webContainerInfo;
    }
}
