/*
 * An image view that shows a LoadingDrawable, starting it and making the view visible on show, and
 * stopping it and hiding the view on hide. The running flag makes repeated show or hide calls
 * no-ops, and onVisibilityChanged sends this view's own and its ancestors' visibility changes to
 * the same two methods.
 */
package com.meituan.msc.modules.page.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingIndicator extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2834015663710055761L);
    }

    /**
     * Created in initDrawable by both constructors; show and hide rely on it being non-null.
     */
    public LoadingDrawable loadingDrawable;
    /**
     * Set only by show and cleared only by hide.
     */
    public boolean running;

    public LoadingIndicator(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13828283)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13828283);
            return;
        }
        initDrawable(context);
    }

    public LoadingIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3574430)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3574430);
            return;
        }
        initDrawable(context);
    }

    public final void initDrawable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5883385)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5883385);
            return;
        }
        // The field is assigned and set as the image in one step, so the view always draws the
        // drawable it starts and stops.
        setImageDrawable(loadingDrawable = new LoadingDrawable());
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13784633)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13784633);
            return;
        }
        if (running) {
            return;
        }

        // Making the view VISIBLE re-enters show through onVisibilityChanged.
        setVisibility(VISIBLE);
        loadingDrawable.start();
        running = true;
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15860514)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15860514);
            return;
        }
        if (!running) {
            return;
        }

        // running is cleared before setVisibility(GONE), so the visibility callback that re-enters
        // hide stops at the guard instead of stopping the drawable twice.
        running = false;
        setVisibility(GONE);
        loadingDrawable.stop();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, visibility}, this, changeQuickRedirect, 7437162)) {
            PatchProxy.accessDispatch(new Object[]{changedView, visibility}, this, changeQuickRedirect, 7437162);
            return;
        }
        // Hiding an ancestor reaches hide, which also sets this view itself to GONE; showing the
        // ancestor again therefore needs show, not only the parent's visibility.
        if (visibility == VISIBLE) {
            show();
        } else {
            hide();
        }
    }
}
