/*
 * A dialog with a fixed style that stretches to the screen width and sits at the bottom of its
 * window, shown only while its context is an Activity that is not finishing. show first calls
 * applyBottomLayout and then checks isActivityAlive; exceptions thrown by the platform show or
 * dismiss are caught and printed so the caller carries on. Each method first asks PatchProxy
 * whether a replacement is registered and, if so, dispatches to it and skips its own body.
 */
package com.meituan.msc.modules.page.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5391721860446320019L);
    }

    /**
     * Read by isActivityAlive and applyBottomLayout; a null or non-Activity context makes the
     * dialog never show.
     */
    public Context context;

    public BottomDialog(Context context) {
        super(context, R.style.MSCBackgroundDialog);
        // If the call is dispatched here, the context field is never assigned and stays null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13752783)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13752783);
            return;
        }
        this.context = context;
    }

    public boolean isActivityAlive() {
        // An application context or a finishing Activity yields false, so show then does nothing.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16016176)
                ? (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16016176)
                : context != null
                && context instanceof Activity && !((Activity) context).isFinishing();
    }

    public final void applyBottomLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12047870)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12047870);
            return;
        }
        // getWindow can be null, in which case the layout is left unchanged.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A non-Activity context passes null to ViewUtils.getScreenWidth.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            lp.width = ViewUtils.getScreenWidth(activity, null);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9525450)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9525450);
            return;
        }
        try{
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5493091)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5493091);
            return;
        }
        // Layout is applied before the liveness check, so the window attributes change even when
        // the dialog is not then shown.
        applyBottomLayout();
        try{
            // Showing on a finishing Activity is skipped; any other exception from super.show is
            // printed and swallowed.
            if(isActivityAlive()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
