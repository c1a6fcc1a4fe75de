/*
 * Runs a frame-handling loop on a background executor. The constructor builds a RawImage and an
 * executor from Jarvis. start stops any existing FrameWorker, creates a new one and submits it,
 * while destroy stops the worker and shuts the executor down. Each FrameWorker blocks on its own
 * semaphore, which starts with no permits. Each permit it takes lets it either exit, when stopped
 * is set, or, if its frame is non-null, run prepare and handleFrame. Most methods first ask
 * PatchProxy whether a replacement is registered under their numeric id in changeQuickRedirect,
 * and if so they dispatch to it instead of running their own body.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import com.meituan.android.edfu.utils.ThreadNameUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

public class ImageProcessor implements FrameProcessor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = ImageProcessor.class.getSimpleName();

    public RawImage rawImage;

    /**
     * The current loop, or null before start and after destroy; start replaces it, stopping the
     * old one first.
     */
    public FrameWorker worker;

    /**
     * Runs each submitted FrameWorker; destroy sets it to null after shutdown.
     */
    public ExecutorService executor;

    static {
        PaladinFacade.recordId(4668449645199202238L);
    }

    /**
     * Unless a patch takes over, worker starts as null, so no loop runs until start is called.
     */
    public ImageProcessor() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2899934)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2899934);
            return;
        }
        rawImage = new RawImage();
        worker = null;
        executor = Jarvis.newSingleThreadExecutor(ThreadNameUtils.buildName(TAG));
    }

    public void setFrameListener(FrameListener listener) {
    }

    /**
     * Stopping the previous worker sets its flag and wakes it, so its loop exits instead of
     * waiting forever on its semaphore; the new worker gets a fresh semaphore and flag.
     */
    public void start(FrameListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5247158)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5247158);
            return;
        }
        if (worker != null) worker.stop();
        worker = new FrameWorker();
        executor.execute(worker);
    }

    /**
     * The worker is stopped before the executor is shut down, so its blocked loop wakes and ends
     * while shutdown lets running tasks finish. Both fields are then nulled, so start must not
     * follow destroy, since executor is null by then.
     */
    @Override
    public void destroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6273919)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6273919);
            return;
        }
        if (worker != null) {
            worker.stop();
            worker = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    // No listener is ever kept, so this always yields null
    public static FrameListener notifyError(ImageProcessor processor) {
        return null;
    }

    @Override
    public void processFrame(byte[] frameData, int offset, int length, int width, int height, int orientation, int format, boolean mirror) {
        // mirror is packed as a Byte of 1 or 0 so every argument fits the Object array handed to
        // PatchProxy.
        Object[] args = {frameData, Integer.valueOf(offset), Integer.valueOf(length), Integer.valueOf(width),
                Integer.valueOf(height), Integer.valueOf(orientation), Integer.valueOf(format),
                Byte.valueOf(mirror ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 145727)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 145727);
        }
    }

    /**
     * One frame loop; its semaphore and stopped flag belong to this instance, so a replaced worker
     * is not woken by its successor's permits.
     */
    public class FrameWorker implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageFrame frame;
        public Semaphore semaphore;
        /**
         * Declared volatile so that a stop call from another thread is seen by the loop in run.
         */
        public volatile boolean stopped;

        public FrameWorker() {
            Object[] args = {ImageProcessor.this};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4525733)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4525733);
                return;
            }
            frame = new ImageFrame();
            semaphore = new Semaphore(0);
            stopped = false;
        }

        @Override
        public void run() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6557457)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6557457);
                return;
            }
            while (!stopped) {
                try {
                    // Blocks until a permit is released; an interrupt is swallowed, and the loop
                    // re-checks stopped and then waits again.
                    semaphore.acquire();
                } catch (InterruptedException ignore) {
                }

                // A permit that came from stop ends the loop here without touching the frame.
                if (stopped) break;

                if (frame != null) {
                    prepare(frame);
                    handleFrame(frame);
                }
            }

            // Reached only when the loop ends by its flag; an exception thrown from prepare leaves
            // run and skips this call.
            onExit();
        }

        public void stop() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11948812)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11948812);
                return;
            }
            stopped = true;
            // The release wakes a loop blocked in acquire, which then sees stopped and breaks.
            semaphore.release();
        }

        public final void prepare(ImageFrame frame) {
            Object[] args = {frame};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5481995)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5481995);
                return;
            }
            // The timestamp is cleared before the image is checked, so it is 0 even when the check
            // fails.
            frame.timeStamp = 0L;
            // When readyToUse is false, for example on an image whose destroyData has run, the
            // error path is taken and the exception propagates out of run, ending the loop.
            if (!frame.image.readyToUse){
                notifyError(ImageProcessor.this);
                // the listener is always null here
                throw new NullPointerException();
            }
        }

        public final void handleFrame(ImageFrame frame) {
        }

        public final void onExit() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10785724)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10785724);
                return;
            }
            // The loop's end is reported through the same notifyError path used by a failed
            // prepare.
            notifyError(ImageProcessor.this);

        }

    }
}
