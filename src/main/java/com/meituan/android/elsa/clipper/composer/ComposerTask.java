/*
 * Runs one video compose through the native VideoEditorWrapper on its own HandlerThread, while a
 * main-thread ticker reports progress once a second. configure must come first: it creates the
 * thread, handler, encoder and ticker, and it prepares a per-process cache directory in
 * codecConfig. start sets running, initialises the encoder and posts the compose message.
 * doCompose then runs on the compose thread, clears running under lock and wakes any thread
 * blocked in prepare or stop. release queues encoder teardown and thread shutdown behind any
 * pending compose.
 */
package com.meituan.android.elsa.clipper.composer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.ClipperConfig;
import com.meituan.android.elsa.clipper.composer.intf.ClipperComposer;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.LoadAction;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.constants.ClipperConstants;
import com.meituan.elsa.intf.clipper.ClipperListener;
import com.meituan.elsa.video.jni.VideoEditorWrapper;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;

/**
 * 压缩任务，运行在一个独立的线程中.
 *
 */
public class ComposerTask implements ClipperComposer {

    private static final String TAG = "ElsaClipper_";
    /**
     * Message codes handled by ComposerHandler on the compose thread.
     */
    private static final int MSG_COMPOSE_VIDEO = 2;
    private static final int MSG_RELEASE_RESOURCES = 3;

    private ElsaClipperOverlay outputConfig;
    private HandlerThread composeThread;
    private Handler handler;
    private VideoEditorWrapper encoder;

    private ProgressTask progressTask;
    /**
     * Set true by start and cleared by doCompose under lock; it is read from other threads by
     * stop, prepare and the progress ticker, hence volatile.
     */
    private volatile boolean running;
    /**
     * Monitor that doCompose notifies when a compose ends, waking waiters in stop and prepare.
     */
    private Object lock = new Object();
    private String outputPath;

    private ClipperListener clipperListener;
    private CodecConfig codecConfig;
    private Context appContext;
    /**
     * Pid at which the cache sweep last ran. It starts at zero on each instance, so the first
     * initCacheFile call on an instance always sweeps.
     */
    private int lastPid;

    public ComposerTask(Context context) {
        // Only the application context is kept; it serves cache paths, the device-level lookup and
        // broadcasts.
        appContext = context.getApplicationContext();
    }

