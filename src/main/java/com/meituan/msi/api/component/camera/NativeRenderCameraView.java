/*
 * Registers the camera as a native MSI component and makes its setup wait on permissions. initView
 * stores the view id and rejects a missing sceneToken with an error event. Otherwise it calls
 * checkPermissions: if every needed permission is already held, the child camera is built at once
 * through initChild. If a runtime request is started, the PermissionGuard callback later calls
 * initChild or sends a permission-denied event. Error events go through eventDispatcher, carrying
 * the view id parsed as an integer, or -1 when there is none, and later property changes go to
 * updateCamera.
 */
package com.meituan.msi.api.component.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.CameraMode;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiComponent(name = "MSICamera", docName = "camera", property = CameraParam.class, type = ComponentType.NATIVE)
public class NativeRenderCameraView extends CameraView implements IMsiComponent<CameraParam> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-283687624751300558L);
    }

    /**
     * Only VIDEO mode is checked. It passes only when the app's manifest requests RECORD_AUDIO,
     * and a failed package lookup counts as not declared. Every other mode returns true at once.
     */
    private boolean checkPermissionsManifestOk(CameraMode cameraMode) {
        Object[] objArr = {cameraMode};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderCameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9953190)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9953190)).booleanValue();
        }
        if (cameraMode != CameraMode.VIDEO) {
            return true;
        }
        try {
            // 4096 = PackageManager.GET_PERMISSIONS
            for (String permission : getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 4096).requestedPermissions) {
                if (permission.equals("android.permission.RECORD_AUDIO")) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends a "permission denied" error event, and does nothing when eventDispatcher is null.
     * originViewId must be empty or a decimal integer, because Integer.valueOf throws
     * NumberFormatException on anything else.
     */
    private void dispatchNoPermissionEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderCameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8851769)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8851769);
        } else if (this.eventDispatcher != null) {
            int numericViewId = -1;
            if (!TextUtils.isEmpty(this.originViewId)) {
                numericViewId = Integer.valueOf(this.originViewId).intValue();
            }
            final CameraOnErrorEvent cameraOnErrorEvent = new CameraOnErrorEvent(numericViewId, "permission denied");
            this.eventDispatcher.dispatchEvent(cameraOnErrorEvent.getEventName(), cameraOnErrorEvent);
        }
    }

    public NativeRenderCameraView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderCameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3740313)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3740313);
        }
    }

    /**
     * Returns true only when the camera may start right away. False means one of two things.
     * Either the manifest check failed, in which case the no-permission event is posted to run
     * later on the UI thread. Or a runtime request was started, and its outcome arrives through
     * permissionCallback. Below API 23 no runtime check is made.
     */
    public boolean checkPermissions(CameraMode cameraMode, String token, PermissionGuard.PermissionCallback permissionCallback) {
        Object[] objArr = {cameraMode, token, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderCameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13273664)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13273664)).booleanValue();
        }
        if (!checkPermissionsManifestOk(cameraMode)) {
            post(new Runnable() {
                @Override
                public void run() {
                    NativeRenderCameraView.this.dispatchNoPermissionEvent();
                }
            });
            return false;
        } else if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            // VIDEO mode asks for both Camera and Microphone, and every other mode asks only for
            // Camera. A null or empty result means nothing is missing.
            String[] ungranted = PermissionGuard.getUngrantedPermissions(cameraMode == CameraMode.VIDEO ? new String[]{"Camera", "Microphone"} : new String[]{"Camera"}, token);
            if (ungranted == null || ungranted.length == 0) {
                return true;
            }
            // getContext() is cast straight to Activity, so this path needs the view to be created
            // with an Activity context.
            this.permissionGuard.requestPermissions((Activity) getContext(), ungranted, token, permissionCallback);
            return false;
        }
    }

    @Override
    public View initView(final String viewId, final String pageId, final CameraParam cameraParam, MsiContext msiContext) {
        Object[] objArr = {viewId, pageId, cameraParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderCameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11065190)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11065190);
        }
        initMsiContext(msiContext);
        this.originViewId = viewId;
        // Without a sceneToken, the view comes back with no child camera. The error event is
        // posted, so it is sent later from the UI queue rather than inside initView.
        if (cameraParam._mt == null || TextUtils.isEmpty(cameraParam._mt.sceneToken)) {
            int numericViewId = -1;
            if (!TextUtils.isEmpty(this.originViewId)) {
                numericViewId = Integer.valueOf(this.originViewId).intValue();
            }
            final CameraOnErrorEvent cameraOnErrorEvent = new CameraOnErrorEvent(numericViewId, "sceneToken illegal");
            post(new Runnable() {
                @Override
                public void run() {
                    NativeRenderCameraView.this.eventDispatcher.dispatchEvent(cameraOnErrorEvent.getEventName(), cameraOnErrorEvent);
                }
            });
            return this;
        }
        // Stores the view id in the params so that initChild receives it along with the other
        // settings.
        cameraParam.originViewId = viewId;
        // The mode checked here is always PICTURE, so the manifest check passes and only the
        // Camera permission can be requested.
        if (checkPermissions(CameraMode.PICTURE, cameraParam._mt.sceneToken, new PermissionGuard.PermissionCallback() {
            @Override
            public void onResult(String token, String[] permissions, int[] grantResults, String message) {
                if (PermissionGuard.allGranted(grantResults)) {
                    NativeRenderCameraView.this.initChild(cameraParam);
                } else {
                    NativeRenderCameraView.this.dispatchNoPermissionEvent();
                }
            }
        })) {
            // The permissions were already granted, so setup happens now. If a request was started
            // instead, the view is returned empty and initChild waits for the callback.
            initChild(cameraParam);
            return this;
        }
        return this;
    }

    @Override
    public boolean updateComponentView(String viewId, String pageId, CameraParam cameraParam) {
        Object[] objArr = {viewId, pageId, cameraParam};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderCameraView.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11288065) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11288065)).booleanValue() : updateCamera(cameraParam);
    }
}
