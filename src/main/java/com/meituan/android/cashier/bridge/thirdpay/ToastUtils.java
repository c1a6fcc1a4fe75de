/*
 * Shows cashier toasts on an Activity, taking the message either as text or as a string resource
 * id. The toast is skipped when the Activity is gone or the resulting text is empty, and
 * showCommonToast is the plain case of showToast.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.cashier.bridge.paybase.utils.ToastHelper.ToastType;
import com.meituan.android.cashier.bridge.paybase.utils.ToastManager.ToastRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7147162949552428066L);
    }

    public static void showToast(Activity activity, Object msg, String title, ToastType toastType, boolean isBlock) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to travel in the args array.
        Object[] args = {activity, msg, title, toastType, new Byte(isBlock ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10362621)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10362621);
            return;
        }

        if (activity == null || msg == null || activity.isFinishing()) {
            return;
        }
        String message = String.valueOf(msg);
        // An Integer message is taken as a string resource id: it was turned to text above, is
        // parsed back to an int and resolved with getString, so 42 becomes that resource's text
        // rather than "42". Any other type is shown through its toString.
        if (msg instanceof Integer) {
            message = activity.getString(Integer.parseInt(message));
        }

        // isBlock is passed on as the indefinite flag of the request.
        if (!TextUtils.isEmpty(message)) {
            new ToastRequest()
                    .setMessage(message)
                    .setIndefinite(isBlock)
                    .setTitle(title)
                    .setType(toastType)
                    .show(activity);
        }
    }

    public static void showCommonToast(Activity activity, Object msg) {
        Object[] args = {activity, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5086384)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5086384);
            return;
        }
        // Shown with no title, the common type and a non-indefinite toast.
        showToast(activity, msg, null, ToastType.TOAST_TYPE_COMMON, false);
    }
}
