/*
 * Runs a full-screen camera scanning screen that decodes codes from the live preview or from a
 * picked album image and passes accepted results to a result handler. Entry configuration arrives
 * through applyConfig and sets the scan type, album button, format filter and manual mode.
 * initMaskView wires the overlay views and computes the viewfinder rectangle that showViewfinder
 * and positionTipView reuse later. Each decoded frame goes through handleDecodeResult, where the
 * format filter and the processing flag let one result through until resumeScanDelayed clears the
 * flag and restarts scanning. Album picks come back through onActivityResult to the album view,
 * then through AlbumResultListener into QrProcessor.
 */
package com.meituan.android.scan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.base.util.StatisticsHelper;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.edfu.mbar.view.ScanBaseActivity;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.android.scan.constract.ScanCallback2;
import com.meituan.android.scan.constract.ScanErrorCallback;
import com.meituan.android.scan.constract.ScanParams;
import com.meituan.android.scan.constract.ScanResultCallback;
import com.meituan.android.scan.constract.ScanStateCallback;
import com.meituan.android.scan.constract.ScanView;
import com.meituan.android.scan.entrance.ScanEntranceHelper;
import com.meituan.android.scan.qrlogic.QrProcessor;
import com.meituan.android.scan.qrlogic.ScanResultHandler;
import com.meituan.android.scan.utils.DialogUtil;
import com.meituan.android.scan.utils.ScanConfigFactory;
import com.meituan.android.scan.utils.ScanResultFilter;
import com.meituan.android.scan.view.AlbumView;
import com.meituan.android.scan.view.FullScreenAnim;
import com.meituan.android.scan.view.LoadingDialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArSupportCaptureActivity extends ScanBaseActivity
        implements ScanCallback2,
                   ScanStateCallback,
                   ScanView,
                   ScanResultCallback,
                   ScanErrorCallback {

    static {
        PaladinFacade.recordId(-594261413299712644L);
    }

    /**
     * Computed once in initMaskView. showViewfinder and positionTipView read it later;
     * positionTipView does nothing while it is still null.
     */
    public Rect viewfinderRect;

    public ImageView flashlightButton;
    public TextView qrTipView;

    public FullScreenAnim viewfinderAnim;

    public AlbumResultListener resultListener;

    /**
     * Taken in onCreate before super.onCreate, so it also covers the base class's setup time.
     */
    public long startTime;

    /**
     * Mirrors the torch state. isFlashOn refreshes it, and onResume resets it to false.
     */
    public boolean flashOn;

    /**
     * Set each time an album image comes back, just before QrProcessor receives its path.
     */
    public long lastResultTime;

    /**
     * Filled by applyConfig. With a null config they keep the Java defaults: 0, false and null.
     */
    public int scanType;
    public boolean albumEnabled;
    public boolean tipShown;
    public boolean filterEnabled;
    public String hintText;
    public ArrayList<String> allowedFormats;
    public boolean manualMode;

    /**
     * Gate for one result at a time. handleDecodeResult sets it, and resumeScanDelayed is the only
     * place shown that clears it.
     */
    public boolean processing;
    public QrProcessor qrProcessor;
    public ScanResultHandler scanResultHandler;

    public AlbumView albumView;
    public AlertDialog errorDialog;

    @Override
    public void onDecodeResult(DecodeResult rawResult) {
        handleDecodeResult(rawResult);
    }

    @Override
    public void handleDecodeResult(DecodeResult rawResult) {
        if (rawResult == null) return;
        rawResult.getText().trim();
        rawResult.recordScan();
        if (!ScanResultFilter.accept(filterEnabled, allowedFormats, rawResult.getFormat())) return;
        if (processing) return;
        // Set before handing off, so a second frame decoded during processing is ignored. Scanning
        // stays blocked until resumeScanDelayed runs.
        processing = true;
        scanResultHandler.process(scanType, manualMode, rawResult);
    }

    @Override
    public void stopViewfinderAnim() {
        if (viewfinderAnim != null) viewfinderAnim.stop();
    }

    @Override
    public void showRecognitionError() {
        // Prevents stacked dialogs when several recognition failures arrive while one dialog is
        // still visible.
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        AlertDialog dialog =
                DialogUtil.showDialog(
                        this,
                        getString(R.string.recognition_error),
                        getString(R.string.dialog_positive),
                        new DialogUtil.DialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm and cancel both clear the processing flag and restart
                                // scanning after 10 ms. Either way, the error does not leave the
                                // scanner blocked.
                                ArSupportCaptureActivity.this.resumeScanDelayed(10);
                            }

                            @Override
                            public void onCancel() {
                                ArSupportCaptureActivity.this.resumeScanDelayed(10);
                            }
                        });
        // The dialog is built either way, but it is only kept, shown and logged while the activity
        // is alive. This uses the override below, which also counts a destroyed activity as
        // finishing.
        if (!isFinishing()) {
            errorDialog = dialog;
            dialog.show();

            Map<String, Object> params = new HashMap<>();
            params.put("type", "1001");
            StatisticsHelper.modelViewEvent("b_group_d2q8qas1_mv", params)
                    .setCid("c_9y81noj")
                    .send();
        }
    }

    public Rect computeViewfinderRect() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point measure = new Point();
        display.getSize(measure);

        // full screen width, 46.5% of the height, starting at 20.4% from the top
        Point viewfinder = new Point();
        // On a 1080x1920 display this gives a height of 892 (1920 x 0.465 = 892.8, truncated) and
        // a top of 391 (1920 x 0.204 = 391.68). That yields bottom 1283, left 0 and right 1080.
        viewfinder.set(measure.x, (int) (measure.y * 0.465));

        int top = (int) (measure.y * 0.204);
        int bottom = top + viewfinder.y;
        // Centres the box horizontally. Because the width equals the screen width, left is always
        // 0.
        int left = (measure.x - viewfinder.x) / 2;
        int right = left + viewfinder.x;

        Rect rect = new Rect();
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        return rect;
    }

    @Override
    public int getLayoutId() {
        return PaladinFacade.recordResult(R.layout.activity_mbar_ar_support_capture);
    }

    @Override
    public void initMaskView(View maskLayout) {
        viewfinderAnim = (FullScreenAnim) maskLayout.findViewById(R.id.viewfinder_view);
        // The rectangle is stored in the field as well as handed to the animation view, so the tip
        // view can be placed below it later.
        viewfinderRect = computeViewfinderRect();
        viewfinderAnim.setFrame(viewfinderRect);

        ImageView back = (ImageView) maskLayout.findViewById(R.id.iv_back);
        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        flashlightButton = (ImageView) maskLayout.findViewById(R.id.iv_flashlight);
        flashlightButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("type", "1001");
                        StatisticsHelper.clickEvent("b_group_o7oa0iw8_mc", params)
                                .setCid("c_9y81noj")
                                .send();

                        if (camera != null) {
                            try {
                                Camera.Parameters parameters = camera.getParameters();
                                // The requested mode is the opposite of the current state, which
                                // isFlashOn reads from the base class. That call also refreshes
                                // the icon before the change.
                                parameters.setFlashMode(isFlashOn() ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                            } catch (RuntimeException e) {
                                // The camera refused the mode; the button keeps showing the actual state.
                            }
                            // Reads the state back after the attempt, so the icon, the content
                            // description and flashOn match what the camera accepted, even if
                            // setParameters threw.
                            isFlashOn();
                        }
                    }
                });
        // Looked up on the activity, not on maskLayout. albumView must be non-null before onCreate
        // attaches the album listener to it.
        albumView = (AlbumView) findViewById(R.id.iv_album_view);

        PackageManager pm = this.getPackageManager();
        // On devices without a flash, the torch button is removed entirely rather than disabled.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        }
        qrTipView = (TextView) maskLayout.findViewById(R.id.mlens_qr_tip);
        // Starts hidden. positionTipView makes it visible once it has a viewfinder rectangle.
        qrTipView.setVisibility(View.GONE);
    }

    public final void showViewfinder() {
        // Depends on albumEnabled from applyConfig, so the album button reflects the entry
        // configuration each time the screen resumes.
        if (albumEnabled) {
            albumView.setVisibility(View.VISIBLE);
        } else {
            albumView.setVisibility(View.GONE);
        }
        viewfinderAnim.setVisibility(View.VISIBLE);
        viewfinderAnim.start(viewfinderRect);
    }

    public final void resumeScanDelayed(int ms) {
        // Cleared right away rather than inside the delayed task, so a result decoded after the
        // delay is accepted. The task skips startScanning if the activity has finished in the
        // meantime.
        processing = false;
        new Handler()
                .postDelayed(
                        new Runnable() {
                            public void run() {
                                if (!isFinishing()) startScanning();
                            }
                        },
                        ms);
    }

    public final void positionTipView() {
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) qrTipView.getLayoutParams();

        if (viewfinderRect == null) {
            return;
        }
        // Places the tip 140 px below the viewfinder. With the 1080x1920 example, bottom 1283
        // gives a top margin of 1423.
        int top = viewfinderRect.bottom + 140;
        lp.topMargin = top;
        qrTipView.setLayoutParams(lp);
        qrTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyConfig(ScanParams config) {
        if (config != null) {
            scanType = config.scanType;
            albumEnabled = config.albumEnabled;
            tipShown = config.tipShown;
            filterEnabled = config.filterEnabled;
            hintText = config.hintText;
            allowedFormats = config.allowedFormats;
            manualMode = config.manualMode;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setScanConfig(
                new com.meituan.android.edfu.mbar.util.ScanConfig.ScanConfigBuilder()
                        .setOptions(ScanConfigFactory.createDefault())
                        .build());
        // Captured before super.onCreate runs.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // Entrance handling gets this activity as its callback, and that is how applyConfig can
        // receive the scan parameters.
        new ScanEntranceHelper(this).handleEntrance(savedInstanceState, getIntent(), this);
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        // Renames the page for statistics and turns off automatic page-view and page-disappear
        // events, so the screen reports only the events sent explicitly here.
        Statistics.resetPageName(pageInfoKey, "c_9y81noj");
        Statistics.disableAutoPV(pageInfoKey);
        Statistics.disableAutoPD(pageInfoKey);
        qrProcessor = new QrProcessor(this);
        scanResultHandler = new ScanResultHandler(this);
        resultListener = new AlbumResultListener(this);
        // The listener is created after qrProcessor, because onAlbumResult forwards each picked
        // path to qrProcessor.
        albumView.setResultListener(resultListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewfinder();
        positionTipView();
        // Each resume resets the torch mirror and shows the off icon, regardless of what the
        // camera reported before the pause.
        flashOn = false;
        flashlightButton.setImageResource(PaladinFacade.recordResult(R.drawable.mlens_flashlight_off));
    }

    @Override
    public void onDestroy() {
        // The animation is stopped before the base class is torn down. The processor is released
        // after the base class's onDestroy.
        stopViewfinderAnim();
        super.onDestroy();
        qrProcessor.release();
    }

    @Override
    public boolean isFlashOn() {
        // Has side effects: each call updates the button's icon, its accessibility text and the
        // flashOn field to match the base class's reading.
        boolean isOn = super.isFlashOn();
        flashlightButton.setContentDescription(
                getString(isOn ? R.string.mtscan_turn_off_flash_button : R.string.mtscan_turn_on_flash_button));
        flashlightButton.setImageResource(PaladinFacade.recordResult(isOn ? R.drawable.mlens_flashlight_on : R.drawable.mlens_flashlight_off));
        flashOn = isOn;
        return isOn;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result handling is bracketed by begin and end calls on the privacy helper. The album
        // view sees every result, and it gets the chance to pick out its own request.
        PrivacyAopHelper.begin();
        super.onActivityResult(requestCode, resultCode, data);
        if (albumView != null) {
            albumView.handleActivityResult(requestCode, resultCode, data);
        }
        PrivacyAopHelper.end();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class AlbumResultListener implements AlbumView.AlbumResultCallback {

        public WeakReference<Activity> activityRef;

        public AlbumResultListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAlbumResult(String path) {
            // Times the album path and passes this activity to the processor as the callback for
            // results and dialogs.
            lastResultTime = System.currentTimeMillis();
            qrProcessor.processAlbumImage(path, ArSupportCaptureActivity.this);
        }

        @Override
        public void onFail(String errorMsg) {}
    }

    @Override
    public void showLoadingDialog() {
        // Both loading helpers work through the platform fragment manager, so they pair only if
        // they are called on the same activity.
        LoadingDialogHelper.show(getFragmentManager());
    }

    @Override
    public void hideLoadingDialog() {
        LoadingDialogHelper.hide(getFragmentManager());
    }

    /**
     * isDestroyed exists only from API 17. Combining it with isFinishing makes the delayed restart
     * and the error dialog stop once the activity is destroyed, not just when it is finishing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean isFinishing() {
        return super.isFinishing() || isDestroyed();
    }

    @Override
    public void showNoQrDialog() {
        // Message dialogs for the album flow, one for an image with no code and one for an image
        // that failed to load. Both offer a single confirm button.
        DialogUtil.showMessageDialog(
                this,
                getString(R.string.qrcode_dialog_msg_no_qrcode),
                getString(R.string.qrcode_dialog_btn_sure));
    }

    @Override
    public void showLoadFailDialog() {
        DialogUtil.showMessageDialog(
                this,
                getString(R.string.qrcode_dialog_msg_load_fail),
                getString(R.string.qrcode_dialog_btn_sure));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
