/*
 * Picks the server a login call goes to and returns the matching NetService from RetrofitManager.
 * Subclasses call getPrimaryService for the IAM server URL and getBackupService for the SSO server
 * URL. Each method first yields to a Robust patch when PatchProxy reports one.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.retrofit.NetService;
import com.meituan.ssologin.retrofit.RetrofitManager;

public class BaseRetrofitApi {
    // Set by Robust when a hotfix patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8366577883102704950L);
    }

    /**
     * Declared final, so subclasses cannot change the primary URL choice, while getBackupService
     * can still be overridden.
     */
    public final NetService getPrimaryService() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseRetrofitApi.changeQuickRedirect;
        // When PatchProxy says a patch covers this method, the patched result is returned and the
        // lookup below never runs; the same guard opens every method in these service classes.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5956876)) {
            return (NetService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5956876);
        }
        return RetrofitManager.getInstance().getService(ServerConfigHolder.getConfig().getIamSrvUrl());
    }

    public NetService getBackupService() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseRetrofitApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9968351)) {
            return (NetService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9968351);
        }
        // A non-null static ServerConfigHolder.serverUrl overrides the configured SSO URL, and a
        // null one falls back to the config value, so setting it redirects every backup-service
        // call.
        String serverUrl = ServerConfigHolder.serverUrl;
        return RetrofitManager.getInstance().getService(serverUrl != null ? serverUrl : ServerConfigHolder.getConfig().getSsoServerUrl());
    }
}
