/*
 * Decides whether a permission request is intercepted by asking its PermissionModule for a deny
 * code first, then handing the request to the module's checker with the top page's activity. The
 * constructor only stores the runtime and the module, and intercept reads both on every call.
 * Reason text goes into the caller's StringBuilder only for deny codes 1 and 2.
 */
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
        // When a Robust patch is registered for this constructor, the patched code runs instead
        // and neither field is assigned here.
        if (PatchProxy.isSupport(objArr, this, redirect, 12164348)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12164348);
            return;
        }
        this.engine = appRuntime;
        this.permissionModule = permissionModule;
    }

    @Override // com.meituan.msi.provider.PermissionInterceptProvider
    public boolean intercept(String[] permissions, String token, StringBuilder message) {
        Object[] objArr = {permissions, token, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16183383)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 16183383)).booleanValue();
        } else if (permissions == null || permissions.length <= 0 || this.permissionModule == null) {
            return false;
        } else {
            int denialCode = this.permissionModule.evaluateDenial(permissions);
            // Both deny codes return true. The matching reason is appended only when the caller
            // passed a builder.
            if (denialCode == 1 || denialCode == 2) {
                if (message != null) {
                    message.append(this.permissionModule.getDeniedMessage(denialCode));
                }
                return true;
            }
            // Otherwise the module's checker decides, using the topmost page's activity. If no
            // page host exists the result is false. engine must be non-null here.
            PageHost pageHost = this.engine.getContainerManager().getTopPageHost();
            if (pageHost != null) {
                return this.permissionModule.checkPermission(pageHost.getActivity(), permissions, token);
            }
            return false;
        }
    }
}
