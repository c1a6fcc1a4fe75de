/*
 * Runs the scan-mode camera component on top of ScanCodeView. It turns CameraParam options into a
 * ScanConfig and a torch state, and it opens the camera only once the Camera permission for the
 * scene token is granted. Decode results become OnScanCodeEvent objects sent through the
 * EventDispatcher. The scanning flag is shared by the API calls, the result callback and the
 * window and page lifecycle hooks: it is set before a decode starts and cleared when a result
 * arrives. Decoding then resumes only when keepScanning is on.
 */
package com.meituan.msi.api.component.camera.scanmode;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.meituan.android.edfu.mbar.camera.decode.MBarResult;
import com.meituan.android.edfu.mbar.camera.decode.impl.TorchStatus;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.view.ScanCodeView;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.component.camera.CameraApi;
import com.meituan.msi.api.component.camera.CameraModeView;
import com.meituan.msi.api.component.camera.CameraParam;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraOnErrorEvent;
import com.meituan.msi.api.component.camera.cameralmode.options.TorchMode;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraReadyEvent;
import com.meituan.msi.api.component.camera.cameralmode.event.CameraStopEvent;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.privacy.permission.PermissionGuard;
import com.meituan.msi.provider.FileProvider2;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * 扫码模式view控制
 */
public class CameraScanView extends ScanCodeView implements LifecycleComponent, CameraModeView, ScanCodeView.OnHandleScanResultListener {

    static {
        PaladinFacade.recordId(5830719928390276354L);
    }

    /**
     * Stays -1 unless the param carries a non-empty originViewId, and it is attached to every
     * event this view dispatches.
     */
    public int viewId = -1;

    /**
     * startScan and scheduleNextScan check this flag so they do not start a second decode while
     * one is pending; onScanResult clears it.
     */
    public boolean scanning = false; // 当前是否扫码中

    public boolean keepScanning = false; // 扫描到码后是否继续扫描

    /**
     * Null until the first onTorchChanged callback; setupFlashLight treats null the same as a
     * torch that is off.
     */
    public TorchStatus torchStatus; // 闪光灯状态

    public String sceneToken; // 授权token

    public EventDispatcher dispatcher;

    public PermissionGuard permissionManager;

    // 扫码模式下的生命周期监听
    public PageLifecycleListener pageLifecycleCallback;
    public FileProvider2 provider;

    public CameraScanView(Context context, CameraParam param, FileProvider2 provider, EventDispatcher dispatcher, PermissionGuard permissionManager) {
        super(context);

        // originViewId is parsed as a decimal int; a null or empty id leaves viewId at -1.
        if (!TextUtils.isEmpty(param.originViewId)) {
            viewId = Integer.valueOf(param.originViewId);
        }
        // sceneToken must be assigned before updateCamera below, because applyConfig copies it
        // into the ScanConfig.
        this.sceneToken = param._mt != null ? param._mt.sceneToken : null;
        this.provider = provider;
        this.dispatcher = dispatcher;
        this.permissionManager = permissionManager;
        this.setOnHandleScanResult(this);
        updateCamera(param);
    }

    /**
     * A new builder is used on every call, so any option not set here falls back to the builder's
     * default instead of keeping an earlier value. Without _mt only the scene token and flash are
     * applied, and keepScanning keeps its previous value. Returns false only for a null param,
     * which changes nothing.
     */
    public final boolean applyConfig(CameraParam param) {
        if (param == null) {
            return false;
        }
        CameraParam.MtParam options = param._mt;
        ScanConfig.ScanConfigBuilder builder = new ScanConfig.ScanConfigBuilder();
        builder.setSceneToken(sceneToken);
        if (options != null) {
            builder.setDarkOpen(options.isDarkOpen)
                    .setAutoZoomerOpen(options.isAutoZoomerOpen)
                    .setZoomRestoreOpen(options.isZoomRestoreOpen)
                    .setMultiCodeScanTrigger(options.multiCodeScanTrigger)
                    .setMaxNumber(options.maxNumber)
                    .setMultiFrameNumber(options.multiFrameNumber);
            applyScanFormat(options, builder);
            applyScanRect(options, builder);
            keepScanning = options.keepScanning;
        }

        setConfig(builder.build());
        // Flash is applied whether or not _mt is present.
        setupFlashLight(param.flash);
        return true;
    }

