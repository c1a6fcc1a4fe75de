/*
 * Lazily created, process-wide singleton that caches the app's version code, version name and
 * label. init fills these from the package manager once and then sets loaded. getInstance uses
 * double-checked locking on a volatile field. init does nothing for a null context or off the main
 * thread, and an exception leaves loaded false, so a later init tries again. Until then the
 * getters return -1 and an empty version name.
 */
package com.meituan.passport.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile AppInfo2 instance;
    public String appName;
    /**
     * Once true, init returns immediately. It is only written from the main thread.
     */
    public boolean loaded;
    public int versionCode;
    public String versionName;

    static {
        PaladinFacade.recordId(4389570257464462805L);
    }

    public AppInfo2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2968625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2968625);
            return;
        }
        // Defaults that the getters report until a successful init overwrites them.
        this.versionCode = -1;
        this.versionName = "";
    }

    public static AppInfo2 getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15375871)) {
            return (AppInfo2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15375871);
        }
        // The volatile field lets the unlocked first check see a fully built instance. The second
        // check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (AppInfo2.class) {
                if (instance == null) {
                    instance = new AppInfo2();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6799203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6799203);
            return;
        }
        if (isLoaded()) {
            return;
        }
        // Only loaded from the main thread
        if (context != null && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // A null packageInfo still reaches loaded = true, so the defaults stay for good.
                // If the label resource cannot be resolved, getString throws after the version
                // fields are already written, and loaded stays false.
                if (packageInfo != null) {
                    this.versionCode = packageInfo.versionCode;
                    this.versionName = packageInfo.versionName;
                    this.appName = context.getString(context.getApplicationInfo().labelRes);
                }
                // Only reached when nothing above threw. Any Throwable is swallowed and init
                // returns quietly.
                this.loaded = true;
            } catch (Throwable unused) {
            }
        }
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
