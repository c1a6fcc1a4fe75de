package com.sankuai.meituan.mapsdk.mt.egl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLDebugHelper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapsdk.core.render.egl.EglConfigChooser;
import com.sankuai.meituan.mapsdk.core.render.egl.EglErrorCodes;
import com.sankuai.meituan.mapsdk.core.utils.MathUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;

import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Each instance is one render thread with its own GLThreadManager monitor; the static counters
 * only name threads and count the live ones in log lines.
 */
public class GLThread extends Thread {
    /**
     * Used by every method guard in this class: when PatchProxy.isSupport accepts the arguments
     * with this field, the call goes to PatchProxy.accessDispatch instead and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Incremented in the constructor and decremented in requestExitAndWait, so the logged value is
     * the number of threads created but not yet asked to exit.
     */
    public static final AtomicInteger glThreadCount;
    /**
     * Post-incremented inside the constructor's super call, so the first thread is named
     * mtmap_gl#0, the next mtmap_gl#1 and so on; the static block starts it at 0.
     */
    public static int threadIndex;

    /**
     * Supplies the handler that receives frame messages, the context and key used in reports, and
     * the native engine; setMapController swaps it under the monitor together with the renderer.
     */
    public MTMapController mapController;
    /**
     * Receives onSurfaceCreated, onSurfaceChanged and onDrawFrame on this thread, and destroy() on
     * whichever thread calls requestExitAndWait.
     */
    public Renderer renderer;
    /**
     * setRenderMode accepts only 0 or 1; the constructor picks 1, in which readyToDraw3 stays true
     * whenever a surface is current or pending, so frames keep being drawn without a render
     * request.
     */
    public int renderMode;

    /**
     * Written only by onWindowResize, and only with both values positive; readyToDraw3 refuses to
     * draw while either is still the constructor's 0.
     */
    public int width;
    public int height;
    /**
     * When true, readyToDraw3 passes without any render request, so the loop draws on every pass;
     * the loop turns it off once 60 seconds have passed since firstRenderTime.
     */
    public boolean infinityRender;

    // 是否暂停
    public boolean paused;
    /**
     * Written by onPause and onResume; the loop copies it into paused under the monitor, and both
     * callers wait on that copy rather than on this field.
     */
    public boolean requestPaused;
    /**
     * Set by onPause and cleared when the loop builds the next FirstFrameTimeRecord, which
     * receives its value.
     */
    public boolean fromPause;  // 记录这一轮的 pause 是不是被调用者手动触发的
    /**
     * Set by requestExitAndWait; it is the first thing the inner loop checks after each wake, so
     * exit wins over queued events and pending draws.
     */
    public boolean shouldExit;
    // 复用地图时，下一次成功交换缓冲区后发送首帧通知
    public boolean reuseMapFirstRender;
    // Release the EGL context and surface
    public boolean releaseRequested;
    /**
     * 是否准备渲染
     */
    public boolean requestRender;
    /**
     * Set by onResume, requestRenderWithCallback and a size change; the loop copies it into a
     * local before drawing and, once a valid frame has been swapped, clears it and sets
     * renderComplete.
     */
    public boolean wantRenderNotification;
    /**
     * Callers clear it and then wait for it; only the inner loop sets it back to true, one pass
     * after a notified frame went through swapBuffers.
     */
    public boolean renderComplete;
    /**
     * 容器变化的控制标签
     */
    public boolean sizeChanged;
    // desired event queue
    public List<Runnable> eventQueue;

    /**
     * True from a successful eglHelper.start() until stopEglContextLocked; while false, the loop
     * must start EGL before any surface can be created.
     */
    public boolean haveEglContext;
    /**
     * Set by GLThreadManager.threadExiting when run() ends; every caller wait loop in this class
     * tests it so that no caller keeps blocking on a thread that is gone.
     */
    public boolean exited;
    /**
     * The Surface built on the background SurfaceTexture by backgroundSurfaceCreated and released
     * by backgroundSurfaceReleased.
     */
    public Surface surface;
    /**
     * 后台 SurfaceTexture
     */
    public SurfaceTexture surfaceTexture;
    /**
     * 渲染出有效帧之后执行的回调
     */
    public Runnable finishDrawingRunnable;
    public long mMutInfinityRenderTime;
    /**
     * 第一次调用渲染的时刻，无限渲染最多持续 60 秒
     */
    public long firstRenderTime;

    /**
     * Created when the loop notices a surfaceCreated call, filled with timings while the surface
     * is created and the first frame drawn and swapped, and set to null after the first successful
     * swap.
     */
    public FirstFrameTimeRecord firstFrameTimeRecord;

    /**
     * Starts at 1; the increment and decrement methods change it without taking the monitor, and
     * the decrement never goes below 0.
     */
    public int renderRequestCount;

    /**
     * Holds the EGL objects and the surface queues; callers change the queues under the monitor,
     * and this thread reads and changes them both inside and outside it.
     */
    public EglHelper eglHelper;

    /**
     * Its monitor guards all shared fields of this thread, and every wait and notifyAll in this
     * class uses it.
     */
    public GLThreadManager threadManager;

    /**
     * Told that rendering starts, from setupRenderInvoker2 and after a new context, and stopped
     * and destroyed by requestExitAndWait.
     */
    public RenderSchedule renderSchedule;

    /**
     * Set by surfaceCreated; the next inner pass turns it into a fresh FirstFrameTimeRecord and
     * clears it.
     */
    public boolean surfaceCreatedPending;
    /**
     * Read once from MapConfig for the map key; when true, surfaceDestroyed also drops the surface
     * from nextSurfacesToCreate, so a surface destroyed before the loop picked it up is never
     * created.
     */
    public boolean surfaceDestroyAnrFixOn;

