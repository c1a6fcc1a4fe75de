/*
 * Runs a dedicated render thread that owns one EGL display and context plus a map of window
 * surfaces, and draws frames through an EglRenderer. Other threads change the shared flags and
 * surface sets only while holding the GLThreadManager monitor and then call notifyAll. guardedRun
 * waits on that same monitor and decides under the lock whether to run a queued event, pause,
 * release or rebuild EGL, or create and destroy surfaces; it then does the EGL and drawing work
 * outside the lock. surfaceDestroyed, onPause, onResume, onWindowResize and requestExitAndWait
 * block on the monitor until the render thread reports back or exits. After the first successful
 * swap for a new surface, first-frame timing is reported and a message is posted to the map's
 * handler.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLDebugHelper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.utils.MathUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class GLThread extends Thread {
    /**
     * Most methods here first pass this field and a fixed per-method id to PatchProxy.isSupport;
     * when that returns true, the call goes through PatchProxy.accessDispatch instead and the rest
     * of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owns every EGL object and the sets that carry surfaces from requested to built to destroyed;
     * those sets are read and changed while holding glThreadManager.
     */
    public EglHelper eglHelper;
    /**
     * Anonymous subclass built in the constructor; its queueEvent is redirected to queueEvent2, so
     * work the renderer posts runs on this thread between frames.
     */
    public EglRenderer renderer;

    // 渲染请求计数
    public int renderRequestCount;
    // 首帧耗时记录
    public FirstFrameTimeRecord firstFrameTimeRecord;
    // 管理多个 GLThread 的同步和中止条件。
    public GLThreadManager glThreadManager;

    /**
     * Read once from MapConfig for the map key. When true, surfaceDestroyed also removes the
     * surface from nextSurfacesToCreate, so a destroy that arrives before the surface was built
     * does not leave it queued for creation.
     */
    public boolean surfaceDestroyAnrFixOn;

    /**
     * Offscreen texture behind backgroundSurface, created at 256 by 256 by createBackgroundSurface
     * and released in surfaceReleased.
     */
    public SurfaceTexture backgroundSurfaceTexture;

    /**
     * Window wrapping backgroundSurfaceTexture; it goes through surfaceCreated and onWindowResize
     * and so takes the same creation path as a view's surface.
     */
    public Surface backgroundSurface;
    // 用于指示 GLThread 是否应该退出。
    public boolean shouldExit;
    // 用于指示 GLThread 是否已经退出
    public boolean exited;
    // 用于指示创建的 GLThread 数量
    public static final AtomicInteger GL_THREAD_COUNT;

    // 用于指示暂停请求。
    public boolean requestPaused;
    // 用于指示 GLThread 是否已暂停
    public boolean paused;

    // 用于指示 EGL 上下文是否存在
    public boolean haveEglContext;
    // 请求释放 EGL 上下文
    public boolean shouldReleaseEglContext;

    // 复用地图时，首帧渲染完成后需要发送通知
    public boolean reuseMapFirstRenderNotification;

    // 表示surfaceCreated是否被执行
    public boolean surfaceJustCreated;

    // 标识onPause是否被执行
    public boolean hasPaused;

    // 画布大小发生变化
    public boolean sizeChanged;

    /**
     * Time of the last draw whose surface could be made current; isInfinityRenderEnabled reads it
     * only inside its debug log.
     */
    public long lastDrawTime;
    /**
     * Zero means not yet stamped; setInfinityRender(true) resets it to zero, and the draw path
     * stamps it with the current time.
     */
    public long infinityRenderStartTime;
    // 是否进入InfinityRender阶段
    public boolean infinityRender;

    // 线程名序号
    public static int threadIndex;

    /**
     * FIFO of runnables posted through queueEvent2. guardedRun removes one per pass from index 0
     * and runs it outside the lock before any drawing, so a long queue delays frames.
     */
    public ArrayList<Runnable> eventQueue;

    /**
     * 下一帧渲染完成后, 将会回调的Runnable
     */
    public Runnable finishDrawingRunnable;

    /**
     * 是否请求渲染下一帧
     */
    public boolean renderRequested;

    /**
     * Last positive size from onWindowResize. readyToDraw2 refuses to draw while either dimension
     * is zero, which is the state until the first resize.
     */
    public int width;
    public int height;
    /**
     * Only 0 or 1, enforced by setRenderMode. With 1, readyToDraw2 stays true while a surface is
     * current or queued, so frames repeat without requests; with 0, a frame needs renderRequested
     * or infinity rendering.
     */
    public int renderMode;
    /**
     * 是否需要在渲染完成后通知
     */
    public boolean wantRenderNotification;
    /**
     * 通知完成渲染
     */
    public boolean renderComplete;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4920587293605478453L);
        // Counts instances: the constructor adds one, requestExitAndWait subtracts one, and both
        // log the result.
        GL_THREAD_COUNT = new AtomicInteger(0);
        threadIndex = 0;
    }

    public GLThread(MapImpl mapImpl) {
        // Uses the static index before incrementing it, so the first thread is named mtmap_gl#0
        // and the next mtmap_gl#1; the log prefix in logInfo shows this name.
        super("mtmap_gl" + "#" + threadIndex++);
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 14594545)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 14594545);
            return;
        }
        this.glThreadManager = new GLThreadManager();
        this.lastDrawTime = 0;
        this.infinityRenderStartTime = 0;
        this.infinityRender = false;
        this.eventQueue = new ArrayList<>();
        // Starting with sizeChanged and renderRequested set means the first ready pass of
        // guardedRun calls onSurfaceChanged and draws once without any explicit request.
        this.sizeChanged = true;
        this.finishDrawingRunnable = null;
        // Starts at 1; incrementRenderCount and decrementRenderCount adjust it, and the decrement
        // stops at zero.
        this.renderRequestCount = 1;
        boolean isSurfaceDestroyAnrFixOn = MapConfig.isSurfaceDestroyAnrFixOn(mapImpl.getMapKey());
        this.surfaceDestroyAnrFixOn = isSurfaceDestroyAnrFixOn;
        this.eglHelper = new EglHelper();
        // The override ties the renderer to this thread's event queue; events it queues are
        // drained by guardedRun ahead of drawing.
        this.renderer = new EglRenderer(mapImpl) {
            @Override
            public void queueEvent(Runnable runnable) {
                GLThread.this.queueEvent2(runnable);
            }
        };
        this.width = 0;
        this.height = 0;
        this.renderRequested = true;
        this.renderMode = 1;
        this.wantRenderNotification = false;
        logInfo("[Lifecycle] GLThread create, glThreadCount=" + GL_THREAD_COUNT.addAndGet(1) + ", surfaceDestroyAnrFixOn=" + isSurfaceDestroyAnrFixOn);
    }


    /**
     * Tears the thread down from the caller's side. It lets the renderer clean up, releases the
     * background surface, sets shouldExit and blocks until exited turns true. exited is set only
     * by GLThreadManager.threadExiting from run's finally, which comes after guardedRun's own
     * finally has destroyed the surfaces and context, so once the wait ends EGL is already
     * released. On an interrupt the flag is restored and the loop keeps waiting.
     */
    public void requestExitAndWait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10638464)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10638464);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The count is decremented before teardown starts, so the logged number already excludes
        // this thread.
        logInfo("[Lifecycle] requestExitAndWait, glThreadCount=" + GL_THREAD_COUNT.decrementAndGet());
        this.renderer.onDestroy();
        surfaceReleased();
        GLThreadManager gLThreadManager = this.glThreadManager;
        synchronized (gLThreadManager) {
            this.shouldExit = true;
            gLThreadManager.notifyAll();
            logInfo("[Lifecycle] requestExitAndWait, set mShouldExit=true, and notifyAll");
            while (!this.exited) {
                try {
                    logInfo("[Lifecycle] requestExitAndWait waiting");
                    gLThreadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] requestExitAndWait, waiting exception=" + ex.getMessage());
                }
            }
        }
        try {
            // exited is set in run's finally, so little remains to run on the thread; join waits
            // at most 200 ms for it to terminate.
            join(200L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        logInfo("[Lifecycle] requestExitAndWait finished, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
    }


    /**
     * Sets renderRequested and wakes the render thread; in mode 0 this is what allows the next
     * frame. guardedRun clears the flag when it commits to drawing, so several calls made before
     * that draw merge into one frame.
     */
    public void requestRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15783768)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15783768);
            return;
        }
        synchronized (this.glThreadManager) {
            this.renderRequested = true;
            this.glThreadManager.notifyAll();
        }
    }

    /**
     * Asks for one frame and hands runnable to the render thread, which runs it after the next
     * valid frame and before the buffer swap, or at once if the thread cannot draw. A second call
     * before the thread takes the first runnable replaces it. Unlike onWindowResize, this does not
     * wait. Called on the render thread itself, it returns without setting anything.
     */
    public void requestRenderNotification(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 906663)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 906663);
            return;
        }
        synchronized (this.glThreadManager) {
            if (Thread.currentThread() == this) {
                return;
            }
            this.wantRenderNotification = true;
            this.renderRequested = true;
            this.renderComplete = false;
            this.finishDrawingRunnable = runnable;
            this.glThreadManager.notifyAll();
            logInfo("[GLThread]" + "set mWantRenderNotification = true, mRequestRender = true, mRenderComplete = false, mFinishDrawingRunnable=" + this.finishDrawingRunnable + ", and notifyAll");
        }
    }

    /**
     * Turning it on resets infinityRenderStartTime, so the one-minute limit in guardedRun counts
     * from the next draw; readyToDraw2 treats the flag like a standing render request. No
     * notifyAll is issued here, so a waiting render thread notices the change only on its next
     * wake-up.
     */
    public void setInfinityRender(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8408681)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8408681);
            return;
        }
        synchronized (this.glThreadManager) {
            if (enable) {
                LogUtil.info("[GLThread]: start infinity render");
                this.infinityRenderStartTime = 0;
            } else {
                LogUtil.info("[GLThread]: stop infinity render");
            }
            this.infinityRender = enable;
        }
    }

    /**
     * Only 0 and 1 are accepted; anything else throws IllegalArgumentException before the lock is
     * taken. The change wakes the render thread, so switching to mode 1 starts drawing without a
     * separate request.
     */
    public void setRenderMode(int renderMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(renderMode)}, this, changeQuickRedirect, 12392453)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(renderMode)}, this, changeQuickRedirect, 12392453);
            return;
        }
        if (!(renderMode >= 0 && renderMode <= 1)) {
            throw new IllegalArgumentException("MTMAP GLThread invalid renderMode:" + renderMode);
        }
        synchronized (this.glThreadManager) {
            this.renderMode = renderMode;
            this.glThreadManager.notifyAll();
            logInfo("[GLThread] " + "set renderMode=" + renderMode + ", and notifyAll");
        }
    }

    /**
     * Must be called while holding glThreadManager. It does nothing unless a context exists;
     * otherwise it destroys the context, terminates the display, clears haveEglContext and wakes
     * waiters. Every caller runs stopEglSurfaceLocked first, so no surface outlives its display.
     */
    public final void stopEglContextLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3920736)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3920736);
            return;
        }
        if (this.haveEglContext) {
            logInfo("[GLThread] " + "stopEglContextLocked, set mHaveEglContext = false");
            this.eglHelper.finish();
            this.haveEglContext = false;
            this.glThreadManager.releaseEglContextLocked(this);
        }
    }

    /**
     * Destroys every EGL surface and clears currentSurface but keeps the context; with an empty
     * surfaceMap it returns before doing anything, including the log.
     */
    public final void stopEglSurfaceLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12959868)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12959868);
            return;
        }
        EglHelper eglHelper = this.eglHelper;
        if (eglHelper.surfaceMap.isEmpty()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        eglHelper.destroySurfaces();
        logInfo("[GLThread] " + "stopEglSurfaceLocked, destroy mSurfaceMap, timeCost=" + (System.currentTimeMillis() - currentTimeMillis) + ", mEglHelper.mSurfaceMap.keySet()=" + describeSet(eglHelper.surfaceMap.keySet()));
    }


    /**
     * Queues the native window obj for creation and wakes the render thread; it does not wait.
     * surfaceJustCreated makes the next loop pass start a new FirstFrameTimeRecord. A duplicate
     * add leaves the set unchanged and is logged as isAdd=false. For a reused map, message 10
     * carrying a weak reference to obj is also posted with a 300 ms delay, and the render thread
     * posts another message 10 after its first successful swap.
     */
    public void surfaceCreated(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 2236738)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 2236738);
            return;
        }
        synchronized (this.glThreadManager) {
            this.surfaceJustCreated = true;
            EglHelper eglHelper = this.eglHelper;
            boolean add = eglHelper.nextSurfacesToCreate.add(obj);
            logInfo("[Lifecycle] surfaceCreated, mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", isAdd=" + add);
            if (this.renderer.mapImpl.isReusedMap()) {
                this.reuseMapFirstRenderNotification = true;
                Message obtain = Message.obtain();
                obtain.what = 10;
                obtain.obj = new WeakReference<>(obj);
                this.renderer.mapImpl.getHandler().sendMessageDelayed(obtain, 300);
            }
            this.glThreadManager.notifyAll();
            logInfo("[Lifecycle] surfaceCreated and notifyAll, surface hashCode=" + hexHashCode(obj));
        }
    }

    /**
     * Blocks the caller until the render thread has destroyed the EGL surface for obj; after this
     * returns, surfaceMap no longer holds obj unless the thread has exited. The thread drains
     * surfacesToDestroy on every pass, paused or not, and then calls notifyAll. If obj never got
     * an EGL surface, surfaceMap does not contain it and the call returns right after queueing.
     */
    public void surfaceDestroyed(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 1651219)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 1651219);
            return;
        }
        synchronized (this.glThreadManager) {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.surfaceDestroyAnrFixOn) {
                EglHelper eglHelper = this.eglHelper;
                boolean remove = eglHelper.nextSurfacesToCreate.remove(obj);
                logInfo("[Lifecycle] surfaceDestroyed, mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", isRemove=" + remove);
            }
            EglHelper eglHelper2 = this.eglHelper;
            boolean add = eglHelper2.surfacesToDestroy.add(obj);
            logInfo("[Lifecycle] surfaceDestroyed, mSurfacesToDestroy=" + describeSet(eglHelper2.surfacesToDestroy) + ", isAdd=" + add);
            this.glThreadManager.notifyAll();
            logInfo("[Lifecycle] surfaceDestroyed, and notifyAll, surface hashCode=" + hexHashCode(obj));
            while (this.eglHelper.surfaceMap.containsKey(obj) && !this.exited) {
                try {
                    logInfo("[Lifecycle] surfaceDestroyed, waiting, mSurfaceMap.keySet=" + describeSet(this.eglHelper.surfaceMap.keySet()));
                    this.glThreadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] surfaceDestroyed, waiting exception=" + ex.getMessage());
                }
            }
            logInfo("[Lifecycle] surfaceDestroyed finished, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * True only when a context exists, at least one EGL surface is built and readyToDraw2 agrees;
     * onWindowResize uses it so it does not wait for a frame that cannot be drawn.
     */
    public boolean ableToDraw() {
        boolean result;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3075327)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3075327)).booleanValue();
        }
        boolean surfaceMapEmpty = this.eglHelper.surfaceMap.isEmpty();
        if (this.haveEglContext && !surfaceMapEmpty && readyToDraw2()) {
            result = true;
        } else {
            result = false;
        }
        logInfo("[Lifecycle] " + "ableToDraw result=" + result + ", mHaveEglContext=" + this.haveEglContext + ", mEglHelper.mSurfaceMap.isEmpty=" + surfaceMapEmpty);
        return result;
    }

    /**
     * Creates a 256 by 256 offscreen SurfaceTexture and Surface and pushes them through
     * surfaceCreated and onWindowResize under the same lock, which is reentrant. onWindowResize
     * waits for a frame unless it is called on the render thread, so calling this from another
     * thread may block until that frame is drawn; the wait releases the monitor meanwhile.
     */
    public void createBackgroundSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 266956)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 266956);
            return;
        }
        synchronized (this.glThreadManager) {
            LogUtil.debug("[GLThread] " + "background surfaceCreated");
            SurfaceTexture surfaceTexture = new SurfaceTexture(0);
            this.backgroundSurfaceTexture = surfaceTexture;
            surfaceTexture.setDefaultBufferSize(256, 256);
            Surface surface = new Surface(this.backgroundSurfaceTexture);
            this.backgroundSurface = surface;
            surfaceCreated(surface);
            onWindowResize(this.backgroundSurface, 256, 256);
        }
    }


    /**
     * Lowers renderRequestCount by one, stopping at zero: 1 becomes 0, and a further call leaves
     * 0.
     */
    public void decrementRenderCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13762102)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13762102);
            return;
        }
        int count = this.renderRequestCount;
        if (count > 0) {
            this.renderRequestCount = count - 1;
        }
    }

    public int getRenderRequestCount() {
        return this.renderRequestCount;
    }

    public EglRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * Raises renderRequestCount with no upper bound; decrementRenderCount is its counterpart.
     */
    public void incrementRenderCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2434791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2434791);
        } else {
            this.renderRequestCount++;
        }
    }


    /**
     * Render loop. Each outer iteration takes the lock, calls the renderer's onRenderLoop, then
     * spins in the inner loop until there is an event to run or a frame to draw, waiting on
     * glThreadManager otherwise. Local flags decided under the lock are acted on after it is
     * released, in a fixed order: surfaces are created and made current, the GL interface is
     * fetched, the renderer gets onSurfaceCreated and onSurfaceChanged, and only then is a frame
     * drawn and swapped. The finally block releases surfaces and context on every exit.
     */
    public final void guardedRun() throws InterruptedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7645611)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7645611);
            return;
        }
        this.haveEglContext = false;
        this.wantRenderNotification = false;
        logInfo("[GLThread] guarded run start");

        // 上下文丢失
        boolean lostEglContext = false;
        // Runnable already taken from the finishDrawingRunnable field; it is carried across waits
        // and into the draw step, where it runs after the next valid frame.
        Runnable finishDrawingRunnable = null;
        // Set after a frame that owed a render notification; the next inner pass turns it into
        // renderComplete=true and wakes the onResume and onWindowResize waiters.
        boolean doRenderNotification = false;
        // Set after an explicit release so that the ready check on the same pass skips rebuilding
        // the context once; without it the context would be recreated straight away.
        boolean askedToReleaseEglContext = false;
        GL10 gl = null;

        // 下面是关于渲染流程的变量
        boolean createEglSurface = false;
        boolean createEglContext = false;
        boolean createGlInterface = false;
        boolean sizeChanged = false;
        // Latched from the field under the lock, so the next successful swap sends message 10 in
        // place of the normal first-frame report.
        boolean isReuseMapFirstRenderNotification = false;
        // Size captured under the lock when a size change is taken, then used outside it for
        // createSurfaces and onSurfaceChanged, so a resize arriving mid-frame does not alter the
        // size used for this frame.
        int w = 0;
        int h = 0;
        // One event removed from eventQueue under the lock and run after the lock is released.
        Runnable event = null;
        // Local copy of the notification request taken when the thread commits to a draw; after a
        // valid frame it becomes doRenderNotification.
        boolean wantRenderNotification = false;
        // 交换缓冲区失败只上报一次
        boolean swapErrorReported = false;
        try {
            while (true) {
                synchronized (this.glThreadManager) {
                    EglRenderer eglRenderer = this.renderer;
                    if (eglRenderer != null) {
                        // Called once per outer iteration while the lock is held, that is once per
                        // event run or frame attempt, and not again on wake-ups inside the inner
                        // loop.
                        eglRenderer.onRenderLoop();
                    }
                    while (true) {
                        // Checked first on every pass, so exit wins over queued events and
                        // drawing; returning here still runs the finally that releases EGL.
                        if (this.shouldExit) {
                            logInfo("[Inner] glThread exit, mShouldExit=true");
                            return;
                        }
                        // A new FirstFrameTimeRecord is built per surfaceCreated call and receives
                        // whether onPause ran since the last one; hasPaused is cleared so the next
                        // record starts fresh.
                        if (this.surfaceJustCreated) {
                            FirstFrameTimeRecord record = this.firstFrameTimeRecord = new FirstFrameTimeRecord(this.hasPaused);
                            this.surfaceJustCreated = false;
                            this.hasPaused = false;
                            record.setStartTime(System.currentTimeMillis());
                        }
                        // Events take priority over everything below: pause, release and destroy
                        // handling only happen on passes where the queue is empty, so a steady
                        // stream of events also delays surfaceDestroyed's wait.
                        if (!this.eventQueue.isEmpty()) {
                            event = this.eventQueue.remove(0);
                            break;
                        }
                        boolean pausing;
                        // pausing is true only on the pass where paused flips from false to true.
                        // The flip is published with notifyAll, which ends onPause's wait; the
                        // flip back ends onResume's. The lock is held on through the surface
                        // destruction below, so onPause returns only after those surfaces are
                        // gone.
                        if (this.paused != this.requestPaused) {
                            if (this.requestPaused) {
                                logInfo("[Inner] " + "mPaused =" + this.paused);
                            }
                            pausing = this.requestPaused;
                            this.paused = pausing;
                            this.glThreadManager.notifyAll();
                            logInfo("[Inner] " + "update the pause state, and notifyAll, mRequestPaused=" + this.requestPaused);
                        } else {
                            pausing = false;
                        }
                        // Destroys surfaces before the context, because stopEglContextLocked
                        // terminates the display they belong to.
                        if (this.shouldReleaseEglContext) {
                            long currentTimeMillis = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            this.shouldReleaseEglContext = false;
                            logInfo("[Inner] " + "release EglContext and EGLSurface, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                            askedToReleaseEglContext = true;
                        }
                        // Set by a swap that returned the context-lost code. Surfaces and context
                        // are dropped, and the next ready pass rebuilds the context through
                        // EglHelper.start; EGL surfaces come back only when a surface is queued
                        // again through surfaceCreated or onWindowResize.
                        if (lostEglContext) {
                            long currentTimeMillis = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            logInfo("[Inner] " + "lost the EglContext, destroy EGLSurface and EGLContext, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                            lostEglContext = false;
                        }
                        // On pause the EGL surfaces go but the context stays, so a surface queued
                        // again later can be built without rebuilding the context.
                        if (pausing && !this.eglHelper.surfaceMap.isEmpty()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            logInfo("[Inner] " + "when pausing, release the EGL surface, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                        }
                        EglHelper eglHelper = this.eglHelper;
                        // Clearing the set and calling notifyAll lets surfaceDestroyed callers see
                        // their surface gone from surfaceMap; a surface that never got an EGL
                        // surface only causes an error log inside destroySurface.
                        if (!eglHelper.surfacesToDestroy.isEmpty()) {
                            long currentTimeMillis = System.currentTimeMillis();
                            for (Object obj : eglHelper.surfacesToDestroy) {
                                eglHelper.destroySurface(obj);
                            }
                            eglHelper.surfacesToDestroy.clear();
                            this.glThreadManager.notifyAll();
                            logInfo("[Inner] " + "destroy EGLSurfaces in the surfacesToDestroy, and notifyAll, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                        }
                        // Completes the notification owed by the last drawn frame; renderComplete
                        // is the condition onResume and onWindowResize wait on.
                        if (doRenderNotification) {
                            this.wantRenderNotification = false;
                            this.renderComplete = true;
                            this.glThreadManager.notifyAll();
                            logInfo("[Inner] " + "need to do render notification, and notifyAll");
                            doRenderNotification = false;
                        }
                        if (this.reuseMapFirstRenderNotification) {
                            this.reuseMapFirstRenderNotification = false;
                            logInfo("[Inner] " + "set isReuseMapFirstRenderNotification=true and mReuseMapFirstRenderNotification=false");
                            isReuseMapFirstRenderNotification = true;
                        }
                        // Takes ownership of a runnable newly set by requestRenderNotification; if
                        // there is none, the one carried from an earlier pass is kept. Example: a
                        // runnable set while the thread was waiting is moved here, the field
                        // becomes null, and only the local copy refers to it from then on.
                        Runnable pendingRunnable = this.finishDrawingRunnable;
                        if (pendingRunnable != null) {
                            this.finishDrawingRunnable = null;
                            logInfo("[Inner] " + "give mFinishDrawingRunnable to finishDrawingRunnable");
                        } else {
                            pendingRunnable = finishDrawingRunnable;
                        }
                        // EGL setup and surface bookkeeping happen only when a frame could be
                        // drawn; while paused or before a positive size, only the early release of
                        // a pending runnable runs.
                        if (readyToDraw2()) {
                            if (isDebugEnabled()) {
                                logVerbose("[Inner] " + "ready to draw");
                            }
                            if (!this.haveEglContext) {
                                if (askedToReleaseEglContext) {
                                    logInfo("[Inner] " + "set askedToReleaseEglContext=false");
                                    askedToReleaseEglContext = false;
                                } else {
                                    // A start failure wakes waiters and is rethrown; the outer
                                    // catch then ends the loop, and its finally releases whatever
                                    // EGL state exists.
                                    try {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        this.eglHelper.start();
                                        logInfo("[Inner] " + "EglHelper is started, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                                    } catch (RuntimeException ex) {
                                        this.glThreadManager.releaseEglContextLocked(this);
                                        logError("[Inner] " + "RuntimeException occurs, and notifyAll, exception=" + ex.getMessage());
                                        throw ex;
                                    }
                                    this.haveEglContext = true;
                                    this.glThreadManager.notifyAll();
                                    logInfo("[Inner] " + "notifyAll, set mHaveEglContext=true, createEglContext=true, createGlInterface=true");
                                    // A fresh context needs the GL interface fetched and
                                    // onSurfaceCreated called before drawing; both happen outside
                                    // the lock.
                                    createEglContext = true;
                                    createGlInterface = true;
                                }
                            }
                            // Any queued surface also forces sizeChanged, so onSurfaceChanged
                            // follows every surface creation even when the size did not change.
                            if (this.haveEglContext && !this.eglHelper.nextSurfacesToCreate.isEmpty()) {
                                logInfo("[Inner] " + "set createEglSurface=true and sizeChanged=true");
                                createEglSurface = true;
                                sizeChanged = true;
                            }
                            // The field holds the pending resize from onWindowResize. Copying
                            // width and height here fixes the size for this frame, and
                            // wantRenderNotification makes sure callers waiting on the resize are
                            // woken after the frame.
                            if (this.sizeChanged) {
                                w = this.width;
                                h = this.height;
                                this.wantRenderNotification = true;
                                if (!this.eglHelper.nextSurfacesToCreate.isEmpty()) {
                                    createEglSurface = true;
                                }
                                this.sizeChanged = false;
                                logInfo("[Inner] " + "set sizeChanged=false, w=" + w + ", h=" + h + ", mWantRenderNotification=true, mNextSurfacesToCreate=" + describeSet(this.eglHelper.nextSurfacesToCreate));
                                sizeChanged = true;
                            }
                            // Commits to drawing only if a surface exists or is about to be built:
                            // renderRequested is cleared, queued surfaces move from
                            // nextSurfacesToCreate to surfacesToCreate for createSurfaces outside
                            // the lock, and the owed notification is latched. With no surface at
                            // all, the thread falls through to wait even though readyToDraw2 said
                            // yes.
                            if (!this.eglHelper.surfaceMap.isEmpty() || !this.eglHelper.nextSurfacesToCreate.isEmpty()) {
                                this.renderRequested = false;
                                this.glThreadManager.notifyAll();
                                this.eglHelper.surfacesToCreate.addAll(this.eglHelper.nextSurfacesToCreate);
                                this.eglHelper.nextSurfacesToCreate.clear();
                                if (this.wantRenderNotification) {
                                    wantRenderNotification = true;
                                }
                                if (isDebugEnabled()) {
                                    logVerbose("[Inner] " + "break inner loop, mWantRenderNotification=" + this.wantRenderNotification + ", mNextSurfacesToCreate=" + describeSet(this.eglHelper.nextSurfacesToCreate) + ", mSurfaceMap.keySet=" + describeSet(this.eglHelper.surfaceMap.keySet()) + ", and notifyAll");
                                }
                                finishDrawingRunnable = pendingRunnable;
                                break;
                            }
                        } else if (pendingRunnable != null) {
                            // When drawing is impossible, the runnable is run now rather than held
                            // for a frame that cannot come, and the handoff is dropped.
                            long currentTimeMillis = System.currentTimeMillis();
                            LogUtil.warn("[Inner] " + "Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            pendingRunnable.run();
                            logInfo("[Inner] " + "run the finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                            pendingRunnable = null;
                        }
                        if (isDebugEnabled()) {
                            logVerbose("[Inner] GLThread become waiting; mHaveEglContext: " + this.haveEglContext + ", mPaused: " + this.paused + ", mWidth: " + this.width + ", mHeight: " + this.height + ", mRequestRender: " + this.renderRequested + ", mRenderMode: " + this.renderMode + ", mEglHelper.mNextSurfacesToCreate:" + describeSet(this.eglHelper.nextSurfacesToCreate) + ", mEglHelper.mSurfacesToCreate:" + describeSet(this.eglHelper.surfacesToCreate) + ", mEglHelper.mSurfacesToDestroy:" + describeSet(this.eglHelper.surfacesToDestroy) + ", mEglHelper.mCurrentSurface hashCode:" + hexHashCode(this.eglHelper.currentSurface));
                        }
                        // The monitor is released while waiting. Callers that change state call
                        // notifyAll to end this wait, and the whole check sequence then repeats
                        // from the exit test.
                        this.glThreadManager.wait();
                        // Keeps the taken runnable across the wait; the handoff step above reuses
                        // it when no new one was set.
                        finishDrawingRunnable = pendingRunnable;
                    }
                }
                // Running an event skips drawing for this iteration; the loop comes back under the
                // lock, so queued events drain one per iteration before the next frame.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }
                // Runs before onSurfaceCreated because createSurface makes the new surface current
                // with the context, and GL calls need a current context.
                if (createEglSurface) {
                    long currentTimeMillis = System.currentTimeMillis();
                    this.eglHelper.createSurfaces(w, h);
                    FirstFrameTimeRecord firstFrameTimeRecord = this.firstFrameTimeRecord;
                    if (firstFrameTimeRecord != null) {
                        firstFrameTimeRecord.setCreateSurfaceTime(currentTimeMillis);
                    }
                    logInfo("[Outer] " + "create EGLSurface, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                    createEglSurface = false;
                }
                // Fetched after the surface step; getGL wraps it with GLDebugHelper only when
                // debugFlags asks for it.
                if (createGlInterface) {
                    long currentTimeMillis = System.currentTimeMillis();
                    gl = (GL10) this.eglHelper.getGL();
                    logInfo("[Outer] " + "create GlInterface, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                    createGlInterface = false;
                }
                // Tells the renderer once per new context, passing the EGLConfig chosen in
                // EglHelper.start.
                if (createEglContext) {
                    long currentTimeMillis = System.currentTimeMillis();
                    this.renderer.onSurfaceCreated(gl, this.eglHelper.eglConfig);
                    FirstFrameTimeRecord firstFrameTimeRecord = this.firstFrameTimeRecord;
                    if (firstFrameTimeRecord != null) {
                        firstFrameTimeRecord.setCreateContextTime(currentTimeMillis);
                    }
                    logInfo("[Outer] " + "create EGLContext, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                    createEglContext = false;
                }
                // Uses the w and h captured under the lock: after onWindowResize(s, 1080, 1920),
                // the renderer sees exactly 1080 by 1920 even if another resize has arrived since.
                if (sizeChanged) {
                    long currentTimeMillis = System.currentTimeMillis();
                    this.renderer.onSurfaceChanged(gl, w, h);
                    logInfo("[Outer] " + "sizeChanged: w=" + w + ", h=" + h + ", timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                    sizeChanged = false;
                }
                // If no surface can be made current (none built, holder missing or eglMakeCurrent
                // failed), renderRequested is set again so the request is kept and a later pass
                // retries.
                if (!this.eglHelper.makeCurrentSurface()) {
                    this.renderRequested = true;
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    this.lastDrawTime = currentTimeMillis;
                    // infinityRenderStartTime is set on the first draw after infinity rendering is
                    // enabled, and is not reset here. After 60000 ms (one minute) from that draw,
                    // infinity rendering is switched off on every draw that follows.
                    if (this.infinityRenderStartTime == 0) {
                        this.infinityRenderStartTime = currentTimeMillis;
                    }
                    if (currentTimeMillis - this.infinityRenderStartTime >= 60000) {
                        setInfinityRender(false);
                    }
                    // The renderer reports whether the frame is valid; an invalid frame is neither
                    // swapped nor counted toward a render notification, and its record is marked
                    // invalid.
                    boolean frameValid = this.renderer.onDrawFrame(gl, this.firstFrameTimeRecord, false);
                    if (isDebugEnabled()) {
                        logVerbose("[Outer] " + "onRenderDrawFrame, isFrameValid=" + frameValid + ", timeCost: " + (System.currentTimeMillis() - this.lastDrawTime));
                    }
                    if (frameValid) {
                        // The requester's callback runs on this thread after drawing but before
                        // the swap.
                        if (finishDrawingRunnable != null) {
                            long runStartTime = System.currentTimeMillis();
                            finishDrawingRunnable.run();
                            logInfo("[Outer] " + "frame valid, and run finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - runStartTime));
                            finishDrawingRunnable = null;
                        }
                        long swapStartTime = System.currentTimeMillis();
                        int swap = this.eglHelper.swap();
                        if (isDebugEnabled()) {
                            logVerbose("[Outer] " + "mEglHelper.swap, swapCode=" + swap + ", mCurrentSurface hashCode=" + hexHashCode(this.eglHelper.currentSurface) + ", timeCost: " + (System.currentTimeMillis() - swapStartTime));
                        }
                        FirstFrameTimeRecord swapRecord = this.firstFrameTimeRecord;
                        if (swapRecord != null) {
                            swapRecord.setSwapTime(swapStartTime);
                        }
                        // The success code from swap() takes the first-frame path, and the
                        // context-lost code defers cleanup to the next locked pass. Any other code
                        // destroys only the current surface, right away and under the lock,
                        // keeping the context, and wakes surfaceDestroyed waiters.
                        if (swap != 12288) {
                            if (swap != 12302) {
                                this.eglHelper.logEglError("GLThread", "eglSwapBuffers", swap);
                                logError("[Outer] swap error, code=" + EglErrorCodes.getErrorString(swap));
                                GLThreadManager gLThreadManager = this.glThreadManager;
                                synchronized (gLThreadManager) {
                                    long destroyStartTime = System.currentTimeMillis();
                                    EglHelper eglHelper3 = this.eglHelper;
                                    eglHelper3.destroySurface(eglHelper3.currentSurface);
                                    this.eglHelper.currentSurface = null;
                                    this.glThreadManager.notifyAll();
                                    logError("[Outer] " + "destroy mCurrentSurface, and notifyAll, timeCost=" + (System.currentTimeMillis() - destroyStartTime));
                                }
                            } else {
                                logError("[Outer] swap error, code=EGL_CONTEXT_LOST");
                                lostEglContext = true;
                            }
                        } else {
                            // For a reused map, the first successful swap sends message 10 with
                            // the record's timing and a weak reference to the current surface, and
                            // no first-frame report is made.
                            if (isReuseMapFirstRenderNotification) {
                                Message obtain = Message.obtain();
                                FirstFrameTimeRecord messageRecord = this.firstFrameTimeRecord;
                                if (messageRecord != null) {
                                    messageRecord.fillMessage(obtain);
                                }
                                obtain.what = 10;
                                obtain.obj = new WeakReference<>(this.eglHelper.currentSurface);
                                this.renderer.mapImpl.getHandler().sendMessage(obtain);
                                isReuseMapFirstRenderNotification = false;
                            } else if (this.firstFrameTimeRecord != null) {
                                // Otherwise, the first swap after a surface creation reports
                                // first-frame timing and posts message 11 with a weak reference to
                                // the current surface; this needs the map view to be present.
                                MapImpl mapImpl = this.renderer.mapImpl;
                                if (mapImpl != null && mapImpl.getMapView() != null) {
                                    MapImpl mapImpl2 = this.renderer.mapImpl;
                                    this.firstFrameTimeRecord.setResumeStartTime(mapImpl2.getMapView().getOnResumeStartTime());
                                    this.firstFrameTimeRecord.markEndTime();
                                    this.firstFrameTimeRecord.report(mapImpl2.getMapView(), mapImpl2.isReusedMap(), mapImpl2.getReportSource(), mapImpl2.getPlatform(), mapImpl2.getMapKey(), mapImpl2.getReportExtra());
                                    Message obtain2 = Message.obtain();
                                    obtain2.what = 11;
                                    obtain2.obj = new WeakReference<>(this.eglHelper.currentSurface);
                                    this.renderer.mapImpl.getHandler().sendMessage(obtain2);
                                }
                            }
                            MapImpl mapImpl3 = this.renderer.mapImpl;
                            if (mapImpl3 != null) {
                                // Called on every successful swap, not only the first.
                                mapImpl3.onFrameSwapped();
                            }
                            // Clearing the record on each successful swap limits first-frame
                            // handling to one swap per record.
                            this.firstFrameTimeRecord = null;
                        }
                        // Only the first failing code seen by this loop is sent as an event,
                        // formatted in hex; for example 12301 gives swapError=300d. Every failure
                        // still marks the current record.
                        if (swap != 12288) {
                            if (!swapErrorReported) {
                                ReportManager.logEvent(6, this.renderer.mapImpl.getMapView().getContext(), 3, "", "guardedRun", 3004, String.format(Locale.getDefault(), "renderLayer=%s&swapError=%x", "TextureView", Integer.valueOf(swap)));
                                swapErrorReported = true;
                            }
                            FirstFrameTimeRecord errorRecord = this.firstFrameTimeRecord;
                            if (errorRecord != null) {
                                errorRecord.setSwapError(swap);
                            }
                        }
                        // A notification is owed only for valid frames, whether or not the swap
                        // succeeded; the next locked pass turns it into renderComplete.
                        if (wantRenderNotification) {
                            logInfo("[Outer] " + "set doRenderNotification=true and wantRenderNotification=false");
                            doRenderNotification = true;
                            wantRenderNotification = false;
                        }
                    } else {
                        FirstFrameTimeRecord invalidRecord = this.firstFrameTimeRecord;
                        if (invalidRecord != null) {
                            invalidRecord.markInvalidFrame();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception in the loop, including a failed EglHelper.start or an interrupted
            // wait, is logged and sent as event 3102 with the map key. The method then returns
            // normally, so run still reaches threadExiting.
            String str = "[GLThread] guardedRun: exception " + ex.getMessage();
            logError(str);
            ReportManager.logEvent(6, this.renderer.mapImpl.getMapView().getContext(), 3, this.renderer.mapImpl.getMapKey(), "guardedRun", 3102, str);
            TextUtils.isEmpty("mt");
            return;
        } finally {
            // Runs on every exit path, whether a shouldExit return or an exception, releasing
            // surfaces and then the context under the lock.
            synchronized (this.glThreadManager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
                logInfo("[Lifecycle] stopEglSurfaceLocked and stopEglContextLocked");
            }
        }
    }

    /**
     * Returns the flag as set; the time comparison appears only in the debug log, which
     * isDebugEnabled keeps off.
     */
    public final boolean isInfinityRenderEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3153560)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3153560)).booleanValue();
        }
        if (isDebugEnabled()) {
            LogUtil.info("[GLThread]: initInfinityRenderEnable = " + ((!this.infinityRender || System.currentTimeMillis() - this.lastDrawTime <= 16) ? "false" : "true"));
        }
        return this.infinityRender;
    }


    /**
     * Blocks until the render thread acknowledges the pause by setting paused, or until it has
     * exited; the thread destroys EGL surfaces on that same locked pass. hasPaused is recorded for
     * the next first-frame record.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14661134)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14661134);
            return;
        }
        logInfo("[Lifecycle] onPause");
        GLThreadManager gLThreadManager = this.glThreadManager;
        synchronized (gLThreadManager) {
            long currentTimeMillis = System.currentTimeMillis();
            this.requestPaused = true;
            this.hasPaused = true;
            gLThreadManager.notifyAll();
            logInfo("[Lifecycle] onPause, set mRequestPaused=true, and notifyAll");
            while (!this.exited && !this.paused) {
                try {
                    logInfo("[Lifecycle] onPause waiting");
                    gLThreadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] onPause, waiting exception=" + ex.getMessage());
                }
            }
            logInfo("[Lifecycle] onPause finished, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Thread entry point: runs guardedRun and, however that ends, marks the thread exited through
     * GLThreadManager, so every blocking caller can return.
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15339664)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15339664);
            return;
        }
        try {
            guardedRun();
        } catch (InterruptedException ignored) {
        } finally {
            this.glThreadManager.threadExiting(this);
            logInfo("[Lifecycle] threadExiting");
        }
    }

    /**
     * Clears the pause request and asks for a frame. When the map view's render type is 0 and the
     * map wants it, it also asks for a render notification. The wait ends as soon as the render
     * thread clears paused, renderComplete turns true, or the thread exits.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2130744)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2130744);
            return;
        }
        logInfo("[Lifecycle] onResume");
        GLThreadManager gLThreadManager = this.glThreadManager;
        synchronized (gLThreadManager) {
            long currentTimeMillis = System.currentTimeMillis();
            this.requestPaused = false;
            this.renderRequested = true;
            this.renderComplete = false;
            MapImpl mapImpl = this.renderer.mapImpl;
            if (mapImpl != null && mapImpl.getMapView() != null && this.renderer.mapImpl.getMapView().getRenderType() == 0 && this.renderer.mapImpl.needRenderNotificationOnResume()) {
                this.wantRenderNotification = true;
            }
            gLThreadManager.notifyAll();
            logInfo("[Lifecycle] onResume set mRequestPaused=false, mRequestRender=true, mRenderComplete=false, mWantRenderNotification=" + this.wantRenderNotification + ", and notifyAll");
            while (!this.exited && this.paused && !this.renderComplete) {
                try {
                    logInfo("[Lifecycle] onResume waiting");
                    gLThreadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logInfo("[Lifecycle] onResume, waiting exception=" + ex.getMessage());
                }
            }
            logInfo("[Lifecycle] onResume finished, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }

    /**
     * Forwards to the renderer only; the thread's own flags and EGL objects are untouched.
     */
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5544316)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5544316);
            return;
        }
        logInfo("[Lifecycle] onStart");
        this.renderer.onStart();
    }

    /**
     * Forwards to the renderer only; unlike onPause, it neither pauses the loop nor destroys
     * surfaces.
     */
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 918361)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 918361);
            return;
        }
        logInfo("[Lifecycle] onStop");
        this.renderer.onStop();
    }

    /**
     * Records the new size, queues obj for creation or rebuilding and asks for a frame; a
     * non-positive width or height is ignored entirely. From another thread it then blocks until
     * the frame after the resize completes, the thread pauses or exits, or ableToDraw says no
     * frame can be drawn. Example: onWindowResize(s, 1080, 1920) queues s, so createSurface
     * destroys and rebuilds its EGL surface at that size, and the caller waits for renderComplete.
     */
    public void onWindowResize(Object obj, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{obj, new Integer(width), new Integer(height)}, this, changeQuickRedirect, 2329678)) {
            PatchProxy.accessDispatch(new Object[]{obj, new Integer(width), new Integer(height)}, this, changeQuickRedirect, 2329678);
            return;
        }
        logInfo("[Lifecycle] onWindowResize");
        GLThreadManager gLThreadManager = this.glThreadManager;
        synchronized (gLThreadManager) {
            if (width > 0 && height > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                this.width = width;
                this.height = height;
                EglHelper eglHelper = this.eglHelper;
                boolean add = eglHelper.nextSurfacesToCreate.add(obj);
                this.sizeChanged = true;
                this.renderRequested = true;
                this.renderComplete = false;
                logInfo("[Lifecycle] onWindowResize, surface hashCode=" + hexHashCode(obj) + ", width=" + width + ", height=" + height + ", mNextSurfacesToCreate=" + describeSet(eglHelper.nextSurfacesToCreate) + ", isAdd=" + add);
                // On the render thread itself it returns before waiting, since only this same
                // thread could end the wait.
                if (Thread.currentThread() == this) {
                    return;
                }
                gLThreadManager.notifyAll();
                logInfo("[Lifecycle] onWindowResize: notifyAll");
                // ableToDraw is checked again on each wake, so the caller stops waiting once a
                // frame becomes impossible, for example after surfaceMap empties.
                while (!this.exited && !this.paused && !this.renderComplete && ableToDraw()) {
                    try {
                        logInfo("[Lifecycle] onWindowResize waiting");
                        gLThreadManager.wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        logInfo("[Lifecycle] onWindowResize, waiting exception=" + ex.getMessage());
                    }
                }
                logInfo("[Lifecycle] onWindowResize finished, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    }

    /**
     * Appends runnable to eventQueue and wakes the render thread, which runs it outside the lock
     * ahead of the next frame. A null runnable is not queued; it is reported as an event instead.
     */
    public void queueEvent2(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 9255462)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 9255462);
        } else if (runnable == null) {
            ReportManager.logEvent(5, this.renderer.mapImpl.getMapView().getContext(), 3, this.renderer.mapImpl.getMapKey(), "queueEvent", 3102, "MapRender#queueEvent: Runnable must not be null");
        } else {
            synchronized (this.glThreadManager) {
                this.eventQueue.add(runnable);
                this.glThreadManager.notifyAll();
            }
        }
    }


    /**
     * A frame may be drawn only when the thread is not paused, width and height are positive, and
     * there is infinity rendering, a pending renderRequested, or mode 1 with a current or queued
     * surface. Example: after onWindowResize(s, 800, 600) on an unpaused thread, renderRequested
     * is true and the result is true; in mode 0, once that frame clears renderRequested and
     * infinity rendering is off, it is false until the next request.
     */
    public final boolean readyToDraw2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3442262)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3442262)).booleanValue();
        }
        if (this.paused) {
            LogUtil.info("[GLThread] " + "readyToDraw() tobe false");
        }
        boolean z = false;
        if (!this.paused && this.width > 0 && this.height > 0 && (isInfinityRenderEnabled() || this.renderRequested || (this.renderMode == 1 && (!this.eglHelper.nextSurfacesToCreate.isEmpty() || this.eglHelper.currentSurface != null)))) {
            z = true;
        }
        if (isDebugEnabled()) {
            logVerbose("[Inner] " + "readyToDraw=" + z + ", mPaused=" + this.paused + ", mWidth=" + this.width + ", mHeight=" + this.height + ", mRequestRender=" + this.renderRequested + ", mRenderMode=" + this.renderMode + ", mNextSurfacesToCreate=" + describeSet(this.eglHelper.nextSurfacesToCreate) + ", mCurrentSurface hashCode=" + hexHashCode(this.eglHelper.currentSurface));
        }
        return z;
    }

    /**
     * Destroys the EGL surface built for the background Surface if that Surface is still valid,
     * then releases the Surface and its SurfaceTexture; it does nothing when
     * createBackgroundSurface was never called.
     */
    public void surfaceReleased() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4126164)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4126164);
            return;
        }
        synchronized (this.glThreadManager) {
            LogUtil.debug("[GLThread] " + "background surfaceReleased");
            if (this.backgroundSurface != null) {
                if (this.backgroundSurface.isValid()) {
                    this.eglHelper.destroySurface(this.backgroundSurface);
                }
                this.backgroundSurface.release();
            }
            if (this.backgroundSurfaceTexture != null) {
                this.backgroundSurfaceTexture.release();
            }
        }
    }


    /**
     * Formats a set for logs as hex hash codes in iteration order, each followed by a comma:
     * entries with hash codes 255 and 16 give {ff,10,}, an empty set gives {}, and null gives
     * null.
     */
    public static String describeSet(Set<Object> set) {
        if (PatchProxy.isSupport(new Object[]{set}, null, changeQuickRedirect, 1783084)) {
            return (String) PatchProxy.accessDispatch(new Object[]{set}, null, changeQuickRedirect, 1783084);
        }
        if (set == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (Object obj : set) {
            sb.append(hexHashCode(obj));
            sb.append(",");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Gives the text null for null, otherwise the hash code in lowercase hex without leading
     * zeros: 4096 gives 1000, and a negative code shows all eight digits, so -1 gives ffffffff.
     */
    public static String hexHashCode(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, 4331303)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, 4331303);
        }
        return obj == null ? "null" : Integer.toHexString(obj.hashCode());
    }

    /**
     * Always false, so every verbose log guarded by it, including the per-pass state dumps in
     * guardedRun, is skipped.
     */
    public final boolean isDebugEnabled() {
        return false;
    }

    /**
     * Prefixes the message with this GLThread's name, not the calling thread's, so lines from
     * lifecycle callers on other threads still show which render thread they concern, as in
     * [GLThread](mtmap_gl#0), content=onPause.
     */
    public final void logInfo(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 9851506)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 9851506);
            return;
        }
        str = "[GLThread](" + getName() + "), content=" + str;
        LogUtil.info(str);
    }

    /**
     * Same prefix as logInfo and also written at info level; every call to it sits behind an
     * isDebugEnabled check.
     */
    public final void logVerbose(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 7337225)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 7337225);
            return;
        }
        str = "[GLThread](" + getName() + "), content=" + str;
        LogUtil.info(str);
    }

    /**
     * Same prefix as logInfo, sent to LogUtil.error.
     */
    public final void logError(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 14634513)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 14634513);
            return;
        }
        str = "[GLThread](" + getName() + "), content=" + str;
        LogUtil.error(str);
    }


    /**
     * Pairs an EGL window surface with the width and height it was created at; surfaceMap keeps
     * one holder per native window object.
     */
    public static class EglSurfaceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EGLSurface surface;
        public int width;
        public int height;

        public EglSurfaceHolder(EGLSurface eGLSurface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{eGLSurface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, 4683074)) {
                PatchProxy.accessDispatch(new Object[]{eGLSurface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, 4683074);
                return;
            }
            this.surface = eGLSurface;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Its instance is the single monitor for one GLThread's lifecycle flags and surface sets: the
     * changes to them and every wait in this file synchronize on it. It keeps no state of its own.
     */
    public static class GLThreadManager {
        public static String TAG = "[GLThreadManager]";
        public static ChangeQuickRedirect changeQuickRedirect;

        public GLThreadManager() {
        }

        /**
         * Must be called while holding this monitor, since notifyAll otherwise throws
         * IllegalMonitorStateException; it only wakes waiters after a context release or a failed
         * start.
         */
        public void releaseEglContextLocked(GLThread gLThread) {
            if (PatchProxy.isSupport(new Object[]{gLThread}, this, changeQuickRedirect, 9509152)) {
                PatchProxy.accessDispatch(new Object[]{gLThread}, this, changeQuickRedirect, 9509152);
                return;
            }
            // 通知所有等待的线程继续执行。
            notifyAll();
            gLThread.logInfo(TAG + " releaseEglContextLocked notifyAll");
        }

        /**
         * Synchronized on itself, it sets exited and wakes all waiters. The loops in
         * requestExitAndWait, surfaceDestroyed, onPause, onResume and onWindowResize all test
         * exited, so this is what frees them when the thread ends.
         */
        public synchronized void threadExiting(GLThread gLThread) {
            if (PatchProxy.isSupport(new Object[]{gLThread}, this, changeQuickRedirect, 12128394)) {
                PatchProxy.accessDispatch(new Object[]{gLThread}, this, changeQuickRedirect, 12128394);
                return;
            }
            gLThread.exited = true;
            notifyAll();
            gLThread.logInfo(TAG + " threadExiting set mExited=true, and notifyAll");
        }
    }

    /**
     * An inner class, so it can read the enclosing renderer and use the thread's log helpers.
     * Surfaces are keyed by native window object and move through three sets: callers add to
     * nextSurfacesToCreate, the render thread moves those into surfacesToCreate under the lock and
     * builds them outside it, and surfacesToDestroy is drained under the lock. surfaceMap holds
     * what exists, and LinkedHashSet keeps insertion order and ignores duplicates.
     */
    public class EglHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EGL10 egl;
        public EGLDisplay eglDisplay;
        public EGLConfig eglConfig;
        public EGLContext eglContext;
        /**
         * Native window last built by createSurface; makeCurrentSurface and swap act on it. It
         * becomes null when all surfaces are destroyed, when swap finds no holder for it, or when
         * a failed swap drops it.
         */
        public Object currentSurface;
        // GLDebugHelper 的调试标志
        public int debugFlags;
        // 刚创建 surface，尚未交换过缓冲区
        public boolean surfaceJustCreated;
        public int[] surfaceAttribs;
        /**
         * One holder per native window with a built EGL surface; guardedRun, ableToDraw and
         * stopEglSurfaceLocked test whether this map is empty.
         */
        public Map<Object, EglSurfaceHolder> surfaceMap;
        public Set<Object> nextSurfacesToCreate;
        public Set<Object> surfacesToCreate;
        public Set<Object> surfacesToDestroy;

        /**
         * For example, formatEglError("createContext", code) gives MTMap GLThread createContext
         * failed: followed by EglErrorCodes' text for that code.
         */
        public String formatEglError(String str, int error) {
            if (PatchProxy.isSupport(new Object[]{str, new Integer(error)}, this, changeQuickRedirect, 9831955)) {
                return (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(error)}, this, changeQuickRedirect, 9831955);
            }
            return "MTMap GLThread " + str + " failed: " + EglErrorCodes.getErrorString(error);
        }

        /**
         * Only logs at warn level with the tag in brackets; it does not throw.
         */
        public void logEglError(String tag, String function, int error) {
            if (PatchProxy.isSupport(new Object[]{tag, function, new Integer(error)}, this, changeQuickRedirect, 1142060)) {
                PatchProxy.accessDispatch(new Object[]{tag, function, new Integer(error)}, this, changeQuickRedirect, 1142060);
                return;
            }
            LogUtil.warn("[" + tag + "] " + formatEglError(function, error));
        }

        /**
         * Reads the pending EGL error and throws it as a RuntimeException, so it does not return
         * normally unless PatchProxy takes the call.
         */
        public final void throwLastEglError(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 629096)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 629096);
            } else {
                throwEglError(str, this.egl.eglGetError());
            }
        }

        public void throwEglError(String str, int error) {
            if (PatchProxy.isSupport(new Object[]{str, new Integer(error)}, this, changeQuickRedirect, 488610)) {
                PatchProxy.accessDispatch(new Object[]{str, new Integer(error)}, this, changeQuickRedirect, 488610);
                return;
            }
            throw new RuntimeException(formatEglError(str, error));
        }

        public EglHelper() {
            if (PatchProxy.isSupport(new Object[]{GLThread.this}, this, changeQuickRedirect, 16280848)) {
                PatchProxy.accessDispatch(new Object[]{GLThread.this}, this, changeQuickRedirect, 16280848);
                return;
            }
            this.surfaceAttribs = new int[]{12344};
            this.surfaceMap = new HashMap<>();
            this.nextSurfacesToCreate = new LinkedHashSet<>();
            this.surfacesToCreate = new LinkedHashSet<>();
            this.surfacesToDestroy = new LinkedHashSet<>();
        }

        /**
         * Gets and initializes the default display, chooses a config and creates a context, trying
         * client version 3 first and then 2. Failing to get or initialize the display, or to
         * create any context, throws RuntimeException, which guardedRun rethrows to end the loop.
         * No surface is created or made current here; createSurface does that.
         */
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11529178)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11529178);
                return;
            }
            logInfo("[EglHelper] start");
            this.egl = (EGL10) EGLContext.getEGL();
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                logError("[EglHelper] eglGetDisplay fail, mEglDisplay=EGL10.EGL_NO_DISPLAY");
                throw new RuntimeException("MTMAP GLThread eglGetDisplay fail");
            }
            int[] version = new int[2];
            if (this.egl.eglInitialize(this.eglDisplay, version)) {
                this.eglConfig = new EglConfigChooser(true).chooseConfig(this.egl, this.eglDisplay);
                // The value at index 1 is the requested client version; the fallback below
                // overwrites it in place with 2.
                int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE};
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
                    logInfo("[EglHelper] egl create context, timeCost=" + (System.currentTimeMillis() - currentTimeMillis));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    logError("[EglHelper] 使用 OpenGL 3.0 创建 openGL Context 失败：" + ex.getLocalizedMessage());
                    this.eglContext = null;
                }
                // A thrown exception, null and EGL_NO_CONTEXT all count as version 3 being
                // unavailable; the retry with 2 is reported with the map view's context.
                if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                    // OpenGL 3.0 不可用时退回 2.0
                    contextAttribs[1] = 2;
                    this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
                    logInfo("[EglHelper] 当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：" + MathUtil.getSupportedGlVersion());
                    String valueOf = String.valueOf(contextAttribs[1]);
                    if (renderer != null && renderer.mapImpl != null && renderer.mapImpl.getMapView() != null) {
                        MapReport.reportGlVersion(renderer.mapImpl.getMapView().getContext(), valueOf);
                    }
                }
                // If version 2 also fails, eglContext is set to null and the pending EGL error is
                // thrown.
                if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                    this.eglContext = null;
                    throwLastEglError("createContext");
                    logError("[EglHelper] create eglContext fail, set mEglContext=null");
                }
                logInfo("[EglHelper] start finished");
                return;
            }
            logError("[EglHelper] eglInitialize fail");
            throw new RuntimeException("MTMAP GLThread eglInitialize fail");
        }

        /**
         * Builds every surface in surfacesToCreate at the given size, then clears the set whether
         * or not each attempt worked, so a failed surface is built again only if queued again. The
         * result is that of the last attempt alone: with two queued surfaces where the first
         * succeeds and the second fails, it returns false, and currentSurface is the first one.
         */
        public boolean createSurfaces(int width, int height) {
            boolean result = false;
            if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 14898759)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, 14898759)).booleanValue();
            }
            logInfo("[EglHelper] createSurface mSurfacesToCreate=" + describeSet(this.surfacesToCreate));
            if (this.surfacesToCreate.isEmpty()) {
                return false;
            }
            for (Object next : this.surfacesToCreate) {
                result = createSurface(next, width, height);
                logInfo("[EglHelper] createSurface, surface hashCode=" + hexHashCode(next) + ", result=" + result);
            }
            this.surfacesToCreate.clear();
            logInfo("[EglHelper] createSurface finished");
            return result;
        }

        /**
         * Requires start() to have run, otherwise it throws. An existing EGL surface for obj is
         * destroyed first, which is how a resize rebuilds at the new size. On success the new
         * surface is made current with the context, stored in surfaceMap and becomes
         * currentSurface. A null obj, a thrown exception, an invalid surface or a failed
         * eglMakeCurrent returns false, and surfaceMap then has no entry for obj.
         */
        public final boolean createSurface(Object obj, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{obj, new Integer(width), new Integer(height)}, this, changeQuickRedirect, 13036333)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, new Integer(width), new Integer(height)}, this, changeQuickRedirect, 13036333)).booleanValue();
            } else if (this.egl == null) {
                logError("[EglHelper] egl not initialized");
                throw new RuntimeException("MTMAP GLThread egl not initialized");
            } else if (this.eglDisplay == null) {
                logError("[EglHelper] eglDisplay not initialized");
                throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
            } else if (this.eglConfig == null) {
                logError("[EglHelper] mEglConfig not initialized");
                throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
            } else {
                EglSurfaceHolder eglSurfaceHolder = this.surfaceMap.get(obj);
                if (!(eglSurfaceHolder == null || eglSurfaceHolder.surface == null || eglSurfaceHolder.surface == EGL10.EGL_NO_SURFACE)) {
                    destroySurface(obj);
                }
                EGLSurface eGLSurface = null;
                if (obj != null) {
                    try {
                        eGLSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, obj, this.surfaceAttribs);
                    } catch (Exception ex) {
                        logError("[EglHelper] eglCreateWindowSurface failed, exception is " + Log.getStackTraceString(ex) + ", eglError=" + this.egl.eglGetError());
                        return false;
                    }
                }
                if (eGLSurface != null && eGLSurface != EGL10.EGL_NO_SURFACE) {
                    if (!this.egl.eglMakeCurrent(this.eglDisplay, eGLSurface, eGLSurface, this.eglContext)) {
                        logError("[EglHelper] eglMakeCurrent failed, error=" + this.egl.eglGetError());
                        return false;
                    }
                    logInfo("[EglHelper] createSurface success, surface hashCode=" + hexHashCode(obj) + ", width=" + width + ", height=" + height + ", eglSurface=" + eGLSurface);
                    this.surfaceMap.put(obj, new EglSurfaceHolder(eGLSurface, width, height));
                    this.surfaceJustCreated = true;
                    this.currentSurface = obj;
                    return true;
                }
                int eglError = this.egl.eglGetError();
                // One specific error code gets an extra critical-level log before the common error
                // path.
                if (eglError == 12299) {
                    LogUtil.critical("[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                logError("[EglHelper] eglSurface is invalid, error=" + eglError);
                return false;
            }
        }

        /**
         * Binds the context to currentSurface's EGL surface before each draw. It returns false
         * when there is no current surface, it has no holder, or eglMakeCurrent fails; guardedRun
         * then skips the frame and sets renderRequested again.
         */
        public final boolean makeCurrentSurface() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12068381)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12068381)).booleanValue();
            } else if (this.currentSurface == null) {
                logInfo("[EglHelper] current surface invalidate with null mCurrentSurface");
                return false;
            } else {
                EglSurfaceHolder eglSurfaceHolder = this.surfaceMap.get(this.currentSurface);
                if (eglSurfaceHolder == null) {
                    logInfo("[EglHelper] current surface invalidate with null eglSurfaceHolder");
                    return false;
                } else if (!this.egl.eglMakeCurrent(this.eglDisplay, eglSurfaceHolder.surface, eglSurfaceHolder.surface, this.eglContext)) {
                    logInfo("[EglHelper] current surface invalidate with eglMakeCurrent failed");
                    return false;
                } else {
                    if (isDebugEnabled()) {
                        logVerbose("[EglHelper] mCurrentSurface is valid, surface hashCode=" + hexHashCode(this.currentSurface));
                    }
                    return true;
                }
            }
        }

        /**
         * Iterates a copy of the key set because destroySurface removes entries from surfaceMap.
         * currentSurface is cleared afterwards, so makeCurrentSurface fails until a new surface is
         * built.
         */
        public void destroySurfaces() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8336616)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8336616);
                return;
            }
            logInfo("[EglHelper] destroySurface, set mCurrentSurface = null, , mSurfaceMap.keySet=" + describeSet(this.surfaceMap.keySet()));
            Iterator<Object> it = new HashSet<>(this.surfaceMap.keySet()).iterator();
            while (it.hasNext()) {
                destroySurface(it.next());
            }
            this.currentSurface = null;
        }

        /**
         * Unbinds the context from all surfaces first so the one being destroyed is not current,
         * and removes the entry from surfaceMap even if eglDestroySurface reports failure. A
         * missing holder, or a holder without a valid surface, only logs and returns.
         */
        public final void destroySurface(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 6052636)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 6052636);
                return;
            }
            String surfaceHashCode = hexHashCode(obj);
            EglSurfaceHolder eglSurfaceHolder = this.surfaceMap.get(obj);
            if (eglSurfaceHolder == null) {
                logError("[EglHelper] destroySurface fail, eglSurfaceHolder == null, surface hashCode=" + surfaceHashCode);
                return;
            }
            EGLSurface surface = eglSurfaceHolder.surface;
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                logError("[EglHelper] destroySurface fail, eglSurface == null or eglSurface == EGL10.EGL_NO_SURFACE, surface hashCode=" + surfaceHashCode);
                return;
            }
            this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (!this.egl.eglDestroySurface(this.eglDisplay, surface)) {
                logInfo("[EglHelper] could not destroy egl surface, surface hashCode=" + surfaceHashCode);
            }
            logInfo("[EglHelper] destroySurface with surface hashCode=" + surfaceHashCode);
            this.surfaceMap.remove(obj);
        }

        /**
         * Wraps the context's GL with GLDebugHelper when debugFlags has bit value 1 or 2 set: 1
         * selects config 1 and 2 supplies a LogWriter. Example: debugFlags 3 gives wrap(gl, 1, new
         * LogWriter()), 2 gives wrap(gl, 0, writer), and the default 0 returns gl unwrapped.
         */
        public GL getGL() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4833789)) {
                return (GL) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4833789);
            }
            GL gl = this.eglContext.getGL();
            int flags = this.debugFlags;
            return (flags & 3) != 0 ? GLDebugHelper.wrap(gl, (flags & 1) != 0 ? 1 : 0, (flags & 2) != 0 ? new LogWriter() : null) : gl;
        }

        /**
         * Swaps buffers on currentSurface. It returns 12288 on success, eglGetError's value when
         * eglSwapBuffers fails, and 12301 when there is no usable surface; a missing holder also
         * clears currentSurface. guardedRun compares the result with 12288 and with the
         * context-lost code.
         */
        public int swap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6890708)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6890708)).intValue();
            }
            EglSurfaceHolder eglSurfaceHolder = this.surfaceMap.get(this.currentSurface);
            if (eglSurfaceHolder == null) {
                this.currentSurface = null;
                return 12301;
            }
            EGLSurface surface = eglSurfaceHolder.surface;
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                return 12301;
            }
            if (!this.egl.eglSwapBuffers(this.eglDisplay, surface)) {
                return this.egl.eglGetError();
            }
            if (this.surfaceJustCreated) {
                this.surfaceJustCreated = false;
            }
            return 12288;
        }

        /**
         * Destroys the context and terminates the display, nulling both, so the next start()
         * fetches the display again; every caller of stopEglContextLocked destroys surfaces before
         * reaching this.
         */
        public void finish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12454219)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12454219);
                return;
            }
            if (this.eglContext != null) {
                this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
                this.eglContext = null;
                logInfo("[GLThread] eglHelper finish, set mEglContext=null");
            }
            EGLDisplay eGLDisplay = this.eglDisplay;
            if (eGLDisplay != null) {
                this.egl.eglTerminate(eGLDisplay);
                this.eglDisplay = null;
                logInfo("[GLThread] eglHelper finish, set mEglDisplay=null");
            }
        }
    }

    /**
     * Writer that turns GL debug output into log lines: characters collect until a newline, and
     * the line is then sent to LogUtil.verbose without it. Writing ab\ncd logs ab and holds cd
     * until the next newline, flush or close.
     */
    public static class LogWriter extends Writer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StringBuilder builder;

        public LogWriter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15428969)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15428969);
            } else {
                this.builder = new StringBuilder();
            }
        }

        /**
         * Skips an empty buffer, so consecutive newlines do not produce blank log lines.
         */
        public final void flushBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7522401)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7522401);
            } else if (this.builder.length() > 0) {
                LogUtil.verbose(this.builder.toString());
                this.builder.delete(0, this.builder.length());
            }
        }

        @Override
        public void close() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12334487)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12334487);
            } else {
                flushBuilder();
            }
        }

        @Override
        public void flush() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4242916)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4242916);
            } else {
                flushBuilder();
            }
        }

        @Override
        public void write(char[] cArr, int offset, int count) {
            if (PatchProxy.isSupport(new Object[]{cArr, new Integer(offset), new Integer(count)}, this, changeQuickRedirect, 13196198)) {
                PatchProxy.accessDispatch(new Object[]{cArr, new Integer(offset), new Integer(count)}, this, changeQuickRedirect, 13196198);
                return;
            }
            for (int index = 0; index < count; index++) {
                char c = cArr[offset + index];
                // Character 10 is the newline; it is never appended and only marks where a line
                // ends.
                if (c == 10) {
                    flushBuilder();
                } else {
                    this.builder.append(c);
                }
            }
        }
    }

}
