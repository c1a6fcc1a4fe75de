/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager. The two-argument
 * show and hide methods delegate to their receiver variants with a null ResultReceiver. The hide
 * path looks for a window token in turn from the given view, the activity's focused view and the
 * activity's decor view. Exceptions raised inside the try blocks are caught and logged rather than
 * thrown.
 */
package com.meituan.msi.api.component.input;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoftKeyboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1095686051485899460L);
    }

    public static void showSoftKeyboard(View v, Context context) {
        if (PatchProxy.isSupport(new Object[]{v, context}, (Object) null, changeQuickRedirect, 12904661)) {
            PatchProxy.accessDispatch(new Object[]{v, context}, (Object) null, changeQuickRedirect, 12904661);
            return;

        }
        SoftKeyboardUtils.showSoftKeyboardWithReceiver(v, context, null);
    }

    public static void showSoftKeyboardWithReceiver(View v, Context context, ResultReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{v, context, receiver}, (Object) null, changeQuickRedirect, 3033841)) {
            PatchProxy.accessDispatch(new Object[]{v, context, receiver}, (Object) null, changeQuickRedirect,
                    3033841);
            return;

        }

        try {
            // A null context throws here and lands in the catch below, so it is logged instead of
            // reaching the caller.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // No flags are passed here, unlike the SHOW_IMPLICIT request in
                // showSoftKeyboardByActivity. The receiver, when given, is handed to the input
                // method service with the request.
                imm.showSoftInput(v, 0, receiver);
            }
        } catch (Exception e) {
            MsiLog.log("showSoftKeyboard error" + e.getMessage());
        }

    }

    public static void showSoftKeyboardByActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, (Object) null, changeQuickRedirect, 877898)) {
            PatchProxy.accessDispatch(new Object[]{activity}, (Object) null, changeQuickRedirect, 877898);
            return;

        }
        if (activity == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is shown for whichever view currently has focus; any exception is
            // caught and logged.
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            MsiLog.log("showSoftKeyboardByActivity error" + e.getMessage());
        }
    }

    public static void hideSoftKeyboard(View v, Context context) {
        if (PatchProxy.isSupport(new Object[]{v, context}, (Object) null, changeQuickRedirect, 11952947)) {
            PatchProxy.accessDispatch(new Object[]{v, context}, (Object) null, changeQuickRedirect, 11952947);
            return;

        }
        SoftKeyboardUtils.hideSoftKeyboardWithReceiver(v, context, null);
    }

    public static void hideSoftKeyboardWithReceiver(View v, Context context, ResultReceiver receiver) {
        if (PatchProxy.isSupport(new Object[]{v, context, receiver}, (Object) null, changeQuickRedirect, 16210956)) {
            PatchProxy.accessDispatch(new Object[]{v, context, receiver}, (Object) null, changeQuickRedirect,
                    16210956);
            return;

        }
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing is hidden unless the input method manager reports itself active.
            if (imm != null && imm.isActive()) {
                if (v != null) {
                    IBinder windowToken = v.getWindowToken();
                    // The given view's token wins when the view is attached; a detached or null
                    // view falls through to the activity lookup.
                    if (windowToken != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0, receiver);
                        return;
                    }
                }
                // A non-activity context with no attached view leaves the keyboard as it is.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Window window = activity.getWindow();
                    if (window == null) {
                        return;
                    }
                    IBinder windowTokenActivity;
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        windowTokenActivity = view.getWindowToken();
                    } else {
                        windowTokenActivity = null;
                    }
                    // Falls back to the decor view when no view has focus or the focused view has
                    // no token.
                    if (windowTokenActivity == null) {
                        windowTokenActivity = window.getDecorView().getWindowToken();
                    }
                    if (windowTokenActivity != null) {
                        imm.hideSoftInputFromWindow(windowTokenActivity, 0, receiver);
                    }
                }
            }
        } catch (Exception e) {
            MsiLog.log("hideSoftKeyboard error" + e.getMessage());
        }

    }

}