    /**
     * Maps scanFormat to the builder: 1 gives type 1, 2 gives type 2, 3 gives type 0 with subtype
     * 1, and 4 gives type 0 with subtype 2. Any other value, including 0, gives type 0 and sets no
     * subtype.
     */
    public static void applyScanFormat(CameraParam.MtParam options, ScanConfig.ScanConfigBuilder builder) {
        int scanFormat = options.scanFormat;

        if (scanFormat == 1) {
            builder.setScanType(1);
        } else if (scanFormat == 2) {
            builder.setScanType(2);
        } else if (scanFormat == 3) {
            builder.setScanType(0);
            builder.setScanSubType(1);
        } else if (scanFormat == 4) {
            builder.setScanType(0);
            builder.setScanSubType(2);
        } else {
            builder.setScanType(0);
        }
    }

    /**
     * Toggles only when the requested mode differs from the cached state. TORCH or ON toggles when
     * the status is unknown or off, and OFF toggles only when the status is known to be on. Any
     * other mode, or OFF with an unknown status, leaves the torch alone.
     */
    private void setupFlashLight(String torchFlashMode) {
        TorchMode isOpen = TorchMode.fromString(torchFlashMode);
        if ((torchStatus == null && (isOpen == TorchMode.TORCH || isOpen == TorchMode.ON))
                || (torchStatus != null && !torchStatus.isOn() && (isOpen == TorchMode.TORCH || isOpen == TorchMode.ON))
                || (torchStatus != null && torchStatus.isOn() && (isOpen == TorchMode.OFF))) {
            toggleTorch();
        }
    }

    /**
     * An invalid or missing rect is replaced by the unit rect (0,0)-(1,1), so the builder always
     * receives a scan rect.
     */
    public final void applyScanRect(CameraParam.MtParam options, ScanConfig.ScanConfigBuilder builder) {
        if (isValidScanRect(options.scanRect)) {
            builder.setScanRect(options.scanRect);
        } else {
            builder.setScanRect(new RectF(0f, 0f, 1f, 1f));
        }
    }

    /**
     * The rect is in fractions of the frame: edges must lie in 0..1 with right > left and bottom >
     * top. For example (0.2,0.2,0.8,0.8) passes, while (0.5,0,0.5,1) fails because it has zero
     * width.
     */
    public final boolean isValidScanRect(RectF scanRect) {
        if (scanRect == null) {
            return false;
        }
        return scanRect.left >= 0f && scanRect.top >= 0f
                && scanRect.bottom > scanRect.top && scanRect.right > scanRect.left
                && scanRect.bottom <= 1f && scanRect.right <= 1f;
    }

    public final void checkPermissionAndStart() {
        // 有授权权限了，按照普通方式启动
        if (PermissionGuard.isGranted(getContext(), "Camera", sceneToken)) {
            openCamera();
        } else {
            // The context is cast to Activity here, so this path requires the view to be created
            // with an Activity context.
            permissionManager.requestPermissions((Activity) getContext(), new String[]{"Camera"}, sceneToken,
                    (scope, permission, grantResults, scene) -> {
                        if (PermissionGuard.allGranted(grantResults)) {
                            openCamera();
                        } else {
                            dispatchPermissionDenied();
                        }
                    });
        }
    }

    /**
     * Closes the camera only and leaves the scanning flag as it is; onDetachedFromWindow clears it
     * separately.
     */
    public final void stopScanning() {
        closeCamera();
    }

    @Override
    public boolean startCamera(CameraParam param) {
        applyConfig(param);
        return true;
    }

    @Override
    public boolean updateCamera(CameraParam param) {
        applyConfig(param);
        return true;
    }

    /**
     * The callback succeeds even when a decode was already running and nothing new was started.
     */
    public void startScan(CameraApi.ApiCallback callback) {
        if (!scanning) {
            scanning = true;
            startDecode();
        }
        callback.onSuccess(null);
    }

    public void stopScan(CameraApi.ApiCallback callback) {
        stopScanning();
        callback.onSuccess(null);
    }

    /**
     * Reports the boolean returned by toggleTorch, so each call flips the torch before answering.
     */
    public void getFlashLight(CameraApi.ApiCallback<FlashLightResp> callback) {
        boolean isTorchOpen = toggleTorch();
        FlashLightResp resp = new FlashLightResp();
        resp.isTorchOpen = isTorchOpen;
        callback.onSuccess(resp);
    }

