/*
 * Applies ICommonViewStyle calls for border color, radius, width, style and background color to a
 * RecceViewBackgroundListDrawable attached to a RecceViewGroup. Every setter goes through
 * getOrCreateRecceViewBackground. The first time it runs, that method builds the drawable,
 * installs it as the group's background with any earlier background layered above it, and gives it
 * the layout direction from the context. Radius and width values arrive in dp and are converted to
 * pixels by PixelUtils, while colors pass through as ints.
 */
package com.meituan.android.recce.views.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.utils.LayoutDirectionHelper;
import com.meituan.android.recce.utils.PixelUtils;
import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceViewStateBackground implements ICommonViewStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view whose background is taken over; with a null group no drawable is ever created.
     */
    public RecceViewGroup mRecceViewGroup;

    /**
     * Stays null until the first style setter runs, and stays null for good if the group is null.
     */
    @Nullable
    public RecceViewBackgroundListDrawable mRecceViewBackgroundListDrawable;

    static {
        PaladinFacade.recordId(667587410308766735L);
    }

    /**
     * Only stores the group; the background is not touched until a style is set.
     */
    public RecceViewStateBackground(final RecceViewGroup recceViewGroup) {
        Object[] args = {recceViewGroup};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5044163)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5044163);
            return;
        }
        mRecceViewGroup = recceViewGroup;
    }

    public RecceViewBackgroundListDrawable getOrCreateRecceViewBackground() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6103789)) {
            return (RecceViewBackgroundListDrawable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6103789);
        }

        // The drawable is built at most once, and later calls return the cached instance without
        // changing the view's background again.
        if (mRecceViewBackgroundListDrawable == null) {
            if (mRecceViewGroup != null) {
                mRecceViewBackgroundListDrawable =
                        new RecceViewBackgroundListDrawable(mRecceViewGroup.getContext());
                // The current background is read before it is cleared so it can be put back as a
                // layer.
                Drawable backgroundDrawable = mRecceViewGroup.getBackground();
                mRecceViewGroup.updateBackgroundDrawable(null);
                if (backgroundDrawable == null) {
                    mRecceViewGroup.updateBackgroundDrawable(mRecceViewBackgroundListDrawable);
                } else {
                    // LayerDrawable draws its layers in array order, so the list drawable is
                    // painted underneath the earlier background.
                    LayerDrawable layerDrawable = new LayerDrawable(
                            new Drawable[]{mRecceViewBackgroundListDrawable, backgroundDrawable}
                    );
                    mRecceViewGroup.updateBackgroundDrawable(layerDrawable);
                }
                // The drawable gets the direction value that LayoutDirectionHelper resolves for
                // the group's context.
                int layoutDirection = LayoutDirectionHelper.getInstance().getDirectionValue(mRecceViewGroup.getContext());
                mRecceViewBackgroundListDrawable.setResolvedLayoutDirection(layoutDirection);
            }
        }
        // Returns null only when no group was supplied.
        return mRecceViewBackgroundListDrawable;
    }

    @Override
    public void setBorderColor(final int position, final Integer color) {
        Object[] args = {new Integer(position), color};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2960707)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2960707);
            return;
        }
        // Splits an ARGB int into RGB and alpha floats, and a null color becomes NaN for both. For
        // example, 0x80FF0000 gives rgb 16711680 (0xFF0000) and alpha 128; the unsigned shift
        // keeps alpha in the range 0 to 255 even when the int is negative.
        float rgbComponent = color == null ? Float.NaN : (float) (color & 0x00FFFFFF);
        float alphaComponent = color == null ? Float.NaN : (float) (color >>> 24);
        getOrCreateRecceViewBackground().setBorderColor(position, rgbComponent, alphaComponent);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBorderRadius(final float borderRadius, final int position) {
        Object[] args = {new Float(borderRadius), new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8588467)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8588467);
            return;
        }
        // Converts the dp radius to pixels and applies it only to the given corner position.
        getOrCreateRecceViewBackground().setRadius(PixelUtils.dpToPx(borderRadius), position);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBorderRadius(final float borderRadius) {
        Object[] args = {new Float(borderRadius)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4557949)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4557949);
            return;
        }
        // Converts the dp radius to pixels and applies it without a position, unlike the overload
        // above.
        getOrCreateRecceViewBackground().setRadius(PixelUtils.dpToPx(borderRadius));
    }

    @Override
    public void setBackgroundColor(final int color) {
        Object[] args = {new Integer(color)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13525264)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13525264);
            return;
        }
        // The color int goes to the drawable unchanged, with no dp conversion.
        getOrCreateRecceViewBackground().setColor(color);
    }

    @Override
    public void setBorderStyle(@Nullable final String borderStyle) {
        Object[] args = {borderStyle};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4489591)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4489591);
            return;
        }
        // A null style is passed through as is.
        getOrCreateRecceViewBackground().setBorderStyle(borderStyle);
    }

    @Override
    public void setBorderWidth(final int position, final float width) {
        Object[] args = {new Integer(position), new Float(width)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewStateBackground.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14577333)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14577333);
            return;
        }
        // Converts the width from dp to pixels before storing it for the given edge position.
        getOrCreateRecceViewBackground().setBorderWidth(position, PixelUtils.dpToPx(width));
    }
}
