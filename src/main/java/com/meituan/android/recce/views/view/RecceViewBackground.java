/*
 * Applies background colour and border styling to one view through a single
 * RecceViewBackgroundDrawable, which it creates when first needed and installs as the view's
 * background. Lengths arrive in dp and are converted to pixels unless undefined. Packed ARGB
 * border colours are split into separate rgb and alpha floats before they reach the drawable. A
 * background the view already had is kept and drawn on top of the new drawable inside a
 * LayerDrawable.
 */
package com.meituan.android.recce.views.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.facebook.yoga.YogaConstants;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceViewBackground implements ICommonViewStyle {
    /**
     * As in each method here, a PatchProxy-supported call returns the dispatched result instead of
     * running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-57206622384216431L);
    }

    public View mView;
    @Nullable
    public RecceViewBackgroundDrawable mRecceBackgroundDrawable;

    public RecceViewBackground(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 15900170)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 15900170);
            return;
        }
        this.mView = v;
    }

    public RecceViewBackgroundDrawable getOrCreateReactViewBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6771683)) {
            return (RecceViewBackgroundDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6771683);
        }
        // Only the first call rewires the view's background; a background assigned to the view
        // later is not wrapped.
        if (mRecceBackgroundDrawable == null) {
            mRecceBackgroundDrawable = new RecceViewBackgroundDrawable(mView.getContext());
            Drawable backgroundDrawable = mView.getBackground();
            ViewCompat.setBackground(mView, null);
            if (backgroundDrawable == null) {
                ViewCompat.setBackground(mView, mRecceBackgroundDrawable);
            } else {
                // LayerDrawable paints layers in array order, so the new drawable is the bottom
                // layer and the earlier background paints over it.
                LayerDrawable backgroundDrawableLayer = new LayerDrawable(new Drawable[]{mRecceBackgroundDrawable, backgroundDrawable});
                ViewCompat.setBackground(mView, backgroundDrawableLayer);
            }
        }
        return mRecceBackgroundDrawable;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (PatchProxy.isSupport(new Object[]{backgroundColor}, this, changeQuickRedirect, 11152182)) {
            PatchProxy.accessDispatch(new Object[]{backgroundColor}, this, changeQuickRedirect, 11152182);
            return;
        }
        // A transparent colour with no drawable yet does nothing, so a view that was never styled
        // gets no extra drawable. Once a drawable exists, transparent is passed on: red followed
        // by TRANSPARENT clears the red.
        if (backgroundColor != Color.TRANSPARENT || mRecceBackgroundDrawable != null) {
            getOrCreateReactViewBackground().setColor(backgroundColor);
        }
    }

    /**
     * Takes the already split rgb and alpha values as they are, with no dp or bit conversion.
     */
    public void setBorderColor(int position, float rgb, float alpha) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(rgb), Float.valueOf(alpha)}, this, changeQuickRedirect, 1497667)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(rgb), Float.valueOf(alpha)}, this, changeQuickRedirect, 1497667);
        } else {
            getOrCreateReactViewBackground().setBorderColor(position, rgb, alpha);
        }
    }

    @Override
    public void setBorderRadius(float borderRadius) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(borderRadius)}, this, changeQuickRedirect, 7734539)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(borderRadius)}, this, changeQuickRedirect, 7734539);
            return;
        }
        // A defined radius such as 4 dp is scaled to pixels by screen density; an undefined one
        // passes through unchanged rather than being scaled.
        float radius = !YogaConstants.isUndefined(borderRadius)
                ? PixelUtils.dpToPx(borderRadius)
                : borderRadius;
        getOrCreateReactViewBackground().setRadius(radius);
    }

    @Override
    public void setBorderWidth(int position, float width) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), Float.valueOf(width)}, this, changeQuickRedirect, 1809804)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), Float.valueOf(width)}, this, changeQuickRedirect, 1809804);
            return;
        }
        float widthInPx = !YogaConstants.isUndefined(width)
                ? PixelUtils.dpToPx(width)
                : width;
        getOrCreateReactViewBackground().setBorderWidth(position, widthInPx);
    }

    @Override
    public void setBorderColor(int position, Integer color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), color}, this, changeQuickRedirect, 4247460)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), color}, this, changeQuickRedirect, 4247460);
            return;
        }
        // 0x80FF0000 splits into rgb 0xFF0000 (16711680.0f) and alpha 0x80 (128.0f). The unsigned
        // shift keeps alpha within 0 to 255, and a 24-bit rgb fits a float exactly. A null colour
        // gives NaN for both.
        float rgbComponent = color == null ? Float.NaN : (float) (color.intValue() & 16777215);
        float alphaComponent = color == null ? Float.NaN : (float) (color.intValue() >>> 24);
        getOrCreateReactViewBackground().setBorderColor(position, rgbComponent, alphaComponent);
    }

    @Override
    public void setBorderRadius(float borderRadius, int position) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(borderRadius), Integer.valueOf(position)}, this, changeQuickRedirect, 7924413)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(borderRadius), Integer.valueOf(position)}, this, changeQuickRedirect, 7924413);
            return;
        }
        float radius = !YogaConstants.isUndefined(borderRadius)
                ? PixelUtils.dpToPx(borderRadius)
                : borderRadius;
        // Same dp-to-pixel rule as the single radius, applied only to the corner chosen by
        // position.
        getOrCreateReactViewBackground().setRadius(radius, position);
    }

    @Override
    public void setBorderStyle(@Nullable String style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, 13803645)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, 13803645);
        } else {
            // The style string, null included, is handed over unchanged.
            getOrCreateReactViewBackground().setBorderStyle(style);
        }
    }
}
