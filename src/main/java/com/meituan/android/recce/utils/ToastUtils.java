/*
 * Shows a text toast through CustomToast, anchored to the given view, after first checking
 * PatchProxy for a registered dispatch of its id.
 */
package com.meituan.android.recce.utils;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;

public final class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8004214391812112429L);
    }

    public static void showToast(View contentView, String text, int duration) {
        ChangeQuickRedirect changeQuickRedirect = ToastUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{contentView, text, new Integer(duration)}, null, changeQuickRedirect, 7212920)) {
            PatchProxy.accessDispatch(new Object[]{contentView, text, new Integer(duration)}, null, changeQuickRedirect, 7212920);
            return;
        }

        // The duration is passed to CustomToast unchanged, and the toast is shown as soon as it is
        // built.
        CustomToast
                .make(contentView, text, duration)
                .show();
    }
}
