/*
 * Hosts a single camera child view inside a full-size FrameLayout and routes work to it. initChild
 * picks a scan-code or normal mode view from the parameter's mode, starts its camera and adds it.
 * The two call…Api methods map a method name to an operation on that child and report errors
 * through the callback when there is no child, the wrong kind of child or an unknown name. The
 * event dispatcher, permission guard and file provider must be set, through initMsiContext or the
 * setters, before initChild, and page pause, resume and stop events reach the child through the
 * inner forwarder.
 */
package com.meituan.msi.api.component.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.component.camera.cameralmode.NormalCameraModeView;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.scanmode.CameraScanView;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraView extends FrameLayout implements LifecycleComponent {
    static {
        PaladinFacade.recordId(686806724582685781L);
    }
    public static final String SCAN_MODE = "scanCode";
    public static final String NORMAL_MODE = "normal";
    /**
     * Patch hook: when PatchProxy.isSupport accepts a method's arguments, that method runs
     * PatchProxy.accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one active child, either a CameraScanView or a NormalCameraModeView; it is null until
     * initChild has run, and every API, update and lifecycle path checks for that.
     */
    public CameraModeView modeView;
    /**
     * Returned by getPageLifecycleCallback; the constructor builds it unless a patch takes over
     * construction.
     */
    public ModeViewLifecycleForwarder lifecycleCallback;
    public EventDispatcher eventDispatcher;
    public PermissionGuard permissionGuard;
    public FileProvider2 fileProvider;
    public String originViewId;

    public CameraView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10687489)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10687489);
        } else {
            lifecycleCallback = new ModeViewLifecycleForwarder();
        }
    }

    /**
     * Routes a normal-camera call by its full method name, such as "CameraContext.takePhoto", to
     * NormalCameraModeView. This method calls callback itself on every error path, so callback
     * must not be null. arg is cast to the parameter type each operation expects, so a mismatched
     * arg raises ClassCastException, and operations without parameters ignore it.
     */
    public <T, S> void callNormalCameraApi(String method, T arg, CameraApi.ApiCallback<S> callback) {
        Object[] objArr = {method, arg, callback};
        ChangeQuickRedirect changeQuickRedirect = CameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16058469)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16058469);
        } else if (modeView == null) {
            // No child means initChild has not run; this uses code 56995, the same code as the
            // wrong-mode case below.
            callback.onError("call api failed because normalModeView is null", ApiErrors.fromCode(56995));
        } else if (!(modeView instanceof NormalCameraModeView)) {
            // A scan-mode child cannot serve these calls; the message names the actual child
            // class, for example CameraScanView.
            callback.onError("call api failed because current modeview is " + modeView.getClass().getSimpleName(), ApiErrors.fromCode(56995));
        } else {
            NormalCameraModeView normalCameraMode = (NormalCameraModeView) modeView;
            // 65535 means no name matched, which sends the second switch to its default error.
            char c = 65535;
            // Matching goes by hashCode first and then equals, so a different string whose hash
            // collides still ends in the default branch.
            switch (method.hashCode()) {
                case -1875611631:
                    if (method.equals("CameraContext.setZoom")) {
                        c = 0;
                        break;
                    }
                    break;
                case -1517920348:
                    if (method.equals("CameraContext.getSupportedRatios")) {
                        c = 1;
                        break;
                    }
                    break;
                case -1448659305:
                    if (method.equals("CameraContext.resumePreview")) {
                        c = 2;
                        break;
                    }
                    break;
                case -1146580072:
                    if (method.equals("CameraContext.checkIfVideoIsValid")) {
                        c = 3;
                        break;
                    }
                    break;
                case -565561503:
                    if (method.equals("CameraContext.getCameraIds")) {
                        c = 4;
                        break;
                    }
                    break;
                case 705322054:
                    if (method.equals("CameraContext.hasTorch")) {
                        c = 5;
                        break;
                    }
                    break;
                case 1208372662:
                    if (method.equals("CameraContext.pausePreview")) {
                        c = 6;
                        break;
                    }
                    break;
                case 1217835191:
                    if (method.equals("CameraContext.stopRecord")) {
                        c = 7;
                        break;
                    }
                    break;
                case 1529970859:
                    if (method.equals("CameraContext.getAvailablePictureSizes")) {
                        c = '\b';
                        break;
                    }
                    break;
                case 1686252047:
                    if (method.equals("CameraContext.startRecord")) {
                        c = '\t';
                        break;
                    }
                    break;
                case 2123215783:
                    if (method.equals("CameraContext.takePhoto")) {
                        c = '\n';
                        break;
                    }
                    break;
            }
            switch (c) {
                // Trace: "CameraContext.setZoom" hits the first hash case, passes equals, sets c
                // to 0, and here calls setZoom with arg cast to SetZoomParam.
                case 0:
                    normalCameraMode.setZoom((SetZoomParam) arg, callback);
                    return;
                case 1:
                    normalCameraMode.getSupportedRatios(callback);
                    return;
                case 2:
                    normalCameraMode.resumePreview(callback);
                    return;
                case 3:
                    normalCameraMode.checkIfVideoIsValid((CheckIfVideoIsValidParam) arg, callback);
                    return;
                case 4:
                    normalCameraMode.getCameraIds(callback);
                    return;
                case 5:
                    normalCameraMode.hasTorch(callback);
                    return;
                case 6:
                    normalCameraMode.pausePreview(callback);
                    return;
                case 7:
                    // stopRecord, startRecord and takePhoto receive a raw ApiCallback, so the
                    // compiler does not check the callback's result type for these three.
                    normalCameraMode.stopRecord((StopRecordParam) arg, (CameraApi.ApiCallback) callback);
                    return;
                case '\b':
                    normalCameraMode.getAvailablePictureSizes(callback);
                    return;
                case '\t':
                    normalCameraMode.startRecord((StartRecordParam) arg, (CameraApi.ApiCallback) callback);
                    return;
                case '\n':
                    normalCameraMode.takePhoto((TakePhotoParam) arg, (CameraApi.ApiCallback) callback);
                    return;
                default:
                    // Unknown or mistyped names, including names without the "CameraContext."
                    // prefix, fail through the callback with code 57998 and do not throw.
                    callback.onError("no matched apicall method : " + method, ApiErrors.fromCode(57998));
                    return;
            }
        }
    }

    /**
     * Scan-mode counterpart of callNormalCameraApi, with the same null-child, wrong-mode and
     * unknown-name errors. It needs a CameraScanView child, so it fails with 56995 while the
     * normal camera is shown, and none of its four operations uses arg.
     */
    public <T, S> void callScanCameraApi(String method, T arg, CameraApi.ApiCallback<S> callback) {
        Object[] objArr = {method, arg, callback};
        ChangeQuickRedirect changeQuickRedirect = CameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1918409)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1918409);
        } else if (modeView == null) {
            callback.onError("call api failed because scanModeView is null", ApiErrors.fromCode(56995));
        } else if (!(modeView instanceof CameraScanView)) {
            callback.onError("call api failed because current modeview is " + modeView.getClass().getSimpleName(), ApiErrors.fromCode(56995));
        } else {
            CameraScanView scanCameraMode = (CameraScanView) modeView;
            char c = 65535;
            switch (method.hashCode()) {
                case 103978984:
                    if (method.equals("CameraContext.restartScan")) {
                        c = 0;
                        break;
                    }
                    break;
                case 1052673384:
                    if (method.equals("CameraContext.stopScanCamera")) {
                        c = 1;
                        break;
                    }
                    break;
                case 1311357229:
                    if (method.equals("CameraContext.restartScanCamera")) {
                        c = 2;
                        break;
                    }
                    break;
                case 1397204170:
                    if (method.equals("CameraContext.flashLight")) {
                        c = 3;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    scanCameraMode.restartScan(callback);
                    return;
                // "stopScanCamera" maps to stopScan, and "restartScanCamera" below maps to
                // startScan, which is a different call from the one for "restartScan".
                case 1:
                    scanCameraMode.stopScan(callback);
                    return;
                case 2:
                    scanCameraMode.startScan(callback);
                    return;
                case 3:
                    // "flashLight" is served by getFlashLight, which receives a raw callback.
                    scanCameraMode.getFlashLight((CameraApi.ApiCallback) callback);
                    return;
                default:
                    callback.onError("no matched apicall method : " + method, ApiErrors.fromCode(57998));
                    return;
            }
        }
    }

    /**
     * Builds the child and attaches it. eventDispatcher, permissionGuard and fileProvider must
     * already be set because they go into the child's constructor here. A mode of "scanCode"
     * selects the scan view; any other value, including null, selects the normal camera, because
     * equals is called on the constant.
     */
    public void initChild(CameraParam param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = CameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10904576)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10904576);
            return;
        }
        // Cleared first so that, if building the new child throws, the field does not keep
        // pointing at the previous child.
        modeView = null;
        if (SCAN_MODE.equals(param.mode)) {
            MsiLog.info("CameraView: create scan mode View");
            modeView = new CameraScanView(getContext(), param, fileProvider, eventDispatcher, permissionGuard);
        } else {
            MsiLog.info("CameraView: create camera mode View");
            modeView = new NormalCameraModeView(getContext(), param, fileProvider, eventDispatcher, permissionGuard);
        }
        // The camera is started with the same param before the view is attached to this layout.
        modeView.startCamera(param);
        // The mode view fills this layout both ways.
        LayoutParams mp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((View) modeView).setLayoutParams(mp);
        addView((View) modeView);
    }

    /**
     * Copies the three dependencies from the MSI context; a null context leaves the fields as they
     * were. It has to run before initChild, and WebRenderCameraView.createCoverView calls it first
     * and then replaces eventDispatcher.
     */
    public void initMsiContext(MsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = CameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2628521)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2628521);
        } else if (context != null) {
            this.eventDispatcher = context.getEventDispatcher();
            this.permissionGuard = context.getContainerContext().getPermissionGuard();
            this.fileProvider = context.getFileProvider();
        }
    }

    /**
     * Applies a new param to the existing child and returns the child's answer; with no child it
     * returns false and creates nothing, so initChild must come before any update.
     */
    public boolean updateCamera(CameraParam param) {
        Object[] objArr = {param};
        ChangeQuickRedirect changeQuickRedirect = CameraView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5228876)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5228876)).booleanValue();
        } else if (modeView != null) {
            return modeView.updateCamera(param);
        } else {
            return false;
        }
    }

    /**
     * Forwards page pause, resume and stop to the current child. The child is looked up on each
     * event, so a child created after this forwarder still receives them. A child that is not a
     * LifecycleComponent gets nothing, and all other callbacks keep PageLifecycleAdapter's own
     * behavior.
     */
    public class ModeViewLifecycleForwarder extends PageLifecycleAdapter {
        public ChangeQuickRedirect changeQuickRedirect;

        public ModeViewLifecycleForwarder() {
            Object[] objArr = {CameraView.this};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6871661)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6871661);
            }
        }

        @Override
        public void onPagePaused(int pageId, PageInfo2 pageInfo) {
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13059687)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13059687);
            } else if (modeView != null && (modeView instanceof LifecycleComponent)) {
                // The child's adapter is fetched on each event and used without a null check, so a
                // LifecycleComponent child must return a non-null adapter.
                PageLifecycleAdapter modeViewCallback = ((LifecycleComponent) modeView).getPageLifecycleCallback();
                modeViewCallback.onPagePaused(pageId, pageInfo);
            }
        }

        @Override
        public void onPageResume(int pageId, PageInfo2 pageInfo) {
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12140818)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12140818);
            } else if (modeView != null && (modeView instanceof LifecycleComponent)) {
                PageLifecycleAdapter modeViewCallback = ((LifecycleComponent) modeView).getPageLifecycleCallback();
                modeViewCallback.onPageResume(pageId, pageInfo);
            }
        }

        @Override
        public void onPageStop(int pageId, PageInfo2 pageInfo) {
            Object[] objArr = {Integer.valueOf(pageId), pageInfo};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10687880)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10687880);
            } else if (modeView != null && (modeView instanceof LifecycleComponent)) {
                PageLifecycleAdapter modeViewCallback = ((LifecycleComponent) modeView).getPageLifecycleCallback();
                modeViewCallback.onPageStop(pageId, pageInfo);
            }
        }
    }

    @Override
    public PageLifecycleAdapter getPageLifecycleCallback() {
        return lifecycleCallback;
    }

    /**
     * Sets the same field as initMsiContext; the value reaches the child only when set before
     * initChild.
     */
    public void setContainerFileProvider(com.meituan.msi.provider.FileProvider2 fileProvider) {
        this.fileProvider = fileProvider;
    }

    /**
     * Same ordering rule: this guard reaches the child only when set before initChild.
     */
    public void setMsiPermissionGuard(com.meituan.msi.privacy.permission.PermissionGuard permissionGuard) {
        this.permissionGuard = permissionGuard;
    }
}
