/*
 * Tracks scrolling of a ScrollView found by reference and reports positions and deltas to the base
 * handler. d resolves the view through ViewFinder, creates a listener and registers it on the
 * view's ViewTreeObserver; c looks the view up again and unregisters that same listener. Both
 * methods share the single scrollListener field, so c succeeds only after a successful d. On each
 * real position change, the listener computes per-step deltas and offsets measured from an anchor,
 * calls q with "turn" when the vertical direction reverses, and calls r for every movement.
 */
package com.meituan.android.mrn.bindingx;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.alibaba.android.bindingx.core.e_2;
import com.alibaba.android.bindingx.core.internal.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * MRN ScrollView 绑定处理器。
 */
public class ScrollBindingHandler extends b_2 {

    /**
     * Consulted by PatchProxy.isSupport at the start of each method; when it supports the call,
     * the dispatched result replaces the rest of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listener registered by d; c needs it non-null to detach it, and both c and onDestroy clear
     * it.
     */
    public ScrollChangeListener scrollListener;

    public ScrollBindingHandler(Context context, e_2 manager, Object... args) {
        super(context, manager, args);
        if (PatchProxy.isSupport(new Object[]{context, manager, args}, this, changeQuickRedirect, 15545399)) {
            PatchProxy.accessDispatch(new Object[]{context, manager, args}, this, changeQuickRedirect, 15545399);
            return;
        }
        this.scrollListener = null;
    }

    /**
     * Left empty, so starting, e and i do no work of their own in this handler.
     */
    @Override
    public void onStart(@NonNull String sourceId, @NonNull String eventType) {
    }

    @Override
    public void e() {
    }

    @Override
    public void i() {
    }

    /**
     * Calls super.c first, then returns true only when the source is a ScrollView with a live
     * observer and an attached listener, which it removes and clears; in every other case it
     * returns false and keeps the field.
     */
    @Override
    public boolean c(@NonNull String sourceRef, @NonNull String eventType) {
        if (PatchProxy.isSupport(new Object[]{sourceRef, eventType}, this, changeQuickRedirect, 7110689)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sourceRef, eventType}, this, changeQuickRedirect, 7110689);
        }
        super.c(sourceRef, eventType);
        View sourceView = ViewFinder.getInstance().findViewByRef(sourceRef);
        if (sourceView instanceof ScrollView) {
            ViewTreeObserver viewTreeObserver = ((ScrollView) sourceView).getViewTreeObserver();
            // Checks that the observer is alive, because Android throws IllegalStateException when
            // listeners are added to or removed from an observer that is no longer alive.
            if (viewTreeObserver == null || !viewTreeObserver.isAlive() || this.scrollListener == null) {
                return false;
            }
            viewTreeObserver.removeOnScrollChangedListener(this.scrollListener);
            this.scrollListener = null;
            return true;
        }
        return false;
    }

    /**
     * Returns false when the reference does not resolve to a ScrollView or its observer is not
     * alive; otherwise it registers a fresh listener and returns true.
     */
    @Override
    public boolean d(@NonNull String sourceRef, @NonNull String eventType) {
        if (PatchProxy.isSupport(new Object[]{sourceRef, eventType}, this, changeQuickRedirect, 16115184)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{sourceRef, eventType}, this, changeQuickRedirect, 16115184);
        }
        View sourceView = ViewFinder.getInstance().findViewByRef(sourceRef);
        if (!(sourceView instanceof ScrollView)) {
            return false;
        }
        ScrollView scrollView = (ScrollView) sourceView;
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            return false;
        }
        // A new listener starts with every tracked value at 0, so its first callback's delta
        // equals the current scroll offset.
        this.scrollListener = new ScrollChangeListener(scrollView);
        viewTreeObserver.addOnScrollChangedListener(this.scrollListener);
        return true;
    }

    /**
     * Calls super first, then only drops the reference; unregistering from the observer is done in
     * c.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12030302)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12030302);
            return;
        }
        super.onDestroy();
        this.scrollListener = null;
    }

    /**
     * Holds the ScrollView weakly so the listener does not keep the view from being collected.
     */
    public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public WeakReference<ScrollView> scrollViewRef;
        public int lastScrollX;
        public int lastScrollY;
        /**
         * Hold the previous non-zero step, which the next callback uses to detect a vertical
         * reversal.
         */
        public int deltaX;
        public int deltaY;
        /**
         * Offsets are measured from the anchors: anchorX stays 0, so cumulativeX equals scrollX,
         * while anchorY moves to the current Y at each turn.
         */
        public int anchorX;
        public int anchorY;

        public ScrollChangeListener(ScrollView scrollView) {
            if (PatchProxy.isSupport(new Object[]{ScrollBindingHandler.this, scrollView}, this, changeQuickRedirect, 4509013)) {
                PatchProxy.accessDispatch(new Object[]{ScrollBindingHandler.this, scrollView}, this, changeQuickRedirect, 4509013);
                return;
            }
            this.lastScrollX = 0;
            this.lastScrollY = 0;
            this.anchorX = 0;
            this.anchorY = 0;
            this.deltaX = 0;
            this.deltaY = 0;
            this.scrollViewRef = new WeakReference<>(scrollView);
        }

        @Override
        public void onScrollChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16330845)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16330845);
                return;
            }
            // Returns silently once the view has been collected.
            ScrollView scrollView = this.scrollViewRef == null ? null : this.scrollViewRef.get();
            if (scrollView == null) {
                return;
            }
            int scrollX = scrollView.getScrollX();
            int scrollY = scrollView.getScrollY();
            // The observer also fires for scrolls elsewhere in the tree, so a callback where this
            // view's position is unchanged is ignored.
            if (scrollX == this.lastScrollX && scrollY == this.lastScrollY) {
                return;
            }
            int deltaX = scrollX - this.lastScrollX;
            int deltaY = scrollY - this.lastScrollY;
            this.lastScrollX = scrollX;
            this.lastScrollY = scrollY;
            if (deltaX == 0 && deltaY == 0) {
                return;
            }

            // 纵向滚动方向改变时，以当前位置重置纵向锚点
            boolean turn = !isSameDirection(deltaY, this.deltaY);
            if (turn) {
                this.anchorY = this.lastScrollY;
            }
            // Computed after the anchor reset, so on a turn cumulativeY is always 0.
            int cumulativeX = this.lastScrollX - this.anchorX;
            int cumulativeY = this.lastScrollY - this.anchorY;
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            if (turn) {
                // The "turn" notification goes out before the regular r update and carries the
                // same values.
                ScrollBindingHandler.this.q("turn", this.lastScrollX, this.lastScrollY, deltaX, deltaY, cumulativeX, cumulativeY);
            }
            ScrollBindingHandler.this.r(this.lastScrollX, this.lastScrollY, deltaX, deltaY, cumulativeX, cumulativeY);
        }

        /**
         * True only when both values are strictly positive or both are strictly negative; zero on
         * either side gives false.
         */
        public final boolean isSameDirection(int deltaY, int previousDeltaY) {
            if (PatchProxy.isSupport(new Object[]{deltaY, previousDeltaY}, this, changeQuickRedirect, 7802411)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{deltaY, previousDeltaY}, this, changeQuickRedirect, 7802411);
            }
            return (deltaY > 0 && previousDeltaY > 0) || (deltaY < 0 && previousDeltaY < 0);
        }
    }
}
