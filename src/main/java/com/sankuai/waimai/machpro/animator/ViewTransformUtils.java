/*
 * Returns a View's scale, rotation and translation to their identity values, with scale at 1 and
 * every rotation and translation at 0. Pivot, alpha and other properties are left as they were.
 */
package com.sankuai.waimai.machpro.animator;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewTransformUtils {
    static {
        PaladinFacade.recordId(2034636545959084202L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void resetTransform(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 3909548)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 3909548);
            return;
        }
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setRotationX(0.0f);
        view.setRotationY(0.0f);
        view.setRotation(0.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }
}
