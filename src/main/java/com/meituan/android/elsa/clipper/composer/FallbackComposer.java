/*
 * Wraps a ComposerTask and registers itself as its listener, forwarding events to the caller's
 * listener. On a hardware decode or encode error code, it turns that hardware path off and records
 * this in CipStorageProvider's static state. It then reports a metric and restarts the same
 * compose. composing stays true across retries until success, cancellation or a failure it does
 * not retry; prepare blocks on that flag. The recorded state changes later starts: hardware decode
 * is off while CipStorageProvider.enabled is false, and hardware encode is off for each width key
 * marked false.
 */
package com.meituan.android.elsa.clipper.composer;

import android.content.Context;
import android.os.Build;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.utils.CipStorageProvider;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.elsa.clipper.composer.intf.ClipperComposer;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.intf.clipper.ClipperListener;

import java.util.HashMap;

/**
 * Fallback工程，负责在合成失败时回退到其他编码器.
 *
 */
public class FallbackComposer implements ClipperComposer, ClipperListener {

    private static final String TAG = "ElsaClipper_";

    private ClipperListener listener;
    private ComposerTask composer;
    /**
     * True from start until the final result or cancellation; it is not cleared between fallback
     * retries.
     */
    private volatile boolean composing;
    private Object lock = new Object();
    private CodecConfig codecConfig;
    private String sourcePath;
    /**
     * Compose width as a string, e.g. "1080", used to build the featureFlags key
     * "1080_resolution".
     */
    private String resolutionKey;
    private Context context;

    public FallbackComposer(Context context) {
        composer = new ComposerTask(context);
        composer.setListener(this);
        this.context = context;
    }

    @Override
    public void start(String sourcePath) {
        composing = true;
        resolutionKey = String.valueOf(ComposeUtils.getComposeWidth(sourcePath));
        // Hardware decode is turned off whenever CipStorageProvider.enabled is false.
        if (codecConfig != null && codecConfig.enable_hw_decodec) {
            if (!CipStorageProvider.enabled) {
                codecConfig.enable_hw_decodec = false;
            }
        }

        // Only when hardware encode is requested and a flag exists for this width does the stored
        // value replace it. A stored false turns encode off, and a stored true leaves it on.
        if (codecConfig != null && codecConfig.enable_hw_encodec
                && CipStorageProvider.featureFlags.get(resolutionKey + "_resolution") != null) {
            codecConfig.enable_hw_encodec = CipStorageProvider.featureFlags.get(resolutionKey + "_resolution");
        }
        this.sourcePath = sourcePath;
        composer.setCodecConfig(codecConfig);

        composer.start(sourcePath);
    }

    @Override
    public void prepare() {
        if (!composing) {
            return;
        }
        // Waits through all fallback restarts until composing is cleared; the loop rechecks it
        // after each wake or 10 s timeout.
        while (composing) {
            synchronized (lock) {
                try {
                    this.lock.wait(10000);
                } catch (InterruptedException ee) {
                    LogFacade.logError(TAG, "FallbackComposer", ee);
                }
            }
        }
    }

    @Override
    public void stop() {
        composer.stop();
    }

    @Override
    public void release() {
        composer.release();
    }

    @Override
    public boolean isRunning() {
        return composing;
    }

    @Override
    public void configure(CodecConfig codecConfig, ElsaClipperOverlay outputConfig) {
        this.codecConfig = codecConfig;
        composer.configure(codecConfig,outputConfig);
    }

    @Override
    public void setListener(ClipperListener listener) {
        this.listener = listener;
    }


    @Override
    public void onExportFinished(boolean succ, int code, String outputPath, long costTime) {
        // Code 0 is success: it is forwarded and the compose ends.
        if (code == 0) {
            if (listener != null) {
                listener.onExportFinished(succ,code,outputPath,costTime);
            }

            synchronized (lock) {
                composing = false;
                lock.notifyAll();
            }
            return;
        }

        // Decode is checked before encode. Both checks require the switch to still be on, so after
        // a fallback turns a switch off, the same range cannot trigger it again. Example: -2500
        // with hardware decode on retries in software decode.
        if (isHardDecodeError(code)) {
            LogFacade.logInfo(TAG, "FallbackComposer", "hard decode error, fall back!");
            codecConfig.enable_hw_decodec = false;
            CipStorageProvider.enabled = false;
            composer.setCodecConfig(codecConfig);
            // Called from the compose thread inside the finish callback; doCompose has already
            // cleared running, and start posts a fresh compose message to the same thread.
            composer.start(sourcePath);
            reportCodecFail("1");
            return;
        }

        if (isHardEncodeError(code)) {
            LogFacade.logInfo(TAG, "FallbackComposer", "hard encode error, fall back!");
            codecConfig.enable_hw_encodec = false;
            // Marks this width so later starts at the same width skip hardware encode.
            CipStorageProvider.featureFlags.put(resolutionKey + "_resolution", false);
            composer.setCodecConfig(codecConfig);
            composer.start(sourcePath);
            reportCodecFail("2");
            return;
        }

        // Any other code, or an error whose hardware switch is already off, ends the compose and
        // is forwarded unchanged.
        synchronized (lock) {
            composing = false;
            lock.notifyAll();
        }

        if (listener != null) {
            listener.onExportFinished(succ,code,outputPath,costTime);
        }
    }

    @Override
    public void onOutputPath(String path) {
        if (listener != null) {
            listener.onOutputPath(path);
        }
    }

    @Override
    public void onExportCancelled() {
        if (listener != null) {
            listener.onExportCancelled();
        }
        synchronized (lock) {
            composing = false;
            lock.notifyAll();
        }

    }

    @Override
    public void onProgressChanged(int progress) {
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    private boolean isHardDecodeError(int code) {
        boolean enableHW = codecConfig != null && codecConfig.enable_hw_decodec;
        // Decode error range is -2999 to -2000 inclusive, e.g. -2000 matches and -3000 does not.
        return enableHW && code > -3000 && code <= -2000;
    }

    private boolean isHardEncodeError(int code) {
        boolean enableHW = codecConfig != null && codecConfig.enable_hw_encodec;
        // Encode error range is -3999 to -3000 inclusive.
        return enableHW && code > -4000 && code <= -3000;
    }

    /**
     * Records a hardware codec failure metric with value 0, tagged with brand_model, the type ("1"
     * decode, "2" encode) and the width key.
     */
    private void reportCodecFail(String type) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("MODEL", Build.BRAND + '_' + Build.MODEL);
        extra.put("CODEC_FAIL_TYPE", type);

        extra.put("CODEC_FAIL_RESOLUTION", resolutionKey);

        ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra(
                "elsaclipper_hw_codec_fail", 0.0f, extra);
    }

}