    /**
     * The callback succeeds right away, before any permission prompt has been answered.
     */
    public void restartScan(CameraApi.ApiCallback callback) {
        if (scanning) {
            stopScanning();
        }
        checkPermissionAndStart();
        callback.onSuccess(null);
    }

    public final void dispatchPermissionDenied() {
        if (dispatcher != null) {
            CameraOnErrorEvent event = new CameraOnErrorEvent(viewId, "permission denied");
            dispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    /**
     * Posting defers the restart until the current result handling has returned. The flag is set
     * inside the runnable, so a result arriving before it runs still sees scanning false.
     */
    public void scheduleNextScan() {
        if (keepScanning && !scanning) {
            // 通过 post 延后到消息队列中再继续扫描
            this.post(new Runnable() {
                @Override
                public void run() {
                    scanning = true;
                    startDecode();
                }
            });
        }
    }

    @Override
    public void onScanResult(DecodeResult result) {
        if (scanning) {
            scanning = false;
        }

        // A null result sends no event but can still restart decoding.
        if (result == null) {
            scheduleNextScan();
            return;
        }
        String text = result.getText();
        int imgHeight = result.imageHeight; // 待识别的图片高度
        int imgWidth = result.imageWidth; // 待识别的图片宽度
        ArrayList<OnScanCodeEvent.MultiCodeResult> multiCodeResults = null;
        int[] mbarResultCoordinate = null;
        boolean isMulti = result.multiCode;//是否是多条码场景
        int qrCodeStatus = result.getStatus();

        // Per-code details are collected only for multi-code results with at least one entry;
        // otherwise multiCodeResults and the coordinates stay null in the event.
        if (isMulti && !CollectionUtils.isEmpty(result.results)) {
            multiCodeResults = new ArrayList<>();
            for (int i = 0, size = result.results.size(); i < size; i++) {
                MBarResult mBarResult = result.results.get(i);
                OnScanCodeEvent.MultiCodeResult detectInfos = new OnScanCodeEvent.MultiCodeResult();
                detectInfos.x0 = mBarResult.x0;
                detectInfos.y0 = mBarResult.y0;
                detectInfos.x1 = mBarResult.x1;
                detectInfos.y1 = mBarResult.y1;
                detectInfos.confidence = mBarResult.confidence;
                detectInfos.isNative = mBarResult.isNative;
                detectInfos.type = mBarResult.type;
                detectInfos.result = mBarResult.result;
                multiCodeResults.add(detectInfos);

                // 多条扫码情况下，返回第一条码的位置大小信息
                if (i == 0) {
                    mbarResultCoordinate = mapResultBounds(imgHeight, imgWidth, mBarResult);
                    if (TextUtils.isEmpty(text)) {
                        text = mBarResult.result;
                    }
                }
            }
        }

        if (dispatcher != null) {
            OnScanCodeEvent.MTParam param = new OnScanCodeEvent.MTParam();
            param.imgHeight = imgHeight;
            param.imgWidth = imgWidth;
            param.text = text;
            param.isMultiCodeScan = isMulti;
            param.multiCodeResult = multiCodeResults;

            OnScanCodeEvent event = new OnScanCodeEvent(viewId,
                    String.valueOf(qrCodeStatus), text, "Unicode", mbarResultCoordinate, param);
            dispatcher.dispatchEvent(event.getEventName(), event);
        }

        // Runs after dispatch so listeners see the result before any next decode is scheduled.
        scheduleNextScan();
    }

    /**
     * Maps a code box from image pixels to view pixels and returns {left, top, width, height}. The
     * image is scaled to fill the view's aspect ratio, with the padding split evenly on the
     * shorter axis. Example: image 1000x2000 (ratio 0.5) and view 1080x1920 (ratio 0.5625) take
     * the first branch, with scaledWidth 1125 and offsetX 62.5. A box at x0=100, y0=500 that is
     * 200 wide and 300 tall maps to left 156, top 480, width 192 and height 288.
     */
    public final int[] mapResultBounds(int imgHeight, int imgWidth, MBarResult mBarResult) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float contentWidth = Math.abs(mBarResult.x1 - mBarResult.x0);
        float contentHeight = Math.abs(mBarResult.y1 - mBarResult.y0);
        int[] location;
        float bitmapAspectRatio = (float) imgWidth / (float) imgHeight;
        float viewAspectRatio = (float) viewWidth / (float) viewHeight;

        if (bitmapAspectRatio < viewAspectRatio) {
            float scaledHeight = (float) imgHeight;
            // The 1.0 floors keep the divisions below from using a zero or fractional scale.
            if (scaledHeight < 1.0F) {
                scaledHeight = 1.0F;
            }

            float scaledWidth = viewAspectRatio * scaledHeight;
            if (scaledWidth < 1.0F) {
                scaledWidth = 1.0F;
            }
            double offsetX = (scaledWidth - (float) imgWidth) * 0.5;
            double candidateAnchorX = mBarResult.x0 + offsetX;
            int left = (int) (candidateAnchorX / scaledWidth * (float) viewWidth);
            int top = (int) (mBarResult.y0 / (float) imgHeight * (float) viewHeight);
            int rectW = (int) (contentWidth / scaledWidth * (float) viewWidth);
            int rectH = (int) (contentHeight / scaledHeight * (float) viewHeight);
            location = new int[]{left, top, rectW, rectH};

        } else {

            float scaledWidth = (float) imgWidth;
            if (scaledWidth < 1.0F) {
                scaledWidth = 1.0F;
            }

            float scaledHeight = scaledWidth / viewAspectRatio;
            if (scaledHeight < 1.0F) {
                scaledHeight = 1.0F;
            }
            int left = (int) (mBarResult.x0 / (float) imgWidth * (float) viewWidth);
            double offsetY = (scaledHeight - (float) imgHeight) * 0.5;
            double candidateAnchorY = mBarResult.y0 + offsetY;
            int top = (int) (candidateAnchorY / scaledHeight * (float) viewHeight);
            int rectW = (int) (contentWidth / scaledWidth * (float) viewWidth);
            int rectH = (int) (contentHeight / scaledHeight * (float) viewHeight);
            location = new int[]{left, top, rectW, rectH};
        }
        return location;
    }

    /**
     * Caches the status for setupFlashLight and forwards its on/off state as an
     * OnSwitchTorchEvent.
     */
    @Override
    public void onTorchChanged(TorchStatus torchStatus) {
        this.torchStatus = torchStatus;
        if (dispatcher != null) {
            OnSwitchTorchEvent event = new OnSwitchTorchEvent(viewId, torchStatus.isOn());
            dispatcher.dispatchEvent(event.getEventName(), event);
        }
    }

    @Override
    public PageLifecycleAdapter getPageLifecycleCallback() {
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new PageLifecycleListener();
        }
        return pageLifecycleCallback;
    }

