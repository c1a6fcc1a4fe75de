/*
 * Sends calls into an MPJSContext and drives work on each frame. Each call is wrapped in a
 * BridgeTask and given to runOnJsThread. That method runs the task inline only when mpContext
 * reports that JS runs on the main thread and the caller is on the main thread; otherwise it posts
 * the task to handler and returns null. doFrame posts itself to the Choreographer again each frame
 * while jsContext is alive, and each frame flushes JS updates, runs animation callbacks and makes
 * a throttled exposure check. handler, mpContext and jsContext are read here but never assigned in
 * this class, so they must be set before use.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.view.Choreographer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.animator.FrameCallbackManager;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.ThreadUtils2;

/**
 * 把对MPJSContext的调用派发到JS线程执行，并在每一帧驱动界面更新。
 */

public class JSContextBridge implements Choreographer.FrameCallback {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4095011233719982221L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler;
    public Thread jsThread;
    public MPJSContext jsContext;
    public MPContext mpContext;

    /**
     * A result comes back only on the inline path. A posted task's return value is dropped by
     * BridgeTask.run, so off-thread callers always get null. A null task gives null.
     */
    public final Object runOnJsThread(final BridgeTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 4036381)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 4036381);
        }

        if (task == null)
            return null;
        // 如果当前运行在Js线程中直接执行，否则使用Js线程的Handler进行辗转
        if (mpContext.isMainThreadJS() && ThreadUtils2.isMainThread()) {
            return task.execute();
        } else {
            // The task runs later on the looper behind handler, so it cannot give a value to this
            // caller.
            handler.post(task);
            return null;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, 7923508)) {
            PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, 7923508);
            return;
        }
        // Once jsContext is null or destroyed, the callback is not posted again, and the per-frame
        // loop stops.
        if (jsContext == null || jsContext.isDestroyed())
            return;

        // Updates are flushed or queued before the next frame callback is posted and before
        // animations run.
        updateFrame();
        // Posting again from inside the callback keeps the work running on every frame.
        Choreographer.getInstance().postFrameCallback(this);

        //执行动画
        FrameCallbackManager.getInstance().invokeAllCallbacks();

        //监听曝光状态
        if (mpContext.getIntersectionObserverManager() != null) {
            // Runs on every frame; the tracker's own throttle decides whether any measuring
            // happens.
            mpContext.getIntersectionObserverManager().checkThrottled();
        }

    }

    public Handler getHandler() {
        return handler;
    }

    public Thread getThread() {
        return jsThread;
    }

    public void setJsVisible(final boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, changeQuickRedirect, 10552352)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, changeQuickRedirect, 10552352);
            return;
        }
        runOnJsThread(new BridgeTask() {
            @Override
            public Object execute() {
                // jsContext is read when the task runs, not when it is posted, so it can have
                // become null in between.
                if (jsContext != null) {
                    jsContext.setVisible(visible);
                }
                return null;
            }
        });
    }

    public Object invokeJs(final long id, final String method, final MachArray args) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), method, args}, this, changeQuickRedirect, 16278698)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Long(id), method, args}, this, changeQuickRedirect, 16278698);
        }
        return runOnJsThread(new BridgeTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    return jsContext.invokeMethod(id, method, args);
                }
                return null;
            }
        });
    }

    public Object invokeComponentJs(final long id, final MPComponent target, final String method, final MachArray args) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), target, method, args}, this, changeQuickRedirect, 299966)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{new Long(id), target, method, args}, this, changeQuickRedirect, 299966);
        }
        return runOnJsThread(new BridgeTask() {
            @Override
            public Object execute() {
                // A component whose JS node is already released gets null. The call itself uses
                // only id, not target.
                if (jsContext != null && target != null && !target.isJSNodeReleased()) {
                    return jsContext.invokeMethod(id, method, args);
                }
                return null;
            }
        });
    }

    public void notifyResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2083220)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2083220);
            return;
        }
        runOnJsThread(new BridgeTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.onResume();
                }
                return null;
            }
        });
    }

    public void sendJsData(final MachMap data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 1352296)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 1352296);
            return;
        }
        runOnJsThread(new BridgeTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.sendData(data);
                }
                return null;
            }
        });
    }


    /**
     * 在JS线程处理待执行的更新，并通知界面刷新。
     */
    public void updateFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7257832)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7257832);
            return;
        }
        runOnJsThread(new BridgeTask() {
            @Override
            public Object execute() {
                boolean hasLayoutUpdated = false;
                if (jsContext != null) {
                    // flushUpdates reports whether the layout changed.
                    hasLayoutUpdated = jsContext.flushUpdates();
                }
                // When JS runs off the main thread, the body view's layout is refreshed on the
                // main handler on every frame, even when hasLayoutUpdated is false.
                if (!mpContext.isMainThreadJS()) {
                    ErrorReporter.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mpContext.getBodyComponent() != null && mpContext.getBodyComponent().getView() != null) {
                                mpContext.getBodyComponent().getView().refreshLayout();
                            }
                        }
                    });
                } else {
                    // When JS runs on the main thread, a render is requested only if the layout
                    // changed.
                    if (hasLayoutUpdated && mpContext.getInstance() != null) {
                        mpContext.getInstance().requestRender();
                    }
                }
                return null;
            }
        });
    }

}
