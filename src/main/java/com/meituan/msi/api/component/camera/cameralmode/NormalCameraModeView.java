/*
 * Runs the picture-and-video camera of a camera component on an EdfuCameraView, with the
 * controller calling back into onOpened and onError. Properties arrive through startCamera and
 * updateCamera, which store the param and push flash, picture size and zoom to the camera whenever
 * one is open; onOpened applies them again to each newly opened camera. The camera field is the
 * shared gate: every CameraContext call that needs the device goes through openedCamera and fails
 * with the last recorded error while that field is null. Recording state lives in recorder and
 * videoName, which are set only once a recording has started and are cleared by stopRecord or
 * closeCamera; window detach and page pause or destroy call closeCamera.
 */
package com.meituan.msi.api.component.camera.cameralmode;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraInfo;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraFileUtils;
import com.meituan.msi.api.component.camera.CameraModeView;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraStopEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.TorchMode;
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
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.provider.FileProvider2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The normal (picture and video) camera of a camera component, on the system camera through the edfu camera
 * view: previews while on screen, takes photos and records videos into the container's temp directory, zooms and
 * sets the flash as the properties and the CameraContext calls say. A camera failure goes to the page as
 * camera.onError and to each later call that needs the camera.
 */
public class NormalCameraModeView extends EdfuCameraView implements CameraModeView, LifecycleComponent, CameraDevice.StateCallback {
    /**
     * Page-side id of the component, parsed from originViewId; it stays -1 when that is empty and
     * is put on every event.
     */
    public int viewId = -1;
    /**
     * Latest properties, replaced by each updateCamera call and read by applyToCamera.
     */
    public CameraParam param;
    public final FileProvider2 provider;
    public final EventDispatcher dispatcher;
    /**
     * Non-null only between onOpened and either closeCamera or a facing change.
     */
    public Camera camera;
    public CameraInfo cameraInfo;
    /**
     * Code and message of the last failure, which openedCamera reports while no camera is open;
     * before any failure they say the camera is not open.
     */
    public int cameraErrorCode = -1;
    public String cameraError = "camera is not open";
    /**
     * Set by pausePreview so that a photo taken while paused does not restart the preview; cleared
     * by resumePreview and onOpened.
     */
    public boolean previewPaused;
    /**
     * Non-null exactly while a recording runs; its file is videoName in the temp directory.
     */
    public MediaRecorder recorder;
    public String videoName;
    public PageLifecycleAdapter pageLifecycleCallback;

    /** The camera permission was asked for before this view is made, so the guard is not used here. */
    public NormalCameraModeView(Context context, CameraParam param, FileProvider2 provider, EventDispatcher dispatcher,
                                PermissionGuard permissionGuard) {
        super(context);
        if (!TextUtils.isEmpty(param.originViewId)) {
            viewId = Integer.valueOf(param.originViewId);
        }
        this.param = param;
        this.provider = provider;
        this.dispatcher = dispatcher;
        // Routes the controller's open and error callbacks to onOpened and onError below.
        getCameraController().setStateCallback(this);
        // Without _mt the token is null.
        getCameraController().setCameraToken(param._mt == null ? null : param._mt.sceneToken);
        getCameraController().setActive(true);
    }

    @Override
    public boolean startCamera(CameraParam param) {
        // Properties are applied first, so facing and ratio are set before the preview starts; the
        // method always returns true.
        updateCamera(param);
        startPreview();
        return true;
    }

