/*
 * Exposes two bridge APIs for app authorization: one reports the current permission state, and the
 * other opens a system settings page. getAppAuthorizeSetting builds the base response through
 * AppAuthorizeHelper with the fixed scene "__checkOnly" and attaches an extra _mt block from
 * buildMTPermission. openAppAuthorizeSetting chooses either the notification settings page or the
 * app details page. It launches that page from the caller's activity when there is one, and
 * otherwise from the global context.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.authorize.AuthorizeApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 应用授权设置处理类
 */
public class AppAuthorizeSetting implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7617594161561608804L);
    }
    /**
     * Returns null when the context has no activity, which leaves _mt in the response null.
     * Otherwise it fills in only the alert-window flag, checked against the global context rather
     * than the activity.
     */
    public final AppAuthorizeResponse.MTPermission buildMTPermission(MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8372508)) {
            return (AppAuthorizeResponse.MTPermission) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8372508);
        }

        if (context.getActivity() == null) {
            return null;
        }

        AppAuthorizeResponse.MTPermission mtPermission = new AppAuthorizeResponse.MTPermission();
        mtPermission.alertWindowAuthorized = AuthorizeApi.isAlertWindowAuthorized(MsiEnvironment.getContext());
        return mtPermission;
    }

    /**
     * 检查各项权限状态
     */
    @MsiApiMethod(name = "getAppAuthorizeSetting", response = AppAuthorizeResponse.class)
    public AppAuthorizeResponse getAppAuthorizeSetting(MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10046552)) {
            return (AppAuthorizeResponse) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10046552);
        }
        // The fixed scene "__checkOnly" is passed to every PermissionGuard lookup that the helper
        // makes.
        AppAuthorizeResponse appAuthorizeResponse = AppAuthorizeHelper.buildAuthorizeResponse(context, "__checkOnly");
        appAuthorizeResponse._mt = buildMTPermission(context);
        return appAuthorizeResponse;
    }

    @MsiApiMethod(name = "openAppAuthorizeSetting", request = AuthorizeSettingParam.class)
    public void openAppAuthorizeSetting(AuthorizeSettingParam param, MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 6965512)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 6965512);
            return;
        }
        Context iContext = MsiEnvironment.getContext();
        Intent intent;
        // Only a _mt.type of exactly "notification" opens the notification page; a missing _mt or
        // any other type falls back to the app details page.
        if (param._mt != null && TextUtils.equals("notification", param._mt.type)) {
            //通知管理

            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The notification page takes the package name as an extra, whereas the details page
            // takes a "package:" URI as its data.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, iContext.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + iContext.getPackageName()));
        }
        // Without an activity, the settings page is launched from the global context in a new task.
        if (context.getActivity() != null) {
            context.getActivity().startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iContext.startActivity(intent);
        }
        // Success is reported as soon as startActivity returns, with an empty string as the
        // result.
        context.onSuccess("");
    }


}