    /**
     * Pause closes the camera and reports the stop, resume re-runs the permission check and
     * reopens it, and destroy releases the camera.
     */
    public class PageLifecycleListener extends PageLifecycleAdapter {
        @Override
        public void onPagePaused(int pageId, PageInfo2 pageInfo) { // 扫码界面被其他界面覆盖时
            stopScanning();
            if (dispatcher != null) {
                CameraStopEvent event = new CameraStopEvent(viewId);
                event.reason = "page Paused";
                dispatcher.dispatchEvent(event.getEventName(), event);
            }
        }

        @Override
        public void onPageStop(int pageId, PageInfo2 pageInfo) {
            super.onPageStop(pageId, pageInfo);
        }

        @Override
        public void onPageDestroy(int pageId, PageInfo2 pageInfo) {
            releaseCamera();
        }

        @Override
        public void onPageResume(int pageId, PageInfo2 pageInfo) {
            checkPermissionAndStart();
        }
    }

    /**
     * scanning is set before the camera starts so that a startScan call arriving now does not
     * start a second decode; the ready event is sent without waiting for the permission result.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scanning = true;
        checkPermissionAndStart();

        if (dispatcher != null) {
            CameraReadyEvent cameraReadyEvent = new CameraReadyEvent(viewId);
            cameraReadyEvent.viewId = viewId;
            dispatcher.dispatchEvent(cameraReadyEvent.getEventName(), cameraReadyEvent);
        }
    }

    /**
     * Clears scanning so a later attach or startScan can begin a new decode.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScanning();
        scanning = false;
    }

}
