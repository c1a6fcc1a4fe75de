/*
 * Turns a drawable name into a Drawable from this app's own resources when one exists, and
 * otherwise starts a remote image load for the same name through RooImageLoader. Only the local
 * lookup produces a return value; every other path returns null.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.roodesign.resfetcher.runtime.DrawableCallback;
import com.meituan.roodesign.resfetcher.runtime.RooImageLoader;

public class DrawableUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-908946201962800122L);
    }

    @Nullable
    public static Drawable loadDrawable(Context context, String drawableId) {
        if (PatchProxy.isSupport(new Object[]{context, drawableId}, null, changeQuickRedirect, 11988435)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, drawableId}, null, changeQuickRedirect, 11988435);
        }
        // Only an Activity context that passes ActivityUtils.isContextValid is handled; an
        // application context or any other context returns null at once.
        if (context instanceof Activity && ActivityUtils.isContextValid(context)) {
            int resId = AppContextHolder.getAppContext().getResources().getIdentifier(drawableId, "drawable", AppContextHolder.getAppContext().getPackageName());
            if (resId != 0) {
                return AppContextHolder.getAppContext().getDrawable(resId);
            } else {
                // The callback ignores the drawable it receives, so this branch also ends in the
                // null return below.
                RooImageLoader.loadImage(context, drawableId, new DrawableCallback() {
                    @Override
                    public void onDrawableReady(Drawable drawable, boolean isPlaceholder) {
                    }
                });
            }
        }
        return null;
    }

}
