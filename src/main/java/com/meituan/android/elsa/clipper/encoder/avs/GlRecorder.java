/*
 * Records GL textures into a video, with all encoder and EGL work done on one background looper
 * thread that start() creates. Public calls check the state field (0 idle, 1 starting, 3
 * recording, 4 stopping) and post messages to EncoderHandler, which runs the matching handle
 * method on that thread. Starting builds an EGL context on the MediaCodecRecorder's input surface,
 * shared with the one from setEglContext. Each finishRecording draws the current texture into that
 * surface, and stop stops and releases everything, then quits the looper. setRecordConfig and
 * setEglContext must come before start, and internalCallback moves state forward and passes
 * results to the listener.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.encoder.glrender.EglCore;
import com.meituan.android.elsa.clipper.encoder.glrender.EglWindowSurface;
import com.meituan.android.elsa.clipper.encoder.glrender.GlTexture;
import com.meituan.android.elsa.clipper.encoder.glrender.TextureRenderer;
import com.meituan.android.elsa.clipper.utils.FileUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.recorder.RecordListener;
import com.meituan.elsa.intf.recorder.RecordSession;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 在独立的编码线程上把GL纹理帧编码为视频
 */

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GlRecorder implements Runnable, RecordSession {

    private static final String TAG = "ElsaClipper_";

    static {
        PaladinFacade.recordId(1210087624815174960L);
    }

    /**
     * Created by setRecordConfig and nulled by releaseRecorder after every session or failed
     * start, so each start needs a new setRecordConfig call first.
     */
    private MediaCodecRecorder recorder;

    private File outputFile;
    private RecordListener callback;

    /**
     * Written on the encoder thread in run() and read on caller threads, hence volatile.
     */
    private volatile EncoderHandler handler;
    /**
     * handlerReady and threadRunning are only touched under lock: start() waits on lock until
     * run() has built the handler, and run() clears both once the looper quits.
     */
    private boolean handlerReady;
    private boolean threadRunning;

    /**
     * Read on the encoder thread in doStartRecording, so it must be set before start().
     */
    private EGLContext eglContext;

    private EglCore eglCore;
    private EglWindowSurface windowSurface;
    private TextureRenderer textureRenderer;
    /**
     * Identity 4x4 matrix sent with every frame message, so the texture is drawn with no
     * transform.
     */
    private float[] transformMatrix = new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private Object lock = new Object();

    // 0: idle, 1: starting, 3: recording, 4: stopping
    private volatile int state = 0;

    /**
     * Set on the encoder thread by doStartRecording; handleFrameAvailable drops frames while it is
     * false.
     */
    private boolean recording = false;
    /**
     * Set by reset so that onRecordFinished deletes the output instead of reporting it; start()
     * clears it.
     */
    private boolean cancelled = false;
    /**
     * GL texture drawn into each frame; -1 until a setCameraId message is handled, and set back to
     * -1 by releaseRecorder.
     */
    private int textureId = -1;

    @Override
    public void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
        LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "onEGLContextEnable " + eglContext);
    }

    /**
     * Runs on the encoder thread; state only reaches 3 through onRecordStart here, and a failed
     * recorder start has already gone through onRecordError.
     */
    private void handleStartRecording() {
        LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "handleStartRecording");
        recording = doStartRecording();
        if (!recording) {
            return;
        }

        if (internalCallback != null) {
            internalCallback.onRecordStart();
        }
    }

    /**
     * recorder.stop moves it to status 4 so its release acts, then the EGL objects are torn down;
     * onRecordFinished returns state to 0, and the MSG_SHUTDOWN queued after this message quits
     * the looper.
     */
    private void handleStopRecording() {
        LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "handleStopRecording:");
        if (recorder != null) {
            recorder.stop();
        }

        releaseRecorder();
        if (internalCallback != null) {
            internalCallback.onRecordFinished(outputFile.getAbsolutePath());
        }
    }

    /**
     * The window surface and renderer are released before the EglCore they were made from, and
     * each reference is nulled so a second call does nothing.
     */
    public void releaseRecorder() {
        LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "release elsa render recorder.");
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }

        if (textureRenderer != null) {
            textureRenderer.release(false);
            textureRenderer = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        textureId = -1;
    }

    /**
     * Acts only while recording, because stop ignores other states; cancelled then stays true
     * until the next start clears it.
     */
    @Override
    public void reset() {
        cancelled = true;
        stop();
    }

    /**
     * Invoked on the encoder thread; these methods are what move state to 3 and back to 0.
     */
    private RecordListener internalCallback = new RecordListener() {
        @Override
        public void onRecordStart() {
            LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "onEncoderStarted.");
            if (callback != null) {
                callback.onRecordStart();
            }
            state = 3;
        }

        @Override
        public void onRecordError(int err, String msg) {
            LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "onEncoderError current state is: " + state);
            // stop() acts only in state 3, so an error while starting releases the recorder and
            // shuts the encoder thread down here.
            if (state == 3) {
                stop();
            } else if (state == 1) {
                releaseRecorder();
                handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_SHUTDOWN));
            }
            // msg holds the output path passed by doStartRecording, so the partial file is
            // deleted.
            FileUtils.deleteFile(msg);

            if (callback != null) {
                callback.onRecordError(err, msg);
            }

            // The listener is dropped, so setListener must be called again before a later session
            // can report.
            callback = null;
            state = 0;
        }

        @Override
        public void onRecordFinished(String path) {
            LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "onEncoderFinish cancel record: " + cancelled);
            if (cancelled) {
                FileUtils.deleteFile(path);
                cancelled = false;
            } else {
                if (callback != null) {
                    callback.onRecordFinished(path);
                }
            }

            // Back to idle, which lets setRecordConfig and start run again.
            state = 0;
        }
    };


    /**
     * Only accepted while idle; an existing recorder is reused, and it too ignores the config
     * unless its own status is 0.
     */
    @Override
    public void setRecordConfig(RecordConfig recordConfig) {
        if (state != 0) {
            LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "prepare return record status wrong " + state);
            return;
        }

        // create recorder if needed
        if (recorder == null) {
            recorder = new MediaCodecRecorder();
        }
        recorder.setRecordConfig(recordConfig);
        outputFile = recordConfig.getOutputFile();
        state = 0;
    }

    /**
     * The EGL core, window surface and renderer are made here on the encoder thread, so they are
     * current on the thread that later draws and swaps. A RuntimeException from recorder.start,
     * including a wrapped IOException from configure, is reported with code -1000 and the output
     * path.
     */
    private boolean doStartRecording() {
        if (state != 1) {
            LogFacade.logWithUpload(TAG, "ElsaRenderRecorder", "startRecording: status error " + state, false);
            return false;
        }

        try {
            recorder.start();
        } catch (RuntimeException e) {
            if (internalCallback != null) {
                internalCallback.onRecordError(-1000, outputFile.getAbsolutePath());
            }
            LogFacade.logDebug(TAG, "ElsaRenderRecorder", "prepareEncoder: error: " + e.getLocalizedMessage());
            return false;
        }

        if (recorder != null) {
            eglCore = new EglCore(eglContext, 1);
            windowSurface = new EglWindowSurface(eglCore, recorder.getInputSurface(), true);
            windowSurface.makeCurrent();
            textureRenderer = new TextureRenderer(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
        }

        return true;
    }


    /**
     * Each call queues one frame for the encoder thread to draw textureId into the recorder's
     * input surface; ignored unless recording and the handler exists.
     */
    @Override
    public void finishRecording() {
        if (state != 3) {
            return;
        }

        synchronized (lock) {
            if (!handlerReady) {
                return;
            }
        }
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_FRAME_AVAILABLE, transformMatrix));
    }


    /**
     * The value is used as the GL texture id to draw. Ignored while idle or when unchanged; it
     * goes in arg1 and is applied on the encoder thread, so textureId only changes between frames.
     */
    @Override
    public void setCameraId(int cameraID) {
        if (state == 0) {
            return;
        }

        if (textureId == cameraID) {
            return;
        }

        synchronized (lock) {
            if (!handlerReady) {
                return;
            }
        }
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_ENABLE_PREVIEW, cameraID, 0, null));
    }

    /**
     * state is checked again here because stop may have set 4 after this message was posted.
     */
    private void handleFrameAvailable(float[] transformMatrix) {
        if (state != 3) {
            LogFacade.logWithUpload(TAG, "ElsaRenderRecorder", "handleFrameAvailable: error status " + state, false);
            return;
        }

        if (!recording) {
            return;
        }

        // just stub the time stamp from above
        long presentationTimeNs = 0;
        // 0 goes in; encodeFrame sets the pipeline's presentation time to 0 unless the config is
        // mirrored, and returns the AudioSource clock, which becomes this frame's timestamp.
        presentationTimeNs = recorder.encodeFrame(presentationTimeNs);

        textureRenderer.drawFrame(textureId, transformMatrix);

        // The timestamp is set before swapBuffers, which pushes the drawn frame into the encoder's
        // input surface.
        windowSurface.setPresentationTime(presentationTimeNs);
        windowSurface.swapBuffers();
    }


    private void handleSetTexture(int id) {
        textureId = id;
        LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "handleSetTexture texId: " + id);
    }

    /**
     * The handler is built after Looper.prepare on this thread, so its messages run here, and
     * notify wakes the waiting start(). After quit the fields are cleared under lock so a later
     * start can create a new thread.
     */
    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new EncoderHandler(this);
            handlerReady = true;
            lock.notify();
        }
        Looper.loop();
        LogFacade.logInfo(TAG, "ElsaRenderRecorder", "Encoder thread exiting");
        synchronized (lock) {
            threadRunning = false;
            handlerReady = false;
            handler = null;
        }
    }

    @Override
    public void setListener(RecordListener callback) {
        this.callback = callback;
    }

    /**
     * Holds GlRecorder weakly; once it is collected, messages are logged and dropped, and an
     * unknown what throws on the encoder thread.
     */
    public static class EncoderHandler extends Handler {
        public static final int MSG_START_RECORDING = 0;
        public static final int MSG_STOP_RECORDING = 1;
        public static final int MSG_FRAME_AVAILABLE = 2;
        public static final int MSG_ENABLE_PREVIEW = 3;
        public static final int MSG_SHUTDOWN = 5;

        private WeakReference<GlRecorder> owner;

        public EncoderHandler(GlRecorder encoder) {
            owner = new WeakReference<>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            Object payload = msg.obj;

            final GlRecorder encoder = owner.get();
            if (encoder == null) {
                LogFacade.logWarning(TAG, "ElsaRenderRecorder", "EncoderHandler.handleMessage: encoder is null");
                return;
            }

            switch (what) {
                case MSG_START_RECORDING:
                    encoder.handleStartRecording();
                    break;
                case MSG_STOP_RECORDING:
                    encoder.handleStopRecording();
                    break;
                case MSG_FRAME_AVAILABLE:
                    encoder.handleFrameAvailable((float[]) payload);
                    break;
                case MSG_ENABLE_PREVIEW:
                    encoder.handleSetTexture(msg.arg1);
                    break;
                case MSG_SHUTDOWN:
                    // Ends Looper.loop() in run(); any messages still queued behind this one are
                    // discarded.
                    Looper.myLooper().quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }


    /**
     * Only works from idle and with no encoder thread running, and blocks the caller until the
     * handler exists; the wait loop rechecks handlerReady after each wakeup or interrupt.
     */
    @Override
    public void start() {
        if (state != 0) {
            LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "start return status wrong " + state);
            return;
        }

        LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "Encoder: startRecording() " + eglContext);

        synchronized (lock) {
            if (threadRunning) {
                LogFacade.logWarning(TAG, "ElsaRenderRecorder", "Encoder thread already running");
                return;
            }
            threadRunning = true;

            Thread jarvisThread = Jarvis.newThread("ElsaMediaRecorder", this);
            jarvisThread.start();

            while (!handlerReady) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }

        cancelled = false;
        state = 1;
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_START_RECORDING));
    }

    @Override
    public void stop() {
        if (state != 3) {
            LogFacade.logVerbose(TAG, "ElsaRenderRecorder", "stop return record status wrong " + state);
            return;
        }

        state = 4;
        // STOP is queued before SHUTDOWN so that stop and release run before the looper quits.
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_STOP_RECORDING));
        handler.sendMessage(handler.obtainMessage(EncoderHandler.MSG_SHUTDOWN));
    }
}
