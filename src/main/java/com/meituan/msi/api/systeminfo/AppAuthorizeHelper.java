/*
 * Builds an AppAuthorizeResponse snapshot of whether notifications are enabled and whether the
 * location, camera, microphone and calendar permissions are granted for a given scene. The
 * notification state comes from NotificationManagerCompat, and each permission comes from a
 * PermissionGuard lookup keyed by the same scene string.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppAuthorizeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8565120519559743634L);
    }
    /**
     * 根据通知及各项隐私权限的检查结果构建授权状态
     */
    public static AppAuthorizeResponse buildAuthorizeResponse(MsiContext context, String scene) {
        if (PatchProxy.isSupport(new Object[]{context, scene}, null, changeQuickRedirect, 4883974)) {
            return (AppAuthorizeResponse) PatchProxy.accessDispatch(new Object[]{context, scene}, null, changeQuickRedirect, 4883974);
        }
        AppAuthorizeResponse appAuthorizeResponse = new AppAuthorizeResponse();
        Context iContext = MsiEnvironment.getContext();
        // With no global context, the response is returned without any field set.
        if (iContext == null) {
            return appAuthorizeResponse;
        }

        try {
            appAuthorizeResponse.notificationAuthorized = NotificationManagerCompat.from(iContext).areNotificationsEnabled();
        } catch (Exception e) {
            appAuthorizeResponse.notificationAuthorized = false;
        }

        // Location counts as authorized if either the one-shot or the continuous location
        // permission is granted for the scene.
        appAuthorizeResponse.locationAuthorized = PermissionGuard.isGranted(iContext, "Locate.once", scene) || PermissionGuard.isGranted(iContext, "Locate.continuous", scene);
        appAuthorizeResponse.cameraAuthorized = PermissionGuard.isGranted(iContext, "Camera", scene);
        appAuthorizeResponse.microphoneAuthorized = PermissionGuard.isGranted(iContext, "Microphone", scene);
        appAuthorizeResponse.phoneCalendarAuthorized = PermissionGuard.isGranted(iContext, "Calendar", scene);

        return appAuthorizeResponse;
    }
}
