/*
 * Holds static helpers for KLToast: the top of the content view used in the native toast's y
 * offset, color-string parsing with a fallback, and whether the app's notifications are enabled,
 * which picks between the native toast and a CustomToast. Each one turns a failure into a neutral
 * result instead of throwing.
 */
package com.rentenia.android.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5506065836067560681L);
    }

    public static int getStatusBarHeight(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect = ToastUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 2848244)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 2848244)).intValue();
        }
        try {
            // Returns the content view's top position in its parent; a null window or view throws
            // and yields 0.
            return activity.getWindow().findViewById(android.R.id.content).getTop();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseColor(String colorString, int defaultColor) {
        ChangeQuickRedirect changeQuickRedirect = ToastUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{colorString, Integer.valueOf(defaultColor)}, null, changeQuickRedirect, 2229074)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{colorString, Integer.valueOf(defaultColor)}, null, changeQuickRedirect, 2229074)).intValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else {
            try {
                // Accepts forms like "#RRGGBB" or "#AARRGGBB"; e.g. "#FF0000" gives opaque red,
                // while "abc" throws and returns defaultColor.
                return Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultColor;
            }
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ToastUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3238651)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3238651)).booleanValue();
        }
        try {
            // Any exception here yields false, which makes display() choose the CustomToast path
            // for an Activity.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }
}
