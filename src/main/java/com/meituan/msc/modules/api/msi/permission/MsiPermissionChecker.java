package com.meituan.msc.modules.api.msi.permission;

import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msi.provider.PermissionInterceptProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsiPermissionChecker implements PermissionInterceptProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppRuntime engine;
    public PermissionModule permissionModule;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6729627959493490846L);
    }

    public MsiPermissionChecker(AppRuntime appRuntime, PermissionModule permissionModule) {
        Object[] objArr = {appRuntime, permissionModule};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12164348)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12164348);
            return;
        }
        this.engine = appRuntime;
        this.permissionModule = permissionModule;
    }

    @Override // com.meituan.msi.provider.PermissionInterceptProvider
    public boolean intercept(String[] strArr, String str, StringBuilder sb) {
        Object[] objArr = {strArr, str, sb};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16183383)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 16183383)).booleanValue();
        } else if (strArr == null || strArr.length <= 0 || this.permissionModule == null) {
            return false;
        } else {
            // Denial codes 1 and 2 block at once without touching the top page, so no activity is
            // needed for them.
            int i = this.permissionModule.evaluateDenial(strArr);
            if (i == 1 || i == 2) {
                if (sb != null) {
                    sb.append(this.permissionModule.getDeniedMessage(i));
                }
                return true;
            }
            // Falls through to the checker only when a top page exists; with no page the call is
            // not blocked.
            PageHost pageHost = this.engine.getContainerManager().getTopPageHost();
            if (pageHost != null) {
                return this.permissionModule.checkPermission(pageHost.getActivity(), strArr, str);
            }
            return false;
        }
    }
}
