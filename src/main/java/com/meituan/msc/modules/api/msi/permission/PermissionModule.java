/*
 * Registered as the runtime module named PermissionModule, it counts permission requests that
 * include an already denied permission and maps them to deny codes, which MsiPermissionChecker
 * turns into reason text. Each instance owns a store and a checker built around itself. At
 * construction it copies the static maxDenyCount as its own limit, so setMaxDenyCount affects only
 * modules created afterwards. Final decisions go through the static Checker, which all instances
 * share and which must be set for checkPermission to return true.
 */
package com.meituan.msc.modules.api.msi.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.common.utils.PermissionUtils;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msi.privacy.permission.PermissionStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ModuleName(name = "PermissionModule")
public class PermissionModule extends BaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Process-wide hook used by every instance. While it is null, checkPermission returns false.
     */
    public static Checker checker;
    public static int maxDenyCount;
    /**
     * Counts evaluateDenial calls that found a denied permission. Nothing in this class resets it.
     */
    public int denyCount;
    public int denyLimit;
    public MscPermissionStore permissionStore;
    public MsiPermissionChecker permissionChecker;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4260012656204976729L);
        maxDenyCount = 3;
    }

    public static void setMaxDenyCount(int count) {
        maxDenyCount = count;
    }

    public PermissionModule(AppRuntime appRuntime) {
        Object[] objArr = {appRuntime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3154995)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3154995);
            return;
        }
        this.permissionStore = new MscPermissionStore();
        // Copying the static here fixes this module's limit. For example, after setMaxDenyCount(5)
        // a new module gets denyLimit 5, while modules built earlier keep 3.
        int limit = maxDenyCount;
        this.denyCount = 0;
        this.denyLimit = limit;
        // Passing this gives the checker the module it consults on each intercept call.
        this.permissionChecker = new MsiPermissionChecker(appRuntime, this);
    }

    public boolean checkPermission(Activity activity, String[] permissions, String token) {
        Object[] objArr = {activity, permissions, token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9746347)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 9746347)).booleanValue();
        }
        Checker currentChecker = checker;
        if (currentChecker != null) {
            return currentChecker.check(activity, permissions, token);
        }
        return false;
    }

    public MsiPermissionChecker getPermissionChecker() {
        return this.permissionChecker;
    }

    public PermissionStore getPermissionStore() {
        return this.permissionStore;
    }

    // Returns 1 when the deny limit is exceeded, 2 when the 48h check denies, otherwise 0.
    public int evaluateDenial(String[] permissions) {
        Object[] objArr = {permissions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6379998)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 6379998)).intValue();
        }
        // A request with no denied permission returns 0 and leaves the counter unchanged.
        if (!PermissionUtils.hasDeniedPermission(permissions)) {
            return 0;
        }
        // The increment comes before the comparison. With the default limit of 3, the first three
        // such requests go on to the meta-info check, and the fourth (denyCount 4) gets code 1.
        this.denyCount++;
        if (this.denyCount > this.denyLimit) {
            return 1;
        }
        // Without app meta info the request passes with 0. With it, an app whose id is in
        // PermissionWhitelist passes, and any other app gets 2.
        if (getRuntime().getAppMetaInfo() != null) {
            if (com.meituan.msc.modules.api.PermissionWhitelist.contains(getRuntime().getAppId())) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    public String getDeniedMessage(int denialCode) {
        String message;
        Object[] objArr = {Integer.valueOf(denialCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3621653)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, 3621653);
        }
        StringBuilder sb = new StringBuilder();
        if (denialCode == 1) {
            // The per-instance limit is written into the text, so a module built with the default
            // reads "more than 3 times".
            message = "auth denied system permission has been denied more than " + this.denyLimit + " times";
        } else if (denialCode == 2) {
            message = "auth denied checkPermissionPer48h";
        } else {
            // Any code other than 1 or 2 gets only the generic prefix.
            message = "auth denied ";
        }
        sb.append(message);
        return sb.toString();
    }

    /**
     * Installed through the static checker field. It receives the top page's activity, the
     * requested permissions and the caller's token, and its result becomes the result of
     * checkPermission.
     */
    public interface Checker {
        boolean check(@NonNull Activity activity, @NonNull String[] permissions, String token);
    }
}
