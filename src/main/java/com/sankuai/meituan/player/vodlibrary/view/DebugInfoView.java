/*
 * Shows a panel of video player diagnostics that refreshes itself: device model, app version, CPU
 * and memory use, and values read from a map that a DebugInfoGetter supplies. The constructor
 * inflates the layout, binds the text views and schedules a refresh tick on a main-thread Handler
 * 200 ms later. Each tick gathers data on a background executor, posts the map back to the main
 * thread for refreshViews, and schedules the next tick. stop() and restart() cancel everything
 * queued on the handler, and restart() then starts the cycle again after 200 ms.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtliveqos.utils.CpuUtils;

import java.util.Map;
import java.util.concurrent.Executor;

public class DebugInfoView extends FrameLayout {
    /**
     * Static, so every DebugInfoView shares this one executor for its collection work.
     */
    private final static Executor EXECUTOR = Jarvis.newSingleThreadExecutor("mtvod_debug_stat");
    private int refreshIntervalMs;
    private Handler handler;
    private DebugInfoGetter debugInfoGetter;
    private Runnable refreshTask;

    private TextView modelView;
    private TextView appVersionView;
    private TextView sdkVersionView;
    private TextView playerTypeView;
    private TextView urlView;
    private TextView streamTypeView;
    private TextView cpuMemView;
    private TextView videoCacheSizeView;
    private TextView metaView;
    private TextView mvqView;
    private TextView vDecView;
    private TextView aDecView;
    private TextView playerIdView;
    private TextView playerStateView;
    private TextView errorCodeView;
    private TextView firstFrameCostView;
    private TextView frozenInfoView;
    private TextView cacheInfoView;
    private TextView downloadSpeedView;
    private TextView downloadTypeView;
    private TextView seekCostView;

    private String appVersionName = "";
    private String deviceModel = "";
    /**
     * The returned map must be non-null and must accept put, because the refresh task adds a CPU
     * and memory entry to it.
     */
    public interface DebugInfoGetter {
        Map<String, Object> getDebugInfo();
    }

    public DebugInfoView(@NonNull Context context) {
        super(context);
        refreshIntervalMs = 2000;
        // A null or empty version name, or any throwable from the lookup, leaves "unknown".
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            if (TextUtils.isEmpty(appVersionName) || appVersionName.length() <= 0) {
                appVersionName = "unknown";
            }
        } catch (Throwable throwable) {
            appVersionName = "unknown";
        }

        deviceModel = Build.MODEL;

        // Inflates the layout into this view, so the findViewById calls below must come after this
        // line.
        LayoutInflater.from(context).inflate(R.layout.mt_vod_debug_view, this);
        // Bound to the main looper, so runnables posted from the executor thread update views on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        modelView = findViewById(R.id.model);
        appVersionView = findViewById(R.id.appVersion);
        sdkVersionView = findViewById(R.id.sdkVersion);
        playerTypeView = findViewById(R.id.playerType);
        urlView = findViewById(R.id.url);
        streamTypeView = findViewById(R.id.streamType);
        cpuMemView = findViewById(R.id.cpuMem);
        videoCacheSizeView = findViewById(R.id.video_cache_size);
        metaView = findViewById(R.id.meta);
        mvqView = findViewById(R.id.mvq);
        vDecView = findViewById(R.id.vDec);
        aDecView = findViewById(R.id.aDec);
        playerIdView = findViewById(R.id.playerId);
        playerStateView = findViewById(R.id.playerState);
        errorCodeView = findViewById(R.id.errorCode);
        firstFrameCostView = findViewById(R.id.firstFrameCost);
        frozenInfoView = findViewById(R.id.frozenInfo);
        cacheInfoView = findViewById(R.id.cacheInfo);
        downloadSpeedView = findViewById(R.id.downloadSpeed);
        downloadTypeView = findViewById(R.id.downloadType);
        seekCostView = findViewById(R.id.seekCost);
        // Collects the debug info off the main thread, shows it on the main thread and reschedules itself.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Copied to a local so the null check and the call use the same reference,
                        // even if setDebugInfoGetter replaces the field in the meantime.
                        final DebugInfoGetter debugInfoGetter = DebugInfoView.this.debugInfoGetter;
                        if (debugInfoGetter != null) {
                            final Map<String, Object> debugInfo = debugInfoGetter.getDebugInfo();
                            Debug.MemoryInfo myMemInfo = new Debug.MemoryInfo();
                            Debug.getMemoryInfo(myMemInfo);
                            // Total PSS in kilobytes, which gives an entry such as "CPU:<usage>,
                            // MEM:85432KB".
                            long totalPss = myMemInfo.getTotalPss();
                            debugInfo.put("DEBUG_INFO_CPU_MEM", "CPU:" + CpuUtils.getCpuUsage() + ", MEM:" + totalPss + "KB");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshViews(debugInfo);
                                }
                            });
                        }
                        // This is outside the null check, so the loop keeps ticking while no
                        // getter is set and starts showing data once one is set. The 2000 ms delay
                        // counts from the end of collection, not from the start of the previous
                        // tick.
                        handler.postDelayed(refreshTask, 2000L);
                    }
                });


            }
        };
        handler.postDelayed(refreshTask, 200);
    }

    /**
     * Clears every pending callback and message on this handler, including the queued refreshTask
     * and any refreshViews post that has not run yet.
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns "none" when the map is null or the key is absent or maps to null, and otherwise
     * returns the value's toString().
     */
    private String getInfoText(Map<String, Object> data, String key) {
        if (data == null) return "none";
        Object value = data.get(key);
        if (value != null) {
            return value.toString();
        } else {
            return "none";
        }
    }

    /**
     * Clearing the queue before posting means repeated calls still leave a single chain of
     * refreshTask rather than several.
     */
    public void restart() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(refreshTask, 200);
        }
    }

    /**
     * Runs on the main thread. A null map leaves all views unchanged.
     */
    private void refreshViews(final Map<String, Object> debugInfo) {
        if (debugInfo == null) return;
        modelView.setText(deviceModel);
        appVersionView.setText(appVersionName);
        sdkVersionView.setText(getInfoText(debugInfo, "DEBUG_INFO_SDK_VERSION"));
        playerTypeView.setText(getInfoText(debugInfo, "DEBUG_INFO_PLAYERTYPE"));
        urlView.setText(getInfoText(debugInfo, "DEBUG_INFO_URL"));
        streamTypeView.setText(getInfoText(debugInfo, "DEBUG_INFO_VIDEO_TYPE"));
        cpuMemView.setText(getInfoText(debugInfo, "DEBUG_INFO_CPU_MEM"));
        videoCacheSizeView.setText(getInfoText(debugInfo, "DEBUG_INFO_VIDEO_CACHE_SIZE_BYTE"));
        // Joins two entries into one line, so when both keys are missing it shows "none, none".
        metaView.setText(getInfoText(debugInfo, "DEBUG_INFO_METADATA") + ", " + getInfoText(debugInfo, "DEBUG_INFO_TRANSLABEL"));
        mvqView.setText(getInfoText(debugInfo, "DEBUG_INFO_MVQ"));
        vDecView.setText(getInfoText(debugInfo, "DEBUG_INFO_VDEC_INFO"));
        aDecView.setText(getInfoText(debugInfo, "DEBUG_INFO_ADEC_INFO"));
        playerIdView.setText(getInfoText(debugInfo, "DEBUG_INFO_PLAYER_ID"));
        playerStateView.setText(getInfoText(debugInfo, "DEBUG_INFO_PLAYER_STATUS"));
        errorCodeView.setText(getInfoText(debugInfo, "DEBUG_INFO_PLAYER_ERROR"));
        firstFrameCostView.setText(getInfoText(debugInfo, "DEBUG_INFO_FIRST_SCREEN"));
        frozenInfoView.setText(getInfoText(debugInfo, "DEBUG_INFO_BUFFERING"));
        cacheInfoView.setText(getInfoText(debugInfo, "DEBUG_INFO_CACHE_INFO"));
        downloadSpeedView.setText(getInfoText(debugInfo, "DEBUG_INFO_DOWNLOAD_SPEED"));
        downloadTypeView.setText(getInfoText(debugInfo, "DEBUG_INFO_DOWNLOAD_TYPE"));
        seekCostView.setText(getInfoText(debugInfo, "DEBUG_INFO_SEEK_COST"));
        // New text can change the size of the views, so a layout pass is requested.
        requestLayout();
    }

    /**
     * This can be set at any time, and the next tick uses it. Passing null stops updates but keeps
     * the loop running.
     */
    public void setDebugInfoGetter(DebugInfoGetter debugInfoGetter) {
        this.debugInfoGetter = debugInfoGetter;
    }
}
