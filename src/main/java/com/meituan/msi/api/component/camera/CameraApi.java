/*
 * Serves the CameraContext.* bridge calls. Each call looks up the component view from its
 * MsiContext and checks that it is a CameraView. It then hands the API name, the request object
 * and a callback to the view's callNormalCameraApi or callScanCameraApi. The callback from
 * createApiCallback sends the view's success or error back to that same MsiContext, so a result
 * arrives whenever the view reports it, not when the bridge method returns. Every method here
 * first asks PatchProxy.isSupport; when that is true, the arguments go to
 * PatchProxy.accessDispatch and the method's own body is skipped.
 */
package com.meituan.msi.api.component.camera;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.component.camera.cameralmode.param.CheckIfVideoIsValidParam;
import com.meituan.msi.api.component.camera.cameralmode.param.GetAvailablePictureSizeeResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetCameraIdsResponse;
import com.meituan.msi.api.component.camera.cameralmode.param.GetSupportedRatiosResp;
import com.meituan.msi.api.component.camera.cameralmode.param.SetZoomParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StartRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordParam;
import com.meituan.msi.api.component.camera.cameralmode.param.StopRecordResp;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoParam;
import com.meituan.msi.api.component.camera.cameralmode.param.TakePhotoResponse;
import com.meituan.msi.api.component.camera.scanmode.FlashLightResp;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraApi implements IMsiApi {
    /**
     * Static handle that every method of this class passes to PatchProxy.isSupport and
     * PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1456457820948948190L);
    }

    /**
     * Finds the view that the call targets. A CameraView, or null, is returned as it is. Any other
     * view type raises onError, with that view's class in the message, and returns null. Callers
     * treat either null as a signal to stop without forwarding, and a missing view sends no error
     * from here.
     */
    public final CameraView getCameraView(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3565357)) {
            return (CameraView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3565357);
        }
        View view = msiContext.getView();
        if (view == null || (view instanceof CameraView)) {
            return (CameraView) view;
        }
        msiContext.onError("view is not CameraView bug " + view.getClass(), ApiErrors.fromCode(56995));
        return null;
    }

    /**
     * Hands the caller's request object to the normal-mode handler without changing it. With no
     * response class given, the callback passes on whatever object the view reports.
     */
    @MsiApiMethod(name = "CameraContext.checkIfVideoIsValid", request = CheckIfVideoIsValidParam.class, onUiThread = true)
    public void checkIfVideoIsValid(CheckIfVideoIsValidParam checkIfVideoIsValidParam, MsiContext msiContext) {
        Object[] objArr = {checkIfVideoIsValidParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5726212)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5726212);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.checkIfVideoIsValid", checkIfVideoIsValidParam, createApiCallback(msiContext, null));
        }
    }

    /**
     * Goes to the scan-mode handler, not the normal one, with no request body. FlashLightResp is
     * given as the callback's response type.
     */
    @MsiApiMethod(name = "CameraContext.flashLight", response = FlashLightResp.class, onUiThread = true)
    public void flashLight(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13136763)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13136763);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callScanCameraApi("CameraContext.flashLight", null, createApiCallback(msiContext, FlashLightResp.class));
        }
    }

    /**
     * Has no request body. The view's reply reaches the MsiContext unchanged through the callback.
     */
    @MsiApiMethod(name = "CameraContext.getAvailablePictureSizes", response = GetAvailablePictureSizeeResponse.class, onUiThread = true)
    public void getAvailablePictureSizes(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3058916)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3058916);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.getAvailablePictureSizes", null, createApiCallback(msiContext, null));
        }
    }

    @MsiApiMethod(name = "CameraContext.getCameraIds", response = GetCameraIdsResponse.class, onUiThread = true)
    public void getCameraIds(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7937857)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7937857);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.getCameraIds", null, createApiCallback(msiContext, null));
        }
    }

    /**
     * Same path as getCameraIds: normal-mode handler, no request, and the view's reply is relayed
     * as it comes.
     */
    @MsiApiMethod(name = "CameraContext.getSupportedRatios", response = GetSupportedRatiosResp.class, onUiThread = true)
    public void getSupportedRatios(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12245297)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12245297);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.getSupportedRatios", null, createApiCallback(msiContext, null));
        }
    }

    @MsiApiMethod(name = "CameraContext.hasTorch", onUiThread = true)
    public void hasTorch(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10763036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10763036);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.hasTorch", null, createApiCallback(msiContext, null));
        }
    }

    /**
     * Reports success to the MsiContext right after forwarding, without waiting for the view's
     * callback. The callback passed to the view is bound to that same MsiContext.
     */
    @MsiApiMethod(name = "CameraContext.pausePreview", onUiThread = true)
    public void pausePreview(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7493797)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7493797);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.pausePreview", null, createApiCallback(msiContext, null));
            msiContext.onSuccess(null);
        }
    }

    /**
     * Exposed as CameraContext.stopScanCamera. The string handed to the scan handler matches the
     * annotation name, not the Java method name.
     */
    @MsiApiMethod(name = "CameraContext.stopScanCamera", onUiThread = true)
    public void pauseScanPreview(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4472429)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4472429);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callScanCameraApi("CameraContext.stopScanCamera", null, createApiCallback(msiContext, null));
        }
    }

    @MsiApiMethod(name = "CameraContext.restartScan", onUiThread = true)
    public void restartScan(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13968795)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13968795);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callScanCameraApi("CameraContext.restartScan", null, createApiCallback(msiContext, null));
        }
    }

    /**
     * Like pausePreview, this answers onSuccess(null) straight after the call to the view returns.
     */
    @MsiApiMethod(name = "CameraContext.resumePreview", onUiThread = true)
    public void resumePreview(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11760458)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11760458);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.resumePreview", null, createApiCallback(msiContext, null));
            msiContext.onSuccess(null);
        }
    }

    /**
     * Exposed as CameraContext.restartScanCamera and sent to the scan handler under that name. It
     * is separate from CameraContext.restartScan.
     */
    @MsiApiMethod(name = "CameraContext.restartScanCamera", onUiThread = true)
    public void resumeScanPreview(MsiContext msiContext) {
        Object[] objArr = {msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14272746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14272746);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callScanCameraApi("CameraContext.restartScanCamera", null, createApiCallback(msiContext, null));
        }
    }

    @MsiApiMethod(name = "CameraContext.setZoom", request = SetZoomParam.class, onUiThread = true)
    public void setZoom(SetZoomParam setZoomParam, MsiContext msiContext) {
        Object[] objArr = {setZoomParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11082330)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11082330);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.setZoom", setZoomParam, createApiCallback(msiContext, null));
        }
    }

    @MsiApiMethod(name = "CameraContext.startRecord", request = StartRecordParam.class, response = StartRecordResp.class, onUiThread = true)
    @MsiApiPermission(apiPermissions = "Microphone")
    public void startRecord(StartRecordParam startRecordParam, MsiContext msiContext) {
        Object[] objArr = {startRecordParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15725837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15725837);
            return;
        }
        // Default recording quality when the caller gave none
        if (CameraFileUtils.isZoomFixEnabled()) {
            // When CameraFileUtils.isZoomFixEnabled() is true, a null quality becomes 6. For
            // example, a request with no quality and the flag on reaches the view with quality 6.
            StartRecordParam.MtParam mtParam = startRecordParam._mt;
            if (mtParam.quality == null) {
                mtParam.quality = 6;
            }
        } else {
            // Otherwise a null quality becomes 1. In both branches _mt is read without a null
            // check, so it must already be set. A quality the caller supplied is left untouched.
            StartRecordParam.MtParam mtParam2 = startRecordParam._mt;
            if (mtParam2.quality == null) {
                mtParam2.quality = 1;
            }
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            // The request now holds a non-null quality, so the view never sees an empty one.
            cameraView.callNormalCameraApi("CameraContext.startRecord", startRecordParam, createApiCallback(msiContext, StartRecordResp.class));
        }
    }

    @MsiApiMethod(name = "CameraContext.stopRecord", request = StopRecordParam.class, response = StopRecordResp.class, onUiThread = true)
    public void stopRecord(StopRecordParam stopRecordParam, MsiContext msiContext) {
        Object[] objArr = {stopRecordParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7712295)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7712295);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.stopRecord", stopRecordParam, createApiCallback(msiContext, StopRecordResp.class));
        }
    }

    @MsiApiMethod(name = "CameraContext.takePhoto", request = TakePhotoParam.class, response = TakePhotoResponse.class, onUiThread = true)
    public void takePhoto(TakePhotoParam takePhotoParam, MsiContext msiContext) {
        Object[] objArr = {takePhotoParam, msiContext};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4505712)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4505712);
            return;
        }
        CameraView cameraView = getCameraView(msiContext);
        if (cameraView != null) {
            cameraView.callNormalCameraApi("CameraContext.takePhoto", takePhotoParam, createApiCallback(msiContext, TakePhotoResponse.class));
        }
    }

    /**
     * The contract the camera view uses to report the outcome of a single API call. The only
     * implementation here sends both outcomes straight to MsiContext.
     */
    public interface ApiCallback<T> {
        void onError(String message, ApiErrors apiErrors);

        void onSuccess(T t);
    }

    /**
     * Builds a new callback on each call, bound to that call's MsiContext, so replies from
     * different calls go to their own contexts. responseClass only fixes the type parameter T. The
     * value given to onSuccess is passed on as it is, with no conversion. When PatchProxy takes
     * over, the object it returns is used instead.
     */
    public <T> ApiCallback createApiCallback(final MsiContext msiContext, Class<T> responseClass) {
        Object[] objArr = {msiContext, responseClass};
        ChangeQuickRedirect changeQuickRedirect = CameraApi.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1123966) ? (ApiCallback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1123966) : new ApiCallback<T>() {
            @Override
            public void onSuccess(T t) {
                msiContext.onSuccess(t);
            }

            @Override
            public void onError(String message, ApiErrors apiErrors) {
                msiContext.onError(message, apiErrors);
            }
        };
    }
}
