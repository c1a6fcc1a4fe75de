/*
 * Gathers facts about the host app and its process. It holds the package name and version name in
 * a lazily created singleton, and also reports the process name and id and whether both the target
 * and device SDK are at least 31. It also builds an encrypted string from the signing SHA-1 and
 * the package name. Every lookup depends on ContextProvider.getContext(), and when that is null
 * the methods return fallbacks such as false, "" or "unknown(no context)". getXInfo ties the parts
 * together, encrypting with a key derived from the OVER_SEA_KEY_META meta-data value read through
 * LocationUtils.getMetaData.
 */
package com.sankuai.meituan.location.core.utils;

import com.sankuai.meituan.mapfoundation.base.AppInfo2;
import com.sankuai.meituan.mapfoundation.security.AesUtils;
import com.sankuai.meituan.mapfoundation.security.PaddingUtils;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.List;

public final class ApplicationInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-2611872226459767886L);
    }
    /**
     * Cache for getOverSeaFacadeKey; a null or empty value is read again on the next call, so a
     * missing entry is looked up each time.
     */
    public static String facadeKey;

    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1852683)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1852683);
        }
        // Fills packageName lazily when the constructor ran without a context; it stays null until
        // a context becomes available.
        if (TextUtils.isEmpty(packageName)) {
            Context context = ContextProvider.getContext();
            if (context != null) {
                packageName = context.getPackageName();
            }
        }
        return packageName;
    }

    /**
     * Set only by the constructor and never retried, so it stays null if no context existed then
     * or the package lookup failed, because getInstance keeps that same object.
     */
    public String getAppVersion() {
        return appVersion;
    }


    public static ApplicationInfo applicationInfo = null;

    public String packageName;
    public String appVersion;


    public ApplicationInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3761904)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3761904);
            return;
        }
        // Without a context both fields stay null, although getPackageName can still fill
        // packageName later.
        Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 requests no extra package data, since only versionName is used; a failed
            // lookup is reported to LocateLog and leaves appVersion null.
            appVersion = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Throwable e) {
            LocateLog.reportException(ApplicationInfo.class.getName(), e);
        }
    }

    public static boolean aboveTargetS() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3026221)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3026221)).booleanValue();
        }
        Context context = ContextProvider.getContext();
        if (context == null) {
            return false;
        }
        boolean atLeastS = false;
        try {
            // Both conditions must hold. For example, an app targeting 30 on an SDK 33 device
            // gives false, as does one targeting 31 on an SDK 30 device.
            if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
                atLeastS = true;
            }
            return atLeastS;
        } catch (Exception e) {
            // Any exception from the context lookups leaves atLeastS false, so the result is
            // false.
            return atLeastS;
        }
    }
    
    /**
     * Synchronized on the class so concurrent first calls build only one instance. Once built, the
     * same object is returned even if it was created without a context.
     */
    public synchronized static ApplicationInfo getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4833114)) {
            return (ApplicationInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4833114);
        }
        if(applicationInfo == null){
            applicationInfo = new ApplicationInfo();
        }
        return  applicationInfo;
    }

    /**
     * 海外版的facade密钥（用于加密签名信息），从meta-data读取
     */
    private static String getOverSeaFacadeKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4723008)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4723008);
        }
        // Reads the meta-data only while nothing usable is cached; when there is no context it
        // returns "" without caching.
        if (TextUtils.isEmpty(facadeKey)) {
            Context context = ContextProvider.getContext();
            if (context == null) {
                return "";
            }
            facadeKey = LocationUtils.getMetaData(context, "OVER_SEA_KEY_META");
        }
        return facadeKey;
    }

    public static String getProcessName(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1009803)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1009803);
        }
        Context context = ContextProvider.getContext();
        if (context == null) {
            return "unknown(no context)";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans the running processes for the one whose pid matches this process. It returns
            // "unknown" when the list is null, no entry matches, or the lookup throws, in which
            // case the throw is reported first.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
            if(runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }catch (Throwable e){
            LocateLog.reportException("ApplicationInfo", e);
        }
        return "unknown";
    }


    private static String getXInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15384539)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15384539);
        }
        // The SHA-1 and package name are both gathered through ContextProvider's context, and the
        // package name comes from the shared singleton.
        String SHA1 = AppInfo2.getSha1(ContextProvider.getContext());
        String packageName = getInstance().getPackageName();

        String key = PaddingUtils.normalizeHash32(getOverSeaFacadeKey());
        // For example, a SHA-1 of ab12 and package com.example.app give
        // "SHA1=ab12&packageName=com.example.app" before encryption; a null part is concatenated
        // as the text "null".
        String xInfo = "SHA1=" + SHA1 + "&packageName=" + packageName;
        return AesUtils.encryptToBase64(xInfo, key);
    }

    public static int getProcessId(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5966028)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5966028)).intValue();
        }
        // This is the same pid that getProcessName matches against the running-process list.
        return android.os.Process.myPid();
    }

    public static String getSDKVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15174269)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15174269);
        }
        // A fixed constant that is not read from the package, unlike getAppVersion, which reports
        // the host app's own version name.
        return "2.1240.4.1";
    }


}