    /**
     * The name is built in the super call, before the patch guard, so threadIndex advances even
     * when the guard takes over. requestRender and sizeChanged start true, so the first ready pass
     * after a surface and a size arrive draws a frame and calls onSurfaceChanged.
     */
    public GLThread(MTMapController mapController, Renderer renderer) {
        super("mtmap_gl#" + threadIndex++);
        Object[] args = {mapController, renderer};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11212966)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11212966);
            return;
        }
        this.threadManager = new GLThreadManager();
        this.eventQueue = new ArrayList<>();
        this.renderRequestCount = 1;
        this.eglHelper = new EglHelper();
        this.renderSchedule = new RenderSchedule(this);
        this.mapController = mapController;
        this.renderer = renderer;
        this.width = 0;
        this.height = 0;
        this.requestRender = true;
        this.renderMode = 1;
        this.wantRenderNotification = false;
        this.sizeChanged = true;
        this.finishDrawingRunnable = null;
        this.infinityRender = false;
        this.mMutInfinityRenderTime = 0;
        this.firstRenderTime = 0;
        this.surfaceDestroyAnrFixOn = MapConfig.isSurfaceDestroyAnrFixOn(mapController.getMapKey());
        // addAndGet returns the count after this thread was added, which is what the log shows.
        logLifecycle("[lifecycle] GLThread create, glThreadCount=" + glThreadCount.addAndGet(1) + ", surfaceDestroyAnrFixOn=" + surfaceDestroyAnrFixOn);
    }

    /**
     * An InterruptedException from a wait ends the loop like a normal exit; whatever the outcome,
     * the finally block sets exited and wakes callers blocked in onPause, onResume,
     * surfaceDestroyed, onWindowResize or requestExitAndWait.
     */
    @Override
    public void run() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3362512)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3362512);
            return;
        }
        try {
            guardedRun();
        } catch (InterruptedException interruptedException) {
            // fall thru and exit normally
        } finally {
            threadManager.threadExiting(this);
            logLifecycle("[lifecycle] threadExiting");
        }
    }

    /**
     * Runs the whole render loop. All shared state is read and changed inside the threadManager
     * monitor. Renderer callbacks, drawing and swapping happen outside it, so callers blocked on
     * the monitor are not held up by that GL work. Surface creation takes the monitor again.
     */
    public final void guardedRun() throws InterruptedException {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15415645)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15415645);
            return;
        }
        // These locals carry decisions from the locked inner loop to the unlocked drawing steps:
        // the create flags say what GL work to do outside the monitor, and w and h hold the size
        // captured under the lock so createSurface and onSurfaceChanged use one consistent pair.
        boolean createEglContext = false;
        boolean createGlInterface = false;
        boolean createEglSurface = false;
        boolean lostEglContext = false;
        boolean isReuseMapFirstRenderNotification = false;
        boolean sizeChanged = false;
        boolean wantRenderNotification = false;
        boolean askedToReleaseEglContext = false;
        // Only ever 0 or 1: it limits the swap error report to the first failing swap in this
        // thread's life.
        int drawFailedCount = 0;
        int w = 0;
        int h = 0;
        Runnable event = null;
        Runnable finishDrawingRunnable = null;
        GL10 gl = null;
        // Set after a notified frame was swapped; the next inner pass turns it into
        // renderComplete=true and a notifyAll, because that state may only change while the
        // monitor is held.
        boolean isRenderNotificationCalled = false;
        // Both fields start false for this run, whatever callers set before the thread started.
        haveEglContext = false;
        this.wantRenderNotification = false;
        try {
            while (true) {
                synchronized (threadManager) {
                    // Called on every outer pass with the monitor held; it returns at once unless
                    // the controller is live, the engine is loaded and the first render block
                    // option is on.
                    setupRenderInvoker2();
                    while (true) {
                        // Returning here goes through the finally block below, which destroys
                        // surfaces and the context, and then run() marks the thread exited.
                        if (shouldExit) {
                            logLifecycle("[Inner] glThread exit, mShouldExit=true");
                            return;
                        }
                        // Only the first pass after surfaceCreated starts a record; fromPause
                        // tells the record whether this surface follows an onPause call.
                        if (surfaceCreatedPending) {
                            firstFrameTimeRecord = new FirstFrameTimeRecord(fromPause);
                            surfaceCreatedPending = false;
                            fromPause = false;
                            firstFrameTimeRecord.setToChildThreadStartTime(System.currentTimeMillis());
                        }
                        // One event is taken per outer pass, in the order queued and before any
                        // drawing; it runs after the monitor is released, so it may call methods
                        // that take the monitor.
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        boolean pausing = false;
                        // pausing is true only on the pass where paused flips from false to true;
                        // every flip is announced with notifyAll because onPause and onResume wait
                        // on paused.
                        if (paused != requestPaused) {
                            pausing = requestPaused;
                            if (pausing){
                                logLifecycle("[Inner] mPaused =" + paused);
                            }
                            paused = requestPaused;
                            threadManager.notifyAll();
                            logLifecycle("[Inner] update the pause state, and notifyAll, mRequestPaused=" + requestPaused);
                        }


                        // Drops surfaces and context; askedToReleaseEglContext then keeps the next
                        // ready pass from starting a new context straight away, so the context
                        // stays down for that one pass.
                        if (releaseRequested) {
                            long time = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            releaseRequested = false;
                            askedToReleaseEglContext = true;
                            logLifecycle("[Inner] release EglContext and EGLSurface, timeCost=" + (System.currentTimeMillis() - time));
                        }

                        // Set after a swap returned EGL_CONTEXT_LOST; surfaces and context are
                        // torn down here under the monitor, and the next pass that readyToDraw3
                        // accepts starts a new context.
                        if (lostEglContext) {
                            long time = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            lostEglContext = false;
                            logLifecycle("[Inner] lost the EglContext, destroy EGLSurface and EGLContext, timeCost=" + (System.currentTimeMillis() - time));
                        }

                        // Only on the pausing transition are the EGL surfaces released; the
                        // context is kept. Because the loop holds the monitor until it waits,
                        // onPause sees paused only after this release.
                        if (pausing && !eglHelper.surfaceMap.isEmpty()) {
                            long time = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            logLifecycle("[Inner] when pausing, release the EGL surface, timeCost=" + (System.currentTimeMillis() - time));
                        }
                        // Surfaces queued by surfaceDestroyed are destroyed here under the
                        // monitor, and notifyAll lets each waiting surfaceDestroyed return once
                        // its key is gone from surfaceMap; a surface with no EGL surface is only
                        // logged by destroySurface.
                        if (!eglHelper.surfacesToDestroy.isEmpty() ){
                            long time = System.currentTimeMillis();
                            for (Object o :eglHelper.surfacesToDestroy) {
                                eglHelper.destroySurface(o);
                            }
                            eglHelper.surfacesToDestroy.clear();
                            threadManager.notifyAll();
                            logLifecycle("[Inner] destroy EGLSurfaces in the surfacesToDestroy, and notifyAll, timeCost=" + (System.currentTimeMillis() - time));
                        }
                        // renderComplete is set only here, under the monitor, one pass after the
                        // notified frame; the notifyAll wakes callers waiting in onResume or
                        // onWindowResize.
                        if (isRenderNotificationCalled){
                            this.wantRenderNotification = false;
                            renderComplete = true;
                            isRenderNotificationCalled = false;
                            threadManager.notifyAll();
                            logLifecycle("[Inner] need to do render notification, and notifyAll");
                        }

                        // The request moves into a local so that the next successful swap posts
                        // the what=1000 message instead of taking the regular first-frame path.
                        if (reuseMapFirstRender) {
                            reuseMapFirstRender = false;
                            isReuseMapFirstRenderNotification = true;
                            logLifecycle("[Inner] set isReuseMapFirstRenderNotification=true and mReuseMapFirstRenderNotification=false");
                        }

                        // The callback moves to a local so it runs after the next valid frame
                        // outside the monitor, or below straight away when drawing is not
                        // possible.
                        if (this.finishDrawingRunnable != null) {
                            finishDrawingRunnable = this.finishDrawingRunnable;
                            this.finishDrawingRunnable = null;
                            logLifecycle("[Inner] give mFinishDrawingRunnable to finishDrawingRunnable");
                        }

                        if (readyToDraw3()) {
                            if (isLoggingEnabled()) {
                                logDebug("[Inner] ready to draw");
                            }
                            // With no context, EGL is started while the monitor is held; a failure
                            // wakes waiters and is rethrown, which ends the loop through the outer
                            // catch.
                            if (!haveEglContext) {
                                if (askedToReleaseEglContext) {
                                    askedToReleaseEglContext = false;
                                    logLifecycle("[Inner] set askedToReleaseEglContext=false");
                                } else {
                                    try {
                                        long time = System.currentTimeMillis();
                                        eglHelper.start();
                                        logLifecycle("[Inner] EglHelper is started, timeCost=" + (System.currentTimeMillis() - time));
                                    } catch (RuntimeException t) {
                                        threadManager.releaseEglContextLocked(this);
                                        logError("[Inner] RuntimeException occurs, and notifyAll, exception=" + t.getMessage());
                                        throw t;
                                    }
                                    // The context is usable now; the three flags schedule
                                    // createSurface, createGlInterface and onSurfaceCreated for
                                    // after the monitor is released.
                                    haveEglContext = true;
                                    createEglContext = true;
                                    createGlInterface = true;

                                    threadManager.notifyAll();
                                    logLifecycle("[Inner] notifyAll, set mHaveEglContext=true, createEglContext=true, createGlInterface=true");
                                }
                            }

                            // Pending surfaces with a live context always lead to surface creation
                            // and an onSurfaceChanged call once the inner loop is left.
                            if (haveEglContext && !eglHelper.nextSurfacesToCreate.isEmpty()) {
                                createEglSurface = true;
                                sizeChanged = true;
                                logLifecycle("[Inner] set createEglSurface=true and sizeChanged=true");
                            }

                            // Captures width and height into w and h under the lock. Example:
                            // onWindowResize(s, 1080, 1920) sets sizeChanged, so this pass copies
                            // 1080 and 1920, asks for render notification, queues s for creation
                            // and later calls onSurfaceChanged(gl, 1080, 1920).
                            if (this.sizeChanged) {
                                w = width;
                                h = height;
                                this.wantRenderNotification = true;
                                if (!eglHelper.nextSurfacesToCreate.isEmpty()) {
                                    createEglSurface = true;
                                }
                                this.sizeChanged = false;
                                logLifecycle("[Inner] set sizeChanged=false, w=" + w + ", h=" + h + ", mWantRenderNotification=true, mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate));
                                sizeChanged = true;
                            }

                            // The inner loop is left to draw only when a surface exists or is
                            // pending. Moving the pending set into surfacesToCreate under the lock
                            // means a surface queued after this point waits for the next pass;
                            // requestRender is cleared because this draw serves it.
                            if (!eglHelper.surfaceMap.isEmpty() || !eglHelper.nextSurfacesToCreate.isEmpty()) {
                                requestRender = false;
                                threadManager.notifyAll();

                                eglHelper.surfacesToCreate.addAll(eglHelper.nextSurfacesToCreate);
                                eglHelper.nextSurfacesToCreate.clear();

                                // The field stays set until a notified frame is swapped; only the
                                // local copy is checked after drawing.
                                if (this.wantRenderNotification) {
                                    wantRenderNotification = true;
                                }
                                if (isLoggingEnabled()) {
                                    logDebug("[Inner] break inner loop, mWantRenderNotification=" + this.wantRenderNotification + ", mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", mSurfaceMap.keySet=" + describeSet(eglHelper.surfaceMap.keySet()) + ", and notifyAll");
                                }
                                break;
                            }
                        } else if (finishDrawingRunnable != null) {
                            long time = System.currentTimeMillis();
                            LogUtil.warn("[[Inner]] Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            finishDrawingRunnable.run();
                            logLifecycle("[Inner] run the finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - time));
                            finishDrawingRunnable = null;
                        }

                        if (isLoggingEnabled()) {
                            logDebug("[Inner] GLThread become waiting; mHaveEglContext: " + haveEglContext
                                    + ", mPaused: " + paused + ", mWidth: " + width
                                    + ", mHeight: " + height + ", mRequestRender: " + requestRender
                                    + ", mRenderMode: " + renderMode
                                    + ", mEglHelper.mNextSurfacesToCreate:"
                                    + describeSet(eglHelper.nextSurfacesToCreate)
                                    + ", mEglHelper.mSurfacesToCreate:"
                                    + describeSet(eglHelper.surfacesToCreate)
                                    + ", mEglHelper.mSurfacesToDestroy:"
                                    + describeSet(eglHelper.surfacesToDestroy)
                                    + ", mEglHelper.mCurrentSurface hashCode:"
                                    + hashCodeHex(eglHelper.currentSurface)
                            );
                        }
                        // Every state change by other threads ends with notifyAll, so one wake
                        // re-runs all checks above from the top.
                        threadManager.wait();
                    }
                } // end of synchronized(threadManager)

                // continue re-enters the monitor, so queued events keep priority over drawing
                // until the queue is empty.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }

                // Surfaces are created under the monitor because surfaceDestroyed and other
                // callers read and change surfaceMap and the queues under it; each successful
                // creation makes that surface current.
                if (createEglSurface) {
                    long time = System.currentTimeMillis();
                    synchronized (threadManager) {
                        eglHelper.createSurface(w, h);
                    }
                    createEglSurface = false;
                    if (firstFrameTimeRecord != null) {
                        firstFrameTimeRecord.recordEglSurfaceCreateTime(time);
                    }
                    logLifecycle("[Outer] create EGLSurface, timeCost=" + (System.currentTimeMillis() - time));
                }

                // The GL interface is fetched only after a new context, so gl stays null until
                // then; onSurfaceCreated below must follow this step.
                if (createGlInterface) {
                    long time = System.currentTimeMillis();
                    gl = (GL10) eglHelper.createGlInterface();
                    createGlInterface = false;
                    logLifecycle("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - time));
                }

                // onSurfaceCreated runs after the surface creation above, so it sees a bound
                // surface whenever one was just created.
                if (createEglContext) {
                    long time = System.currentTimeMillis();
                    renderSchedule.onRenderThreadStart();
                    renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    createEglContext = false;
                    if (firstFrameTimeRecord != null) {
                        firstFrameTimeRecord.recordEglContextCreateTime(time);
                    }
                    logLifecycle("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - time));
                }

                // onSurfaceChanged receives the w and h captured under the lock, not the live
                // fields, so a resize during drawing is handled on a later pass.
                if (sizeChanged) {
                    long time = System.currentTimeMillis();
                    renderer.onSurfaceChanged(gl, w, h);
                    sizeChanged = false;
                    logLifecycle("[Outer] sizeChanged: w=" + w + ", h=" + h + ", timeCost=" + (System.currentTimeMillis() - time));
                }

                // Without a usable current surface nothing is drawn; requestRender is set so that
                // readyToDraw3 accepts the next pass again.
                if (!eglHelper.makeCurrent()) {
                    requestRender = true;
                    continue;
                }

                long renderTime = System.currentTimeMillis();
                // firstRenderTime is set on the first draw after infinity render is switched on.
                // Infinity render is switched off once 60000 ms have passed since that draw.
                if (firstRenderTime == 0) {
                    firstRenderTime = renderTime;
                }
                // Example: firstRenderTime 1000 ms and renderTime 61000 ms give 60000, so infinity
                // render stops. firstRenderTime keeps its value, so each later frame calls
                // setInfinityRender(false) again until setInfinityRender(true) resets it to 0.
                if ((renderTime - firstRenderTime) >= 60 * 1000) {
                    setInfinityRender(false);
                }
                // A false result means nothing to show: no swap, no callback, no render
                // notification, and the record only counts an invalid frame.
                boolean isFrameValid = renderer.onDrawFrame(gl, firstFrameTimeRecord);
                if (isLoggingEnabled()) {
                    logDebug("[Outer] onRenderDrawFrame, isFrameValid=" + isFrameValid + ", timeCost: " + (System.currentTimeMillis() - renderTime));
                }
                if (isFrameValid) {
                    // The finish callback runs before the swap, as soon as the frame is known to
                    // be valid.
                    if (finishDrawingRunnable != null) {
                        long time = System.currentTimeMillis();
                        finishDrawingRunnable.run();
                        finishDrawingRunnable = null;
                        logLifecycle("[Outer] frame valid, and run finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - time));
                    }

                    long swapTime = System.currentTimeMillis();
                    int swapError = eglHelper.swapBuffers();
                    if (isLoggingEnabled()) {
                        String currentSurface = hashCodeHex(eglHelper.currentSurface);
                        long swapEndTime = System.currentTimeMillis();
                        logDebug("[Outer] mEglHelper.swap, swapCode=" + swapError + ", mCurrentSurface hashCode=" + currentSurface + ", timeCost: " + (swapEndTime - swapTime));
                    }
                    if (firstFrameTimeRecord != null) {
                        firstFrameTimeRecord.recordEglSwapCost(swapTime);
                    }

                    // EGL_SUCCESS finishes first-frame work; EGL_CONTEXT_LOST leaves teardown to
                    // the next inner pass through lostEglContext; any other code destroys just the
                    // current surface under the monitor so that surfaceDestroyed waiters see
                    // surfaceMap change.
                    switch (swapError) {
                        case EGL10.EGL_SUCCESS:
                            // The reuse path posts what=1000 with the record attached; otherwise
                            // the record is completed and reported, the map view is told and
                            // what=1001 is posted. Both messages hold the surface only through a
                            // weak reference.
                            if (isReuseMapFirstRenderNotification) {
                                Message message = Message.obtain();
                                if (firstFrameTimeRecord != null) {
                                    firstFrameTimeRecord.attachToMessage(message);
                                }
                                message.what = 1000;
                                message.obj = new WeakReference<>(eglHelper.currentSurface);
                                mapController.getHandler().sendMessage(message);
                                isReuseMapFirstRenderNotification = false;
                            } else {
                                // This branch runs on every successful swap but does nothing while
                                // firstFrameTimeRecord is null, which holds from the first success
                                // until the next surfaceCreated.
                                if (firstFrameTimeRecord != null && mapController != null) {
                                    firstFrameTimeRecord.setOnResumeStartTime(mapController.getMapView().getOnResumeTime());
                                    firstFrameTimeRecord.updateTotalConsumeTime();
                                    firstFrameTimeRecord.report(mapController.getContext(), mapController.getMapView().getRenderType(), mapController.isReuseEngineMode(), mapController.isSameViewReused(), mapController.getMapView().getPlatform(), mapController.getMapKey(), mapController.getReuseCount());
                                    mapController.getMapView().onFirstFrameRendered();

                                    Message message = Message.obtain();
                                    message.what = 1001;
                                    message.obj = new WeakReference<>(eglHelper.currentSurface);
                                    mapController.getHandler().sendMessage(message);
                                }
                            }
                            // Called on every successful swap, not only the first one.
                            if (mapController != null) {
                                mapController.reportMapLoaded();
                            }
                            // Clearing the record makes the first-frame report happen once per
                            // surfaceCreated.
                            firstFrameTimeRecord = null;
                            break;
                        case EGL11.EGL_CONTEXT_LOST:
                            lostEglContext = true;
                            logError("[Outer] swap error, code=EGL_CONTEXT_LOST");
                            break;
                        default:
                            eglHelper.logEglFailure("GLThread", "eglSwapBuffers", swapError);
                            logError("[Outer] swap error, code=" + EglErrorCodes.getErrorString(swapError));
                            synchronized (threadManager) {
                                long time = System.currentTimeMillis();
                                eglHelper.destroySurface(eglHelper.currentSurface);
                                eglHelper.currentSurface = null;

                                threadManager.notifyAll();
                                logError("[Outer] destroy mCurrentSurface, and notifyAll, timeCost=" + (System.currentTimeMillis() - time));
                            }
                            break;
                    }
                    // Example: a first failing swap with EGL_BAD_SURFACE (0x300D) is reported as
                    // swapError=300d and drawFailedCount becomes 1, so later failures are only
                    // added to the record.
                    if (swapError != EGL10.EGL_SUCCESS) {
                        if (drawFailedCount == 0) {
                            Context context = mapController.getContext();
                            String appKey = mapController.getMapKey();
                            ReportManager.logEvent(
                                    Log.ERROR, context, 23, appKey, "guardedRun",
                                    3004, String.format(Locale.getDefault(),
                                            "swapError=%x", swapError));
                            drawFailedCount = 1;
                        }
                        if (firstFrameTimeRecord != null) {
                            firstFrameTimeRecord.addEglSwapErrorCode(swapError);
                        }
                    }

                    // This runs for any valid frame whatever the swap result, so waiters for
                    // render notification are released even after a failed swap.
                    if (wantRenderNotification) {
                        isRenderNotificationCalled = true;
                        wantRenderNotification = false;
                        logLifecycle("[Outer] set doRenderNotification=true and wantRenderNotification=false");
                    }
                } else if(firstFrameTimeRecord != null) {
                    firstFrameTimeRecord.incrementInvalidFrameCount();
                }
            }
        } catch (Exception e) {
            // Any exception, including a failure from eglHelper.start(), ends the loop here with
            // an error log and report; the thread then exits as usual.
            String errorMsg = "[GLThread] guardedRun: exception " + e.getMessage();
            logError(errorMsg);

            ReportManager.logEvent(Log.ERROR, mapController.getContext(), 3, mapController.getMapKey(), "guardedRun", 3102, errorMsg);

            String distinctInfo = "mt";
            TextUtils.isEmpty(distinctInfo);
        } finally {
            // Teardown takes the monitor because both stop methods expect it held, and
            // stopEglContextLocked wakes waiting callers through releaseEglContextLocked.
            synchronized (threadManager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
                logLifecycle("[lifecycle] stopEglSurfaceLocked and stopEglContextLocked");
            }
        }
    }

    /**
     * This method is part of the GLThread internal call stacks, do not invoke by other thread!
     */
    public final void stopEglContextLocked() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9473155)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9473155);
            return;
        }
        // Guarded by haveEglContext, so the several teardown paths (release request, lost context,
        // loop end) destroy the context only once; releaseEglContextLocked then wakes waiting
        // callers.
        if (haveEglContext) {
            logLifecycle("[GLThread] stopEglContextLocked, set mHaveEglContext = false");
            eglHelper.finish();
            haveEglContext = false;
            threadManager.releaseEglContextLocked(this);
        }
    }

    /**
     * Expects the threadManager monitor to be held; destroys every EGL surface and clears
     * currentSurface, so makeCurrent fails until a surface is created again. With an empty
     * surfaceMap it does nothing, and currentSurface is left as it is.
     */
    public final void stopEglSurfaceLocked() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12808029)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12808029);
            return;
        }
        if (!eglHelper.surfaceMap.isEmpty()) {
            long time = System.currentTimeMillis();
            eglHelper.destroySurfaces();
            logLifecycle("[GLThread] stopEglSurfaceLocked, destroy mSurfaceMap, timeCost=" + (System.currentTimeMillis() - time) + ", mEglHelper.mSurfaceMap.keySet()=" + describeSet(eglHelper.surfaceMap.keySet()));
        }
    }

    /**
     * Holds the EGL state and the window surfaces of the GL thread.
     */
    public static class EglHelper {
        /**
         * Same patch guard field as in GLThread, here for the EGL helper's methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Maps each native surface object to its EGL surface and size; a key is added only after a
         * successful creation and removed by destroySurface, and surfaceDestroyed waits on that
         * removal.
         */
        public Map<Object, EglSurfaceHolder> surfaceMap;
        /**
         * Set by start(); finish() later clears eglContext and eglDisplay but leaves egl and
         * eglConfig in place.
         */
        public EGL10 egl;
        public EGLDisplay eglDisplay;
        public EGLContext eglContext;
        public EGLConfig eglConfig;
        /**
         * Attribute list for eglCreateWindowSurface; it holds only the EGL_NONE terminator, so no
         * window attributes are requested.
         */
        public int[] eglConfigAttribs;

        /**
         * set when a surface has just been created, cleared after the next swap
         */
        public boolean surfaceBound;
        /**
         * Surfaces are queued here by other threads, moved to surfacesToCreate under the lock, and
         * created later by the GL thread. The sets keep insertion order and ignore duplicates.
         */
        public Set<Object> nextSurfacesToCreate;
        /**
         * Filled from nextSurfacesToCreate under the lock and emptied by createSurface on this
         * thread.
         */
        public Set<Object> surfacesToCreate;
        /**
         * Filled by surfaceDestroyed and drained by the inner loop; as a LinkedHashSet it is
         * destroyed in the order the calls arrived.
         */
        public Set<Object> surfacesToDestroy;
        // 创建完 surface 后，将 mCurrentSurface 赋值为当前创建的 surface
        public Object currentSurface;
        /**
         * Holds GLDebugHelper flags read by createGlInterface; at 0 the context's GL is returned
         * unwrapped.
         */
        public int eglFlags;

        /**
         * LinkedHashSet keeps the order in which callers queued surfaces, so createSurface handles
         * them in that order and the last one created becomes current.
         */
        public EglHelper() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4839623)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4839623);
                return;
            }
            eglConfigAttribs = new int[]{EGL10.EGL_NONE};
            surfaceMap = new HashMap<>();
            nextSurfacesToCreate = new LinkedHashSet<>();
            surfacesToCreate = new LinkedHashSet<>();
            surfacesToDestroy = new LinkedHashSet<>();
        }


        /**
         * EGL 初始化：获取 display 并创建 EGL context。
         */
        public void start() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4746608)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4746608);
                return;
            }
            logEglDebug("[EglHelper] start");
            // Uses the EGL10 binding against the default display; a missing display or a failed
            // eglInitialize throws, which the loop turns into an exit.
            egl = (EGL10) EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
                logEglError("[EglHelper] eglGetDisplay fail, mEglDisplay=EGL10.EGL_NO_DISPLAY");
                throw new RuntimeException("MTMAP GLThread eglGetDisplay failed");
            }
            int[] version = new int[2];
            if (!egl.eglInitialize(eglDisplay, version)) {
                logEglError("[EglHelper] eglInitialize fail");
                throw new RuntimeException("MTMAP GLThread eglInitialize failed");
            }
            // The config is chosen before the context because the context and every window surface
            // must use the same one.
            eglConfig = new EglConfigChooser(true).chooseConfig(egl, eglDisplay);

            /*
             * Create an EGL context. We want to do this as rarely as we can, because an
             * EGL context is a somewhat heavy object.
             */
            int[] contextAttr = new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
            EGLContext context = null;
            boolean checkParamError = false;
            // A 3.0 context is tried first; an exception here is only logged so that the 2.0
            // attempt below still runs.
            try {
                long startTime = System.currentTimeMillis();
                context = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttr);
                logEglDebug("[EglHelper] egl create context, timeCost=" + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                e.printStackTrace();
                logEglError("[EglHelper] 使用 OpenGL 3.0 创建 openGL Context 失败："
                        + e.getLocalizedMessage());
            }
            eglContext = context;
            // Example: when the 3.0 attempt returns EGL_NO_CONTEXT, contextAttr becomes
            // {EGL_CONTEXT_CLIENT_VERSION, 2, EGL_NONE}, and if that succeeds the GL version is
            // reported as 2.
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                //创建 OpenGL 2.0 Context
                contextAttr[1] = 2;
                context = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttr);
                eglContext = context;
                checkParamError = true;
                logEglDebug("[EglHelper] 当前使用的 OpenGL 版本是 2.0，" +
                        "当前设备支持的 OpenGL 版本是：" + MathUtil.getGlEsVersion());
            }
            // If 2.0 fails too, throwLastEglError throws a RuntimeException naming createContext
            // and the current EGL error, and the loop wakes waiters and rethrows.
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                eglContext = null;
                throwLastEglError("createContext");
                logEglError("[EglHelper] create eglContext fail, set mEglContext=null");
            }

            if (checkParamError) {
                MapReport.reportGlVersion(
                        AppContextHolder.getContext(), "2"
                );
            }
            logEglDebug("[EglHelper] start finished");
        }

        /**
         * Returns the GL interface of the context, wrapped for debugging when debug flags are set.
         */
        public GL createGlInterface() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8821208)) {
                return (GL) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8821208);
            }
            // getGL() on the context gives the GL object that onSurfaceCreated, onSurfaceChanged
            // and onDrawFrame receive.
            GL gl = eglContext.getGL();
            if ((eglFlags & (GLDebugHelper.CONFIG_CHECK_GL_ERROR | GLDebugHelper.CONFIG_CHECK_THREAD)) != 0) {
                int configFlags = 0;
                Writer log = null;
                if ((eglFlags & GLDebugHelper.CONFIG_CHECK_GL_ERROR) != 0) {
                    configFlags |= GLDebugHelper.CONFIG_CHECK_GL_ERROR;
                }
                if ((eglFlags & GLDebugHelper.CONFIG_CHECK_THREAD) != 0) {
                    log = new LogWriter();
                }
                gl = GLDebugHelper.wrap(gl, configFlags, log);
            }

            return gl;
        }

        /**
         * Create current surface, if needed, update surfaces' size, if needed
         *
         * @param width surface's width in pixels
         * @param height surface's height in pixels
         * @return the result of the last surface creation, false if there was nothing to create.
         * */
        public boolean createSurface(int width, int height) {
            Object[] args = {width, height};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8424808)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8424808);
            }

            logEglDebug("[EglHelper] createSurface mSurfacesToCreate=" + describeSet(surfacesToCreate));
            // Nothing queued returns false without touching EGL.
            if (surfacesToCreate.isEmpty()) {
                return false;
            }

            boolean finalIsCreatedSuccess = false;
            // Every queued surface is tried and only the last result is returned, so a failure
            // followed by a success still gives true, and currentSurface ends as the last surface
            // created.
            for (Object eachSurface: surfacesToCreate) {
                boolean isCreatedSurfaceSuccess = createWindowSurface(eachSurface, width, height);
                finalIsCreatedSuccess = isCreatedSurfaceSuccess;
                logEglDebug("[EglHelper] createSurface, surface hashCode=" + hashCodeHex(eachSurface) + ", result=" + isCreatedSurfaceSuccess);
            }
            // The queue is cleared whether or not creation worked, so a failed surface is not
            // retried until it is queued again.
            surfacesToCreate.clear();
            logEglDebug("[EglHelper] createSurface finished");

            return finalIsCreatedSuccess;
        }

        /**
         * Create an EGL surface for the current native surface, update surfaces' size, if needed.
         *
         * @param surface   application window surface
         * @param width surface's width in pixels
         * @param height surface's height in pixels
         * */
        public final boolean createWindowSurface(Object surface, int width, int height) {
            Object[] args = {surface, width, height};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13874107)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13874107);
            }

            // These checks make a call before start(), or after finish() cleared the display,
            // throw instead of handing nulls to EGL.
            if (egl == null) {
                logEglError("[EglHelper] egl not initialized");
                throw new RuntimeException("MTMAP GLThread egl not initialized");
            }

            if (eglDisplay == null) {
                logEglError("[EglHelper] eglDisplay not initialized");
                throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
            }

            if (eglConfig == null) {
                logEglError("[EglHelper] mEglConfig not initialized");
                throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
            }

            // An existing EGL surface for the same native surface is destroyed first, so a resize
            // replaces it; destroySurface also unbinds the context from every surface.
            EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(surface);
            if (eglSurfaceHolder != null &&
                    eglSurfaceHolder.eglSurface != null &&
                    eglSurfaceHolder.eglSurface != EGL10.EGL_NO_SURFACE) {
                destroySurface(surface);
            }

            EGLSurface eglSurface = null;
            try {
                // A null surface leaves eglSurface null, which the check below treats as failure.
                if (surface != null){
                    eglSurface  = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, eglConfigAttribs);
                }

            } catch (Exception e) {
                LogUtil.error("[EglHelper] eglCreateWindowSurface failed, message=" + e.getMessage() + ", eglError=" + egl.eglGetError());
                logEglError("[EglHelper] eglCreateWindowSurface failed, exception is " + Log.getStackTraceString(e)
                        + ", eglError=" + egl.eglGetError());
                return false;
            }

            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                int error = egl.eglGetError();
                if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                    LogUtil.debug("[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                logEglError("[EglHelper] eglSurface is invalid, error=" + error);
                return false;
            }
            // Binding the new surface right away makes it the target for the GL calls that follow,
            // such as onSurfaceCreated.
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                //Display the current error as a message
                logEglError("[EglHelper] eglMakeCurrent failed, error=" + egl.eglGetError());
                return false;
            }

            logEglDebug("[EglHelper] createSurface success, surface hashCode=" + hashCodeHex(surface) + ", width=" + width + ", height=" + height + ", eglSurface=" + eglSurface);
            // Recorded only after eglMakeCurrent succeeded; the new surface also becomes
            // currentSurface, so with several queued surfaces the last one created wins.
            surfaceMap.put(surface, new EglSurfaceHolder(eglSurface, width, height));
            surfaceBound = true;
            currentSurface = surface;
            return true;
        }

        /**
         * Makes the EGL surface of the current surface current.
         *
         * @return true if the current surface is valid, otherwise false.
         */
        public final boolean makeCurrent(){
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1285000)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1285000);
            }
            if (currentSurface == null) {
                logEglDebug("[EglHelper] current surface invalidate with null mCurrentSurface");
                return false;
            }
            EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(currentSurface);
            if (eglSurfaceHolder == null) {
                logEglDebug("[EglHelper] current surface invalidate with null eglSurfaceHolder");
                return false;
            }
            // Runs before every frame, because destroySurface unbinds the context and another
            // surface may have been bound since the last draw.
            if (!egl.eglMakeCurrent(eglDisplay, eglSurfaceHolder.eglSurface, eglSurfaceHolder.eglSurface, eglContext)) {
                logEglDebug("[EglHelper] current surface invalidate with eglMakeCurrent failed");
                return false;
            }
            return true;
        }

        /**
         * Returns an EGL code rather than a boolean: EGL_BAD_SURFACE when currentSurface has no
         * usable EGL surface, eglGetError() after a failed swap, otherwise EGL_SUCCESS. A missing
         * holder also clears currentSurface.
         */
        public int swapBuffers() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12401517)) {
                return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12401517);
            }
            EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(currentSurface);
            if (eglSurfaceHolder == null) {
                currentSurface = null;
                return EGL10.EGL_BAD_SURFACE;
            }
            EGLSurface eglSurface = eglSurfaceHolder.eglSurface;
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                return EGL10.EGL_BAD_SURFACE;
            }

            if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                return egl.eglGetError();
            }

            // surfaceBound from the last createWindowSurface is cleared by the first successful
            // swap after it.
            if (surfaceBound){
                surfaceBound = false;
            }
            return EGL10.EGL_SUCCESS;
        }

        /**
         * Destroys all EGL surfaces and clears the current surface.
         */
        public void destroySurfaces() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7309668)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7309668);
                return;
            }

            logEglDebug("[EglHelper] destroySurface, set mCurrentSurface = null, , mSurfaceMap.keySet=" + describeSet(surfaceMap.keySet()));
            // The keys are copied first because destroySurface removes entries from surfaceMap
            // while the loop runs.
            Set<Object> need2BeRemoved = new HashSet<>(surfaceMap.keySet());

            for (Object surface :need2BeRemoved) {
                destroySurface(surface);
            }
            currentSurface = null;
        }

        /**
         * Releases one native surface's EGL surface. It unbinds every surface and the context
         * first so the surface is not current when destroyed; the map entry is removed even if
         * eglDestroySurface fails, while an unknown or invalid entry leaves the map unchanged.
         */
        public final void destroySurface(Object surface){
            Object[] args = {surface};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6898253)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6898253);
                return;
            }

            String hashCode = hashCodeHex(surface);
            EglSurfaceHolder eglSurfaceHolder = surfaceMap.get(surface);
            if (eglSurfaceHolder == null) {
                logEglError("[EglHelper] destroySurface fail, eglSurfaceHolder == null, surface hashCode=" + hashCode);
                return;
            }
            EGLSurface eglSurface = eglSurfaceHolder.eglSurface;
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                logEglError("[EglHelper] destroySurface fail, eglSurface == null or eglSurface == EGL10.EGL_NO_SURFACE, surface hashCode=" + hashCode);
                return;
            }

            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (!egl.eglDestroySurface(eglDisplay, eglSurface)) {
                logEglDebug("[EglHelper] could not destroy egl surface, surface hashCode=" + hashCode);
            }
            logEglDebug("[EglHelper] destroySurface with surface hashCode=" + hashCode);
            surfaceMap.remove(surface);
        }

        /**
         * Releases the EGL context and terminates the display.
         */
        public void finish() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14966105)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14966105);
                return;
            }
            // Callers in this class run stopEglSurfaceLocked before this, so surfaces are
            // destroyed while the display is still initialized.
            if (eglContext != null) {
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = null;
                logEglDebug("[GLThread] eglHelper finish, set mEglContext=null");
            }
            if (eglDisplay != null) {
                // After eglTerminate eglDisplay is null, so createWindowSurface throws until
                // start() runs again.
                egl.eglTerminate(eglDisplay);
                eglDisplay = null;
                logEglDebug("[GLThread] eglHelper finish, set mEglDisplay=null");
            }
        }

        public final void logEglError(String content) {
            Object[] args = {content};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8509739)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8509739);
                return;
            }
            LogUtil.error("[GLThread], content=" + content);
        }

        /**
         * EglHelper debug messages go to LogUtil at info level.
         */
        public final void logEglDebug(String content) {
            Object[] args = {content};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1461202)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1461202);
                return;
            }
            LogUtil.info("[GLThread], content=" + content);
        }

        /**
         * Builds the text used by both throwEglError and logEglFailure: the function name followed
         * by the name EglErrorCodes gives for the code.
         */
        public String buildErrorMessage(String function, int error) {
            Object[] args = {function, error};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1417893)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1417893);
            }
            return "MTMap GLThread " + function + " failed: " + EglErrorCodes.getErrorString(error);
        }

        public void throwEglError(String function, int error) {
            Object[] args = {function, error};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15712125)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15712125);
                return;
            }
            throw new RuntimeException(buildErrorMessage(function, error));
        }

        /**
         * Used for swap failures other than context loss; it only warns and never throws.
         */
        public void logEglFailure(String TAG, String function, int error) {
            Object[] args = {TAG, function, error};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11310547)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11310547);
                return;
            }
            LogUtil.warn("[" + TAG + "] " + buildErrorMessage(function, error));
        }

        /**
         * eglGetError returns and resets the last error of this thread, so this must run right
         * after the failing EGL call.
         */
        public final void throwLastEglError(String function) {
            Object[] args = {function};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6265421)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6265421);
                return;
            }
            throwEglError(function, egl.eglGetError());
        }

    }

    /**
     * Turns text written by a GLDebugHelper wrapper into log lines: characters collect in buffer
     * until a newline, then the line goes to LogUtil.verbose.
     */
    public static class LogWriter extends Writer {

        public static ChangeQuickRedirect changeQuickRedirect;
        public StringBuilder buffer;

        public LogWriter() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7195390)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7195390);
                return;
            }
            this.buffer = new StringBuilder();
        }

        /**
         * Empty lines are skipped; delete(0, length) empties the buffer in place for the next
         * line.
         */
        public final void flushBuffer() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15646591)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15646591);
                return;
            }
            if (this.buffer.length() > 0) {
                LogUtil.verbose(this.buffer.toString());
                this.buffer.delete(0, this.buffer.length());
            }
        }

        @Override
        public void close() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9498213)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9498213);
                return;
            }
            this.flushBuffer();
        }

        @Override
        public void flush() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5566772)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5566772);
                return;
            }
            this.flushBuffer();
        }

        /**
         * Example: writing "ab\ncd" logs "ab" at the newline and keeps "cd" in the buffer until
         * the next newline, flush or close.
         */
        @Override
        public void write(char[] buf, int offset, int count) {
            Object[] args = {buf, offset, count};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3856682)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3856682);
                return;
            }
            for (int i = 0; i < count; i++) {
                char c = buf[offset + i];
                if (c == '\n') {
                    this.flushBuffer();
                } else {
                    this.buffer.append(c);
                }
            }
        }
    }

    /**
     * Pairs an EGL surface with the width and height passed to createWindowSurface; one holder per
     * key of surfaceMap.
     */
    public static class EglSurfaceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public EGLSurface eglSurface;
        public int width;
        public int height;

        public EglSurfaceHolder(EGLSurface eglSurface, int width, int height) {
            Object[] args = {eglSurface, width, height};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7765065)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7765065);
                return;
            }
            this.eglSurface = eglSurface;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Renderer driven by the GL thread.
     */
    public interface Renderer {

        /**
         * Called from requestExitAndWait on the caller's thread, before the loop is told to exit.
         */
        void destroy();

        /**
         * Called on the GL thread after a new context and GL interface exist, and after any
         * pending surface was created and bound.
         */
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        /**
         * Called on the GL thread with the size captured under the lock, whenever a size change or
         * a pending surface was seen.
         */
        void onSurfaceChanged(GL10 gl, int width, int height);

        /**
         * Draws the current frame.
         * Returns true if the frame is valid and should be swapped.
         */
        boolean onDrawFrame(GL10 gl, FirstFrameTimeRecord firstFrameTimeRecord);

        void setFinishCallback(IntCallback callback);

        interface IntCallback {
            void onResult(int result);
        }
    }

    public void setMapController(MTMapController controller) {
        Object[] args = {controller};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14820272)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14820272);
            return;
        }
        // A null controller is ignored; otherwise the renderer is replaced by the controller's
        // render surface in the same locked step, so the loop never sees one without the other.
        if (controller == null) {
            return;
        }
        synchronized (threadManager) {
            mapController = controller;
            renderer = mapController.getRenderSurface();
            threadManager.notifyAll();
            logLifecycle("[lifecycle] update map controller, and notifyAll");
        }
    }

    /**
     * Read under the monitor so the caller sees what setMapController last set.
     */
    public MTMapController getMapController() {
        synchronized (threadManager) {
            return mapController;
        }
    }

    public Renderer getRenderer() {
        synchronized (threadManager) {
            return renderer;
        }
    }

    public int getRenderRequestCount() {
        return renderRequestCount;
    }

    public void incrementRenderRequestCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8676790)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8676790);
            return;
        }
        this.renderRequestCount++;
    }

    public void decrementRenderRequestCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4019461)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4019461);
            return;
        }
        // Clamped at 0: a decrement at 0 leaves 0.
        if (renderRequestCount > 0) {
            this.renderRequestCount--;
        }
    }

    /**
     * Asks the loop to pause and blocks until it has copied requestPaused into paused, or the
     * thread has exited; the loop releases the EGL surfaces in the same locked pass, so they are
     * gone when this returns.
     */
    public void onPause() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2515440)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2515440);
            return;
        }
        logLifecycle("[lifecycle] onPause");

        synchronized (threadManager) {
            long time = System.currentTimeMillis();
            requestPaused = true;
            fromPause = true;
            threadManager.notifyAll();
            logLifecycle("[lifecycle] onPause, set mRequestPaused=true, and notifyAll");

            while ((!exited && !paused)) {
                logLifecycle("[lifecycle] onPause waiting");
                try {
                    // An interrupt is recorded again on the caller's thread and the wait goes on,
                    // so the method still returns only when its condition holds.
                    threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logLifecycle("[lifecycle] onPause, waiting exception=" + ex.getMessage());
                }
            }

            logLifecycle("[lifecycle] onPause finished, timeCost=" + (System.currentTimeMillis() - time));
        }
    }

    /**
     * Clears the pause request and asks for a frame; reason 0 with wakeForSameKey also asks for
     * render notification. The wait ends as soon as the loop copies requestPaused, since paused is
     * then false, even if no frame has been drawn yet.
     */
    public void onResume(int reason, boolean wakeForSameKey) {
        Object[] args = {reason, new Byte(wakeForSameKey ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6451899)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6451899);
            return;
        }
        logLifecycle("[lifecycle] onResume");

        synchronized (threadManager) {
            long time = System.currentTimeMillis();
            requestPaused = false;
            requestRender = true;
            renderComplete = false;
            if ((reason == 0) && wakeForSameKey) {
                wantRenderNotification = true;
            }
            threadManager.notifyAll();
            logLifecycle("[lifecycle] onResume set mRequestPaused=false, mRequestRender=true, mRenderComplete=false, mWantRenderNotification=" + wantRenderNotification + ", and notifyAll");

            while ((!exited && paused) &&
                    !(renderComplete)) {
                try {
                    logLifecycle("[lifecycle] onResume waiting");
                    threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logLifecycle("[lifecycle] onResume, waiting exception=" + ex.getMessage());
                }
            }

            logLifecycle("[lifecycle] onResume finished, timeCost=" + (System.currentTimeMillis() - time));
        }
    }

    /**
     * Only logs; the state changes happen in onPause and onResume.
     */
    public void onStart() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16586679)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16586679);
            return;
        }

        logLifecycle("[lifecycle] onStart");
    }

    /**
     * Only logs; nothing else changes.
     */
    public void onStop() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2683082)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2683082);
            return;
        }

        logLifecycle("[lifecycle] onStop");
    }

    /**
     * Stops scheduling and destroys the renderer on the caller's thread before telling the loop to
     * exit, then waits until exited is set and gives join up to 200 ms more for the thread to end.
     */
    public void requestExitAndWait() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15793564)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15793564);
            return;
        }

        long time = System.currentTimeMillis();

        logLifecycle("[lifecycle] requestExitAndWait, glThreadCount=" + glThreadCount.decrementAndGet());
        renderSchedule.onRenderThreadStop();
        renderSchedule.destroy();
        renderer.destroy();
        // Destroys the background surface's EGL surface and releases the Surface and its texture
        // from this thread, under the monitor.
        backgroundSurfaceReleased();

        synchronized (threadManager) {
            shouldExit = true;
            threadManager.notifyAll();
            logLifecycle("[lifecycle] requestExitAndWait, set mShouldExit=true, and notifyAll");

            while (!exited) {
                try {
                    logLifecycle("[lifecycle] requestExitAndWait waiting");
                    threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logLifecycle("[lifecycle] requestExitAndWait, waiting exception=" + ex.getMessage());
                }
            }
        }
        try {
            join(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        logLifecycle("[lifecycle] requestExitAndWait finished, timeCost=" + (System.currentTimeMillis() - time));
    }

    /**
     * Queues the surface for EGL surface creation on the GL thread.
     *
     * @param surface The surface that fit the renderer current.
     * @param reuseMapFirstRenderNotification Indicate that if is reuse map first render notification.
     */
    public void surfaceCreated(Object surface, boolean reuseMapFirstRenderNotification) {
        Object[] args = {surface, new Byte(reuseMapFirstRenderNotification ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14419682)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14419682);
            return;
        }
        synchronized (threadManager) {
            // Adding to a set means a surface already queued is not queued twice; isAdd is false
            // in that case.
            surfaceCreatedPending = true;
            boolean isAdd = eglHelper.nextSurfacesToCreate.add(surface);
            logLifecycle("[lifecycle] surfaceCreated, mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", isAdd=" + isAdd);

            // In reuse mode a what=1000 message is also posted 300 ms from now, besides the one
            // the loop posts after the next successful swap.
            if (reuseMapFirstRenderNotification){
                reuseMapFirstRender = true;
                Message message = Message.obtain();
                message.what = 1000;
                message.obj = new WeakReference<>(surface);
                mapController.getHandler().sendMessageDelayed(message, 300);
            }
            threadManager.notifyAll();
            logLifecycle("[lifecycle] surfaceCreated and notifyAll, surface hashCode=" + hashCodeHex(surface));
        }
    }

    /**
     * Queues the surface for destruction and waits until its EGL surface is gone or the thread exited.
     */
    public void surfaceDestroyed(Object surface) {
        Object[] args = {surface};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14090309)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14090309);
            return;
        }
        // Wait for the EGL rendering thread to detach the surface before returning.

        synchronized (threadManager) {
            long time = System.currentTimeMillis();
            // With the flag from the constructor on, a surface still waiting for creation is
            // removed here so the loop does not create it after it was destroyed.
            if (surfaceDestroyAnrFixOn) {
                boolean isRemove = eglHelper.nextSurfacesToCreate.remove(surface);
                logLifecycle("[lifecycle] surfaceDestroyed, mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", isRemove=" + isRemove);
            }
            boolean isAdd = eglHelper.surfacesToDestroy.add(surface);
            logLifecycle("[lifecycle] surfaceDestroyed, mSurfacesToDestroy=" + describeSet(eglHelper.surfacesToDestroy) + ", isAdd=" + isAdd);
            threadManager.notifyAll();
            logLifecycle("[lifecycle] surfaceDestroyed, and notifyAll, surface hashCode=" + hashCodeHex(surface));

            // Waits until the loop has destroyed the EGL surface, or the thread has exited; a
            // surface that never got an EGL surface is not in surfaceMap, so the call returns
            // without waiting.
            while (eglHelper.surfaceMap.containsKey(surface) && !exited) {
                try {
                    logLifecycle("[lifecycle] surfaceDestroyed, waiting, mSurfaceMap.keySet=" + describeSet(eglHelper.surfaceMap.keySet()));
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    logLifecycle("[lifecycle] surfaceDestroyed, waiting exception=" + e.getMessage());
                }
            }
            logLifecycle("[lifecycle] surfaceDestroyed finished, timeCost=" + (System.currentTimeMillis() - time));
        }
    }

    /**
     * Updates the surface size and, when called from another thread, waits for the GL thread to react.
     *
     * @see GLThread#surfaceCreated(Object, boolean)
     * */
    public void onWindowResize(Object surface, int w, int h) {
        Object[] args = {surface, w, h};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8721227)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8721227);
            return;
        }
        logLifecycle("[lifecycle] onWindowResize");

        synchronized (threadManager) {
            // A width or height of 0 or less is ignored entirely, including the surface argument.
            if ((w > 0) && (h > 0)) {
                long time = System.currentTimeMillis();
                width = w;
                height = h;
                // Queuing the surface again makes the loop recreate its EGL surface at the new
                // size; createWindowSurface destroys the old one first.
                boolean isAdd = eglHelper.nextSurfacesToCreate.add(surface);
                sizeChanged = true;
                requestRender = true;
                renderComplete = false;
                logLifecycle("[lifecycle] onWindowResize, surface hashCode=" + hashCodeHex(surface) + ", width=" + w + ", height=" + h + ", mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", isAdd=" + isAdd);
                /*
                 * Wait for thread to react to resize before returning.
                 */
                if (Thread.currentThread() == this) {
                    // On the GL thread itself nothing else could set renderComplete, so waiting
                    // would never end; the method returns before notifyAll and the loop sees the
                    // flags on its next pass.
                    return;
                }

                threadManager.notifyAll();
                logLifecycle("[lifecycle] onWindowResize: notifyAll");

                // The wait ends when a notified frame completes, on pause or exit, or when
                // ableToDraw says drawing is not possible, so a resize while nothing can be drawn
                // does not block.
                while (!exited && !paused &&
                        !renderComplete && ableToDraw()) {
                    try {
                        logLifecycle("[lifecycle] onWindowResize waiting");
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        logLifecycle("[lifecycle] onWindowResize, waiting exception=" + e.getMessage());
                    }
                    logLifecycle("[lifecycle] onWindowResize finished, timeCost=" + (System.currentTimeMillis() - time));
                }
            }
        }
    }

    /**
     * Enqueue event to gl thread's event queue.
     * */
    public void queueEvent(Runnable r) {
        Object[] args = {r};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16196477)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16196477);
            return;
        }
        // A null Runnable is reported and dropped rather than queued, since the loop calls run()
        // on each event.
        if (r == null) {
            ReportManager.logEvent(
                    Log.WARN, mapController.getContext(), 23, mapController.getMapKey(),
                    "GLThread#queueEvent", 3102,
                    "GLThread#queueEvent: Runnable must not be null"
            );
            return;
        }
        synchronized (threadManager) {
            // Events run on the GL thread in the order queued, ahead of any drawing.
            eventQueue.add(r);
            threadManager.notifyAll();
        }
    }

    /**
     * Requests a redraw of the GL map.
     * */
    public void requestRenderNow() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8471281)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8471281);
            return;
        }
        synchronized (threadManager) {
            // Only sets the flag and wakes the loop; it does not wait for the frame.
            requestRender = true;
            threadManager.notifyAll();
        }
    }

    /**
     * 线程同步锁定的情况下，能够保证调用本方法的过程中，{@link #guardedRun} 方法的运行是受阻断的。
     */
    public void requestRenderWithCallback(Runnable callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1935224)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1935224);
            return;
        }
        synchronized (threadManager) {
            if (Thread.currentThread() == this) { // 在 GLThread 线程中调用时忽略
                return;
            }
            wantRenderNotification = true;
            requestRender = true;
            renderComplete = false;
            // A callback the loop has not yet picked up is replaced; the new one runs after the
            // next valid frame, or at once if the loop finds it cannot draw.
            finishDrawingRunnable = callback;

            threadManager.notifyAll();
            logLifecycle("[GLThread]set mWantRenderNotification = true, mRequestRender = true, mRenderComplete = false, mFinishDrawingRunnable=" + finishDrawingRunnable + ", and notifyAll");
        }
    }

    public void setInfinityRender(boolean isInfinityRender) {
        Object[] args = {new Byte(isInfinityRender ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7253907)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7253907);
            return;
        }
        // Turning it on resets firstRenderTime so the 60-second limit counts from the next frame
        // drawn; turning it off only clears the flag.
        synchronized (threadManager) {
            if (isInfinityRender) {
                LogUtil.info("[GLThread]: start infinity render");
                firstRenderTime = 0;
            } else {
                LogUtil.info("[GLThread]: stop infinity render");
            }
            this.infinityRender = isInfinityRender;
        }
    }

    /**
     * Whether an EGL context and an EGL surface exist and a frame is ready to draw.
     * */
    public boolean ableToDraw() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8842275)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8842275);
        }
        // Called by onWindowResize with the monitor held; it is true only with a context, at least
        // one EGL surface and readyToDraw3 passing.
        boolean surfaceMapEmpty = eglHelper.surfaceMap.isEmpty();
        boolean result = haveEglContext && !surfaceMapEmpty && readyToDraw3();

        logLifecycle("[lifecycle] ableToDraw result=" + result + ", mHaveEglContext=" + haveEglContext + ", mEglHelper.mSurfaceMap.isEmpty=" + surfaceMapEmpty);
        return result;
    }

    public void setRenderMode(int renderMode) {
        Object[] args = {renderMode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3510759)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3510759);
            return;
        }
        // Example: setRenderMode(2) throws IllegalArgumentException before taking the monitor,
        // leaving the mode unchanged.
        if ((renderMode < 0) || (renderMode > 1)) {
            throw new IllegalArgumentException("MTMAP GLThread invalid renderMode:" + renderMode);
        }
        synchronized (threadManager) {
            this.renderMode = renderMode;
            threadManager.notifyAll();
            logLifecycle("[GLThread] set renderMode=" + renderMode + ", and notifyAll");
        }
    }


    /** 后台 SurfaceTexture */
    public void backgroundSurfaceCreated() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6828564)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6828564);
            return;
        }
        synchronized (threadManager) {
            LogUtil.info("[GLThread] background surfaceCreated");
            // SurfaceTexture(0) is built with texture name 0; the 256 by 256 buffer matches the
            // size passed to onWindowResize below.
            surfaceTexture = new SurfaceTexture(0);
            surfaceTexture.setDefaultBufferSize(256, 256);
            surface = new Surface(surfaceTexture);
            // surfaceCreated and onWindowResize take the monitor again, which Java allows because
            // monitors are reentrant; the wait in onWindowResize releases every hold, so the loop
            // can run meanwhile.
            surfaceCreated(surface, false);
            onWindowResize(surface, 256, 256);
        }
    }

    /** 后台 SurfaceTexture */
    public void backgroundSurfaceReleased() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1392866)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1392866);
            return;
        }
        synchronized (threadManager) {
            LogUtil.info("[GLThread] background surfaceReleased");
            // The EGL surface is destroyed only while the Surface is still valid; the Surface and
            // its texture are then released either way.
            if (surface != null) {
                if (surface.isValid()) {
                    eglHelper.destroySurface(surface);
                }
                surface.release();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
        }
    }



    /**
     * Expects the monitor held. Example: width 1080, height 1920, not paused, renderMode 1 and a
     * current surface give true with requestRender false; a width or height of 0, or paused, gives
     * false whatever else is set.
     */
    public final boolean readyToDraw3(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9986848)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9986848);
        }
        if (paused) {
            LogUtil.info("[GLThread] readyToDraw() tobe false");
        }
        // 未暂停且尺寸有效，并且处于无限渲染、请求了渲染，或连续渲染模式下有待创建或当前的 surface
        boolean ableToDraw = (!paused && (width > 0) && (height > 0)
                && (initInfinityRenderEnable() || requestRender || ((renderMode == 1) && ((!eglHelper.nextSurfacesToCreate.isEmpty() || (eglHelper.currentSurface != null))))));
        if (isLoggingEnabled()) {
            logDebug("[Inner] readyToDraw=" + ableToDraw + ", mPaused=" + paused + ", mWidth=" + width + ", mHeight=" + height + ", mRequestRender=" + requestRender + ", mRenderMode=" + renderMode + ", mNextSurfacesToCreate="+ describeSet(eglHelper.nextSurfacesToCreate) +", mCurrentSurface hashCode=" + hashCodeHex(eglHelper.currentSurface));
        }
        return ableToDraw;
    }

    /**
     * Returns the infinityRender field; readyToDraw3 calls it under the monitor.
     */
    public final boolean initInfinityRenderEnable(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13049598)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13049598);
        }
        if (isLoggingEnabled()){
            LogUtil.info("[mapsdk_sjw]: initInfinityRenderEnable = " + (infinityRender && (System.currentTimeMillis() - mMutInfinityRenderTime) > 16 ? "true" : "false"));
        }
        return infinityRender;
    }

    /**
     * This method is for GLThread setup, which belongs to GL thread operations, do not invoke by other thread!
     */
    public final void setupRenderInvoker2(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7372229)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7372229);
            return;
        }
        // Each early return leaves the native engine untouched: no controller, a destroyed
        // controller, the engine not loaded, or the first render block option off.
        if (mapController == null){
            return;
        }
        if (mapController.warnIfDestroyed("MapRenderer.setupRenderInvoker")) {
            return;
        }

        if (!MTMapInitializer.isLoaded()){
            return;
        }
        boolean isFirstRenderOptimise = MapConfig.getIsFirstRenderBlockOpt(mapController.getRenderFunSwitch());
        if (!isFirstRenderOptimise){
            return;
        }
        LogUtil.info("[MapRenderer] (新自研) setupRenderInvoker");
        // These calls run on every outer pass while all checks pass, not just once per thread.
        renderSchedule.onRenderThreadStart();
        mapController.getNativeEngine().setupRenderInvoker();
    }

    /**
     * Gates the per-pass debug logging in guardedRun, readyToDraw3 and initInfinityRenderEnable.
     */
    public final boolean isLoggingEnabled() {
        return false;
    }

    /**
     * getName() gives this thread's name even when called from another thread, so each line shows
     * which mtmap_gl thread it concerns.
     */
    public final void logLifecycle(String content) {
        Object[] args = {content};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7908820)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7908820);
            return;
        }
        LogUtil.info("[GLThread]" + "(" + getName() + ")" + ", content=" + content);
    }

    /**
     * Same format as logLifecycle, also at info level.
     */
    public final void logDebug(String content) {
        Object[] args = {content};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12723456)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12723456);
            return;
        }
        LogUtil.info("[GLThread]" + "(" + getName() + ")" + ", content=" + content);
    }

    public final void logError(String content) {
        Object[] args = {content};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11905773)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11905773);
            return;
        }
        LogUtil.error("[GLThread]" + "(" + getName() + ")" + ", content=" + content);
    }

    /**
     * Example: a set with two entries gives "{1a2b,3c4d,}" with a trailing comma; an empty set
     * gives "{}" and null gives "null".
     */
    public static String describeSet(Set<Object> set) {
        Object[] args = {set};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9866667)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9866667);
        }
        if (set == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (Object item: set) {
            sb.append(hashCodeHex(item));
            sb.append(",");
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * A null object gives the text null instead of throwing.
     */
    public static String hashCodeHex(Object object) {
        Object[] args = {object};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9935031)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9935031);
        }
        return object == null ? "null" : Integer.toHexString(object.hashCode());
    }

    /**
     * Its monitor is the only lock of a GLThread; each GLThread builds its own manager, so
     * separate threads never share it.
     */
    public static class GLThreadManager {
        public static String TAG = "[GLThreadManager]";
        public static ChangeQuickRedirect changeQuickRedirect;

        public GLThreadManager() {
        }

        /**
         * Synchronized on this manager, the same monitor callers wait on, so exited and the
         * notifyAll reach every waiter together.
         */
        public synchronized void threadExiting(GLThread thread) {
            Object[] args = {thread};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7697624)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7697624);
                return;
            }
            thread.exited = true;
            notifyAll();
            thread.logLifecycle(TAG + " threadExiting set mExited=true, and notifyAll");
        }

        /*
         * Wakes up the threads waiting on this monitor. Requires that we are already in the
         * GLThreadManager monitor when this is called.
         */
        public void releaseEglContextLocked(GLThread thread) {
            Object[] args = {thread};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14864991)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14864991);
                return;
            }
            notifyAll();
            thread.logLifecycle(TAG + " releaseEglContextLocked notifyAll");
        }
    }


    static {
        PaladinFacade.recordId(6673325115181093487L);
        // Runs once at class load: the live count and the name index both start at 0.
        glThreadCount = new AtomicInteger(0);
        threadIndex = 0;
    }
}