    @Override
    public void stop() {
        LogFacade.logVerbose(TAG, "ComposerTask", "stop");
        // Without a running compose, stop returns without firing onExportCancelled.
        if (!running) {
            LogFacade.logDebug(TAG, "ComposerTask", "not started");
            return;
        }

        progressTask.stop();
        // The native stop call runs on a background executor so this thread can go straight on to
        // wait for doCompose to finish.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                encoder.stopGenerateVideo();
            }
        });
        if (running) {
            synchronized (lock) {
                try {
                    // The wait is bounded at 3000 ms; onExportCancelled fires after the wait
                    // whether or not doCompose has signalled.
                    lock.wait(3000);
                } catch (InterruptedException ee) {
                    LogFacade.logError(TAG, "ComposerTask", ee);
                }
            }
        }

        if (clipperListener != null) {
            clipperListener.onExportCancelled();
        }

    }

    @Override
    public void configure(CodecConfig codecConfig, ElsaClipperOverlay outputConfig) {
        // Logs getIndex and getX under the labels width and height.
        LogFacade.logVerbose(TAG, "ComposerTask", "init, width:" + outputConfig.getIndex() + " ,height:" + outputConfig.getX());
        this.codecConfig = codecConfig;
        this.outputConfig = outputConfig;

        // Each configure call creates a new thread, handler, encoder and ticker.
        composeThread = new HandlerThread("compose");
        composeThread.start();
        handler = new ComposerHandler(composeThread.getLooper());

        encoder = new VideoEditorWrapper();
        progressTask = new ProgressTask(new Handler(Looper.getMainLooper()));

        // initCacheFile writes into codecConfig, so codecConfig must not be null here when a
        // context is present.
        initCacheFile();
    }

    @Override
    public void prepare() {

        LogFacade.logVerbose(TAG, "ComposerTask", "waitFinish");
        if (!running) {
            return;
        }

        // Loops because wait can return on its 10 s timeout or spuriously; it exits only once
        // doCompose has cleared running.
        while(running) {
            synchronized (lock) {
                try {
                    lock.wait(10000);
                } catch (InterruptedException ee) {
                    LogFacade.logError(TAG, "ComposerTask", ee);
                }
            }
        }

    }

    @Override
    public void release() {
        LogFacade.logVerbose(TAG, "ComposerTask", "release");
        // Before configure there is no handler, so release is a no-op.
        if (handler == null) {
            return;
        }
        // Queued behind any pending compose message, so the encoder is released only after a
        // compose on the same thread returns.
        handler.sendEmptyMessage(MSG_RELEASE_RESOURCES);
    }

    @Override
    public void start(String outputPath) {
        LogFacade.logVerbose(TAG, "ComposerTask", "start");
        this.outputPath = outputPath;
        // Set before the message is posted so isRunning and prepare see the compose as started at
        // once. This also re-arms running when a retry calls start from a finish callback.
        this.running = true;

        LogFacade.logVerbose(TAG, "ComposerTask", "enable_hw_encodec:" + codecConfig.enable_hw_encodec
                +", enable_hw_decodec:" + codecConfig.enable_hw_decodec);
        // encoder.init runs on the caller's thread; only generateComposeVideo runs on the compose
        // thread.
        encoder.init(codecConfig);

        handler.sendEmptyMessage(MSG_COMPOSE_VIDEO);
    }

    @Override
    public void setListener(ClipperListener listener) {
        this.clipperListener = listener;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void setCodecConfig(CodecConfig codecConfig) {
        this.codecConfig = codecConfig;
    }

    private void reportProgress() {
        // Ticks that arrive after the compose has ended report nothing.
        if (clipperListener == null || !running) {
            return;
        }

        double progress = getProgress();
        // Scales the fraction to a truncated percentage, e.g. 0.456 becomes 45.
        clipperListener.onProgressChanged((int)(progress * 100));
    }

    private double getProgress() {
        return encoder.getComposeProgress();
    }

    private void doCompose() {
        if (clipperListener != null) {
            clipperListener.onOutputPath(outputPath);
        }
        // Removes any existing file at the overlay's path before encoding.
        String path = outputConfig.getFilePath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        LogFacade.logVerbose(TAG, "ComposerTask", "=== outputPath:" + path);
        if (ClipperConfig.isEnabled()) {
            Intent intent = new Intent("elsaDumpProtocol");
            intent.putExtra("protocol", outputPath);
            appContext.sendBroadcast(intent);
        }

        long timeStart = System.currentTimeMillis();

        // Ticks begin before the blocking native call, so progress updates arrive while it runs.
        progressTask.start2();
        // The adjusted overlay is stored back into the field, so a later start on this instance
        // begins from it.
        outputConfig = adjustOutputConfig(codecConfig);
        LogFacade.logVerbose(TAG, "ComposerTask", "compose out width:" + outputConfig.getIndex() + " ,height:" + outputConfig.getX());
        int ret = encoder.generateComposeVideo(outputPath, outputConfig);
        LogFacade.logVerbose(TAG, "ComposerTask", "compose result:" + ret);
        progressTask.stop();
        LogFacade.logVerbose(TAG, "ComposerTask", "执行完毕progressTask.stop");
        // Clearing running and notifying under the lock wakes prepare and stop. This happens
        // before the finish callback, so a listener that calls start again is not undone.
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }

        // A result of -14 produces no onExportFinished. Every other result, including nonzero
        // ones, is reported with the success flag true plus the code.
        if (ret != -14) {
            if (clipperListener != null) {
                clipperListener.onExportFinished(true, ret, outputConfig.getFilePath(), System.currentTimeMillis() - timeStart);
            }
        }
    }

    private void releaseResources() {
        encoder.release();
        // quitSafely lets messages already due run before the looper ends.
        composeThread.quitSafely();
    }

    // 进程、文件匹配
    private void initCacheFile() {
        if (appContext == null) {
            return;
        }
        LogFacade.logVerbose(TAG, "ComposerTask", "initCacheFile: begin");
        int pid = Process.myPid();
        String pidStr = String.valueOf(pid);

        File rootPath = CIPStorageCenter.requestExternalFilePath(appContext, ClipperConstants.clipperTag, "elsa_cache");
        File subDir = new File(rootPath, pidStr);

        // 同一进程内仅运行一次
        if (rootPath.exists() && rootPath.isDirectory()) {
            File[] files = rootPath.listFiles();
            // listFiles returns null when listing fails, and the sweep is then skipped. Otherwise
            // every entry except the current pid's directory is deleted.
            if (pid != lastPid && files != null) {
                lastPid = pid;
                for (File file : files) {
                    if (!pidStr.equals(file.getName())) {
                        LoadAction.deleteFile(file);
                    }
                }
            }
        } else {
            boolean success = rootPath.mkdirs();
            if (!success) {
                LogFacade.logVerbose(TAG, "ComposerTask", "initCacheFile: mkdir fail.");
                // If the root cannot be created, resources_save_dir is left unchanged.
                return;
            }
        }

        if (!subDir.exists()) {
            subDir.mkdirs();
        }

        codecConfig.resources_save_dir = subDir.getAbsolutePath();
        LogFacade.logVerbose(TAG, "ComposerTask", "initCacheFile: end");

    }

    /**
     * Returns the overlay unchanged when either argument is null, when both hardware switches are
     * on, or when the device level is HIGH. Otherwise it caps the output at 720p.
     */
    private ElsaClipperOverlay adjustOutputConfig(CodecConfig codecConfig) {
        if (outputConfig == null || codecConfig == null) {
            return outputConfig;
        }

        // 两个开关全开的情况下不做策略降级
        if (codecConfig.enable_hw_decodec && codecConfig.enable_hw_encodec) {
            return outputConfig;
        }

        String level = ClipperDeviceUtils.getDeviceLevel(appContext);
        LogFacade.logVerbose(TAG, "ComposerTask", "device level:" + level);
        if ("HIGH".equals(level)) {
            return outputConfig;
        }

        ElsaClipperOverlay config;
        int srcIndex = outputConfig.getIndex(), srcX = outputConfig.getX();
        // 降级为 720p，保持原有横竖方向
        int index = srcIndex < srcX ? 720 : 1280;
        int x = srcIndex < srcX ? 1280 : 720;
        // Only index and x change; Y, file path, height and width are copied over.
        config = new ElsaClipperOverlay.Builder2()
                .setY(outputConfig.getY())
                .setFilePath(outputConfig.getFilePath())
                .setIndex(index)
                .setX(x)
                .setHeight(outputConfig.getHeight())
                .setWidth(outputConfig.getWidth())
                .build();

        return config;
    }

    private class ComposerHandler extends Handler {

        public ComposerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            switch (msg.what) {
                case MSG_COMPOSE_VIDEO:
                    doCompose();
                    break;

                case MSG_RELEASE_RESOURCES:
                    releaseResources();
                    break;
            }

        }
    }

    /**
     * Main-thread ticker that calls reportProgress right away and then every 1000 ms until stop
     * removes the pending tick.
     */
    private class ProgressTask {
        private Runnable tickRunnable;
        private Handler handler;

        public ProgressTask(Handler handler) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    reportProgress();
                    // Reposts unconditionally, so ticks keep coming until stop is called, even
                    // after running is cleared.
                    ProgressTask.this.handler.postDelayed(tickRunnable, 1000);
                }
            };

            this.handler = handler;
        }

        public void start2() {
            handler.post(tickRunnable);
        }

        public void stop() {
            handler.removeCallbacks(tickRunnable);
        }

    }

}