    /** Camera (devicePosition or _mt.cameraId), preview ratio, then flash, picture size and zoom of the open camera. */
    @Override
    public boolean updateCamera(CameraParam param) {
        this.param = param;
        CameraParam.MtParam mt = param._mt;
        // The default facing comes from devicePosition: "front" selects the front camera, and
        // anything else, null included, selects the back one.
        int facing = "front".equals(param.devicePosition) ? FACING_FRONT : FACING_BACK;
        // A numeric _mt.cameraId below the camera count overrides devicePosition with that
        // camera's facing. For example, cameraId "1" on a two-camera device takes camera 1's
        // facing, while "2" or "a" is ignored.
        if (mt != null && !TextUtils.isEmpty(mt.cameraId) && TextUtils.isDigitsOnly(mt.cameraId)
                && Integer.parseInt(mt.cameraId) < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Integer.parseInt(mt.cameraId), info);
            facing = info.facing;
        }
        // Only an "x:y" ratio made of two digit runs is used: "16:9" becomes AspectRatio.of(16,
        // 9), while "16/9" or null keeps the current ratio.
        if (mt != null && mt.ratio != null && mt.ratio.matches("\\d+:\\d+")) {
            String[] xy = mt.ratio.split(":");
            getCameraController().setAspectRatio(AspectRatio.of(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        }
        // Clearing camera on a facing change makes applyToCamera return at once; the settings
        // reach the new camera when onOpened calls applyToCamera.
        if (facing != getFacing()) {
            // The open camera is released and the other one opened.
            camera = null;
        }
        setFacing(facing);
        applyToCamera();
        return true;
    }

    /**
     * Pushes flash and picture size into the open camera's parameters, then zoom through the
     * controller; with no open camera it does nothing, and onOpened applies the settings later.
     */
    private void applyToCamera() {
        Camera cam = camera;
        if (cam == null) {
            return;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            // The flash is set only when the camera lists that mode; "torch" on a camera without a
            // torch leaves the flash unchanged.
            String flash = flashModeOf(TorchMode.fromString(param.flash));
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flash)) {
                params.setFlashMode(flash);
            }
            String pictureSize = param._mt == null ? null : param._mt.pictureSize;
            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            // A requested size such as "1920x1080" is applied only when it exactly matches a
            // supported width x height; an unknown size changes nothing.
            for (int i = 0; pictureSize != null && sizes != null && i < sizes.size(); i++) {
                if (pictureSize.equals(sizes.get(i).width + "x" + sizes.get(i).height)) {
                    params.setPictureSize(sizes.get(i).width, sizes.get(i).height);
                }
            }
            cam.setParameters(params);
        } catch (RuntimeException e) {
            onError(-5, "set camera parameters failed: " + e.getMessage());
        }
        // Zoom is applied even after a parameter failure, but only when it is above 0, so an
        // absent or zero zoom leaves the current zoom.
        if (param._mt != null && param._mt.zoom > 0) {
            getCameraController().setZoom(param._mt.zoom);
        }
    }

    /**
     * OFF and any other mode both map to FLASH_MODE_OFF.
     */
    private static String flashModeOf(TorchMode mode) {
        switch (mode) {
            case AUTO:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case ON:
                return Camera.Parameters.FLASH_MODE_ON;
            case TORCH:
                return Camera.Parameters.FLASH_MODE_TORCH;
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    @Override
    public void onOpened(Object camera, CameraInfo cameraInfo) {
        // Stores the device, resets the pause flag and applies the current properties again, then
        // tells the page the camera is ready, with the controller's maximum zoom cast to an int.
        this.camera = (Camera) camera;
        this.cameraInfo = cameraInfo;
        previewPaused = false;
        applyToCamera();
        if (dispatcher != null) {
            CameraReadyEvent event = new CameraReadyEvent(viewId);
            event.maxZoom = (int) getCameraController().getMaxZoom();
            dispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The stored code and message are what later calls receive from openedCamera while no
        // camera is open; the page is told at once through camera.onError.
        cameraErrorCode = code;
        cameraError = msg;
        if (dispatcher != null) {
            CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, msg);
            dispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    /** The open camera; otherwise the camera's last error goes to the callback and null is returned. */
    private Camera openedCamera(CameraApi.ApiCallback<?> callback) {
        // Callers must return when this gives null, because the callback has already been answered
        // with the stored error under 58999.
        Camera cam = camera;
        if (cam == null) {
            callback.onError(cameraError, new ApiErrors(cameraErrorCode, 58999));
        }
        return cam;
    }

    /** Closes the camera, dropping a recording in progress; the page learns why. */
    public void closeCamera(String reason) {
        // A running recording is released without stop and its partial file deleted, so no video
        // is returned for it.
        if (recorder != null) {
            recorder.release();
            recorder = null;
            new File(provider.getTempDir(), videoName).delete();
        }
        // The stop event is sent only when a camera was open, so a detach followed by page destroy
        // sends a single event.
        boolean wasOpen = camera != null;
        camera = null;
        stopPreview();
        if (wasOpen && dispatcher != null) {
            CameraStopEvent event = new CameraStopEvent(viewId);
            event.reason = reason;
            dispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    /** Takes a picture ("high", "normal" or "low" JPEG quality) into the temp directory. */
    public void takePhoto(TakePhotoParam takePhotoParam, final CameraApi.ApiCallback<TakePhotoResponse> callback) {
        Camera cam = openedCamera(callback);
        if (cam == null) {
            return;
        }
        String quality = takePhotoParam == null ? null : takePhotoParam.quality;
        try {
            Camera.Parameters params = cam.getParameters();
            // JPEG quality is 100 for "high", 60 for "low" and 85 for anything else, "normal" and
            // null included. It is set before takePicture so that it applies to this shot.
            params.setJpegQuality("high".equals(quality) ? 100 : "low".equals(quality) ? 60 : 85);
            cam.setParameters(params);
            cam.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera taken) {
                    // Taking a picture stops the preview.
                    if (!previewPaused) {
                        // Restarts the preview unless pausePreview stopped it, so a paused preview
                        // stays paused.
                        taken.startPreview();
                    }
                    // The photo gets a unique .jpg name in the temp directory; if the write fails,
                    // the callback gets 20001 and no path.
                    String name = CameraFileUtils.createUniqueName(".jpg");
                    try (FileOutputStream out = new FileOutputStream(CameraFileUtils.buildFilePath(provider.getTempDir(), name))) {
                        out.write(data);
                    } catch (IOException e) {
                        callback.onError("save photo failed: " + e.getMessage(), ApiErrors.fromCode(20001));
                        return;
                    }
                    TakePhotoResponse response = new TakePhotoResponse();
                    response.tempImagePath = provider.getTempFilePath(name);
                    callback.onSuccess(response);
                }
            });
        } catch (RuntimeException e) {
            // A failure while setting the quality or starting the capture is answered with -6
            // under 58999.
            callback.onError("take photo failed: " + e.getMessage(), new ApiErrors(-6, 58999));
        }
    }

    /** Records from the camera and the microphone at the given CamcorderProfile quality (or high when the camera has none of it). */
    public void startRecord(StartRecordParam startRecordParam, CameraApi.ApiCallback<StartRecordResp> callback) {
        Camera cam = openedCamera(callback);
        if (cam == null) {
            return;
        }
        // Only one recording runs at a time; a second startRecord fails with 20001 and leaves the
        // first one running.
        if (recorder != null) {
            callback.onError("is recording", ApiErrors.fromCode(20001));
            return;
        }
        // A quality the camera has no CamcorderProfile for falls back to QUALITY_HIGH; for
        // example, 6 (1080p) on a camera without 1080p records at high.
        int quality = startRecordParam._mt.quality;
        if (!CamcorderProfile.hasProfile(cameraInfo.cameraId, quality)) {
            quality = CamcorderProfile.QUALITY_HIGH;
        }
        String name = CameraFileUtils.createUniqueName(".mp4");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            String path = CameraFileUtils.buildFilePath(provider.getTempDir(), name);
            // The camera is unlocked so MediaRecorder can use it, and the calls follow
            // MediaRecorder's required order: sources before the profile, output file before
            // prepare, and prepare before start.
            cam.unlock();
            mediaRecorder.setCamera(cam);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(cameraInfo.cameraId, quality));
            mediaRecorder.setOrientationHint(cameraInfo.orientation);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On any failure the recorder is released and the camera locked again for the view's
            // own use, and recorder stays null.
            mediaRecorder.release();
            cam.lock();
            callback.onError("start record failed: " + e.getMessage(), ApiErrors.fromCode(20001));
            return;
        }
        // State is stored only after start succeeds, so stopRecord and closeCamera only ever see a
        // running recording.
        recorder = mediaRecorder;
        videoName = name;
        callback.onSuccess(new StartRecordResp());
    }

    public void stopRecord(StopRecordParam stopRecordParam, CameraApi.ApiCallback<StopRecordResp> callback) {
        MediaRecorder mediaRecorder = recorder;
        if (mediaRecorder == null) {
            callback.onError("not recording", ApiErrors.fromCode(20001));
            return;
        }
        // Clears recorder before stopping, so a second stopRecord answers "not recording" even
        // when this stop fails.
        recorder = null;
        RuntimeException failure = null;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, for example when stop
            // comes right after start; the failure is held until cleanup is done.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            failure = e;
        } finally {
            // The recorder is always released, and the camera is relocked only if it is still
            // open, since closeCamera may already have cleared it.
            mediaRecorder.release();
            if (camera != null) {
                camera.lock();
            }
        }
        if (failure != null) {
            // A failed stop deletes the file, so no broken video stays in the temp directory.
            new File(provider.getTempDir(), videoName).delete();
            callback.onError("stop record failed: " + failure.getMessage(), ApiErrors.fromCode(20001));
            return;
        }
        StopRecordResp response = new StopRecordResp();
        response.tempVideoPath = provider.getTempFilePath(videoName);
        callback.onSuccess(response);
    }

    /** Succeeds when the file is a video the device can read. */
    public void checkIfVideoIsValid(CheckIfVideoIsValidParam checkParam, CameraApi.ApiCallback callback) {
        // Container paths are resolved to a real path first; a null param, an empty result or a
        // missing file fails with 20001 before any parsing.
        String path = checkParam == null ? null : provider.getRealPath(checkParam.filePath);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            callback.onError("video not found: " + (checkParam == null ? null : checkParam.filePath), ApiErrors.fromCode(20001));
            return;
        }
        boolean valid;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A file counts as valid when its metadata reports a video track; an unreadable file
            // throws and counts as invalid.
            valid = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            valid = false;
        } finally {
            try {
                // An exception thrown by release is swallowed, so it cannot turn a found result
                // into an error.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // Nothing more to free.
            }
        }
        if (valid) {
            callback.onSuccess(null);
        } else {
            callback.onError("video is invalid: " + checkParam.filePath, ApiErrors.fromCode(20001));
        }
    }

    public void getAvailablePictureSizes(CameraApi.ApiCallback callback) {
        Camera cam = openedCamera(callback);
        if (cam == null) {
            return;
        }
        GetAvailablePictureSizeeResponse response = new GetAvailablePictureSizeeResponse();
        response.pictureSizes = new ArrayList<>();
        // Each supported size is listed as width "x" height, in the order the camera gives them.
        for (Camera.Size size : cam.getParameters().getSupportedPictureSizes()) {
            response.pictureSizes.add(size.width + "x" + size.height);
        }
        callback.onSuccess(response);
    }

    /**
     * Needs no open camera: ids run from 0 to the camera count minus 1, so two cameras give "0"
     * and "1".
     */
    public void getCameraIds(CameraApi.ApiCallback callback) {
        GetCameraIdsResponse response = new GetCameraIdsResponse();
        response.cameraIds = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            response.cameraIds.add(String.valueOf(i));
        }
        callback.onSuccess(response);
    }

    /** Aspect ratios of the preview sizes, each once. */
    public void getSupportedRatios(CameraApi.ApiCallback callback) {
        Camera cam = openedCamera(callback);
        if (cam == null) {
            return;
        }
        GetSupportedRatiosResp response = new GetSupportedRatiosResp();
        response.ratios = new ArrayList<>();
        for (Camera.Size size : cam.getParameters().getSupportedPreviewSizes()) {
            AspectRatio ratio = AspectRatio.of(size.width, size.height);
            String text = ratio.getX() + ":" + ratio.getY();
            // Ratio texts already in the list are skipped, and the first-seen order is kept.
            if (!response.ratios.contains(text)) {
                response.ratios.add(text);
            }
        }
        callback.onSuccess(response);
    }

    public void hasTorch(CameraApi.ApiCallback callback) {
        Camera cam = openedCamera(callback);
        if (cam == null) {
            return;
        }
        List<String> modes = cam.getParameters().getSupportedFlashModes();
        JsonObject response = new JsonObject();
        // True only when the supported flash modes include torch; a camera that lists no flash
        // modes gives false.
        response.addProperty("hasTorch", modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH));
        callback.onSuccess(response);
    }

    /** Stops the preview, keeping the camera; CameraApi answers the call. */
    public void pausePreview(CameraApi.ApiCallback callback) {
        // Does nothing without an open camera; the flag stops takePhoto from restarting the
        // preview.
        if (camera != null) {
            camera.stopPreview();
            previewPaused = true;
        }
    }

    /** Starts the preview stopped by pausePreview; CameraApi answers the call. */
    public void resumePreview(CameraApi.ApiCallback callback) {
        if (camera != null) {
            camera.startPreview();
            previewPaused = false;
        }
    }

    public void setZoom(SetZoomParam setZoomParam, CameraApi.ApiCallback callback) {
        // Requires an open camera; the zoom goes to the controller as given.
        if (openedCamera(callback) == null) {
            return;
        }
        getCameraController().setZoom(setZoomParam.zoom);
        callback.onSuccess(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the preview only if it is not already running, so re-attaching does not start it
        // twice.
        if (!getPreviewStart()) {
            startPreview();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window closes the camera and drops any recording in progress.
        closeCamera("view detached");
    }

    @Override
    public PageLifecycleAdapter getPageLifecycleCallback() {
        // Created once and reused, so every caller gets the same adapter; pause and destroy close
        // the camera, while resume only restarts the preview.
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new PageLifecycleAdapter() {
                @Override
                public void onPagePaused(int pageId, PageInfo2 pageInfo) {
                    closeCamera("page Paused");
                }

                @Override
                public void onPageResume(int pageId, PageInfo2 pageInfo) {
                    startPreview();
                }

                @Override
                public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
                    closeCamera("page destroyed");
                }
            };
        }
        return pageLifecycleCallback;
    }
}
