/*
 * Reports for each package name in the request whether the package manager can resolve it.
 * isAppsInstalled hands the answer to msiContext.onSuccess, and isAppsInstalledSync returns it to
 * the caller; both build it through checkAppsInstalled. Every method first asks
 * PatchProxy.isSupport about its own method id, and when that is true, accessDispatch runs instead
 * and the body below is skipped.
 */
package com.meituan.msi.api.appsinstalled;

import android.content.pm.PackageManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class IsAppsInstalledApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7197685962910010490L);
    }

    /**
     * The results keep the request's order, with one entry per identifier, so a duplicate
     * identifier appears twice; an empty identifier list gives an empty result list, not null.
     */
    public final AppInfoResponses checkAppsInstalled(AppInfoParam appInfoParam, MsiContext msiContext) {
        Object[] objArr = {appInfoParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = IsAppsInstalledApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 817736)) {
            return (AppInfoResponses) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 817736);
        }
        PackageManager packageManager = MsiEnvironment.getContext().getPackageManager();
        AppInfoResponses appInfoResponses = new AppInfoResponses();
        List<AppInfoResponses.AppInfoResponse> results = new ArrayList<>();
        for (String appIdentifier : appInfoParam.appIdentifiers) {
            AppInfoResponses.AppInfoResponse appInfoResponse = new AppInfoResponses.AppInfoResponse();
            appInfoResponse.appIdentifier = appIdentifier;
            try {
                // Flags 0 asks for no extra metadata. An unknown name throws NameNotFoundException
                // instead of returning null, so the catch is what produces false; for example,
                // ["com.example.a"] with no such package gives one entry with isInstalled false.
                appInfoResponse.isInstalled = packageManager.getApplicationInfo(appIdentifier, 0) != null;
            } catch (PackageManager.NameNotFoundException unused) {
                appInfoResponse.isInstalled = false;
            }
            results.add(appInfoResponse);
        }
        appInfoResponses.result = results;
        return appInfoResponses;
    }

    /**
     * Asynchronous form: the answer goes only through msiContext.onSuccess, and nothing is
     * returned.
     */
    @MsiApiMethod(name = "isAppsInstalled", request = AppInfoParam.class, response = AppInfoResponses.class)
    public void isAppsInstalled(AppInfoParam appInfoParam, MsiContext msiContext) {
        Object[] objArr = {appInfoParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = IsAppsInstalledApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5797627)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5797627);
        } else {
            msiContext.onSuccess(checkAppsInstalled(appInfoParam, msiContext));
        }
    }

    /**
     * Synchronous form: it gives the same answer as isAppsInstalled but returns it directly
     * instead of calling onSuccess.
     */
    @MsiApiMethod(name = "isAppsInstalledSync", request = AppInfoParam.class, response = AppInfoResponses.class)
    public AppInfoResponses isAppsInstalledSync(AppInfoParam appInfoParam, MsiContext msiContext) {
        Object[] objArr = {appInfoParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = IsAppsInstalledApi.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5380906) ? (AppInfoResponses) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5380906) : checkAppsInstalled(appInfoParam, msiContext);
    }
}
