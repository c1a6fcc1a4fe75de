/*
 * A VodFrameView that reports, through Weaver's show listener, the first moment it is actually
 * visible. postShow may be called from any thread and runs show on the main thread. show checks
 * visibility, window attachment and the hosting Activity before setting shown and notifying
 * showListener, so the callback fires at most once unless shown is reset.
 */
package com.sankuai.waimai.ugc.components.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;

import com.meituan.android.common.weaver.impl.view.WeaverView;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;

public class VideoPlayerBaseView extends VodFrameView implements WeaverView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public WeaverView.ShowListener showListener;
    public Handler mainHandler;
    public boolean shown = false;

    static {
        PaladinFacade.recordId(8659618518970224825L);
    }

    public VideoPlayerBaseView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 256829)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 256829);
            return;
        }
    }

    @Override
    @UiThread
    public void postShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9647464)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9647464);
            return;
        }
        // 如果当前在主线程则直接执行否则post到主线程队列执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show();
        } else {
            // Created on the first call from off the main thread and reused for later posts.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }

    @UiThread
    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2076791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2076791);
            return;
        }
        try {
            // 1、view已经讲显示过了
            // 2、容器不可见，height < 0表示不需要显示
            // 3、All View.VISIBLE -> Success
            // 4、activity不可以用
            if (shown) {
                // Later calls stop here, so onShow is not repeated.
                return;
            }
            // A height of 0 still passes; only a negative height stops the report.
            if (getHeight() < 0) {
                return;
            }
            if (getVisibility() != VISIBLE) {
                return;
            }
            if (!isAttachedToWindow()) {
                return;
            }
            // Non-Activity contexts, including wrappers around an Activity, are skipped, as are
            // destroyed or finishing Activities. shown stays false, so a later call can still
            // succeed.
            if (!(getContext() instanceof Activity)
                    || ((Activity) getContext()).isDestroyed()
                    || ((Activity) getContext()).isFinishing()) {
                return;
            }
            // Set before the listener runs, so if onShow throws, the exception is logged below but
            // the view still counts as shown.
            shown = true;
            if (showListener != null) {
                showListener.onShow(this);
            }
        } catch (Throwable t) {
            LogUtils2.d("WMVideoPlayerBaseView", t);
        }
    }

    @Override
    public String getViewType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10228875)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10228875);
        }
        // Constant type tag for this view, used only when no handler was dispatched.
        return "waim_video";
    }
}
