/*
 * Answers whether the device can pin a requested shortcut or widget, choosing a check from a
 * request type and a pin type. isSupported is the entry point: type 1 filters the pin type by API
 * level alone, type 2 asks the platform ShortcutManager on API 26 and above or falls back to
 * LegacyPinSupport below it, and type 3 asks AppWidgetManager. The static skipPinCheck flag is
 * shared by all callers and, when set, makes every request fail below API 26. Each method first
 * offers its arguments to PatchProxy and returns the dispatched result when PatchProxy reports a
 * redirect.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PinSupport {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Process-wide switch read only by isSupported; it takes effect only below API 26, where it
     * forces false before any type is examined.
     */
    public static boolean skipPinCheck = false;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2265035055857444097L);
    }

    /**
     * Asks the application-level ShortcutManager whether the launcher accepts pin requests; a null
     * context or an API level below 26 gives false.
     */
    public static boolean isPinShortcutSupported(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15246048)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15246048)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getApplicationContext().getSystemService(Context.SHORTCUT_SERVICE);
            // A null service or a throwing call ends in the catch, so the method falls through to
            // false instead of propagating the failure.
            try {
                return shortcutManager.isRequestPinShortcutSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isPinRequestSupported(Context context, int type) {
        Object[] args = {context, type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9036521)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9036521)).booleanValue();
        }
        boolean result = false;
        // Maps the pin type onto LegacyPinSupport: 1 goes to the shortcut check, 256 and 17 share
        // the widget check, and 16 goes to the album-widget check; any other value keeps the
        // initial false.
        switch (type) {
            case 1:
                result = LegacyPinSupport.supportsShortcut(context);
                break;
            case 256:
                //fallthrough
            case 17:
                result = LegacyPinSupport.supportsWidget(context);
                break;
            case 16:
                result = LegacyPinSupport.supportsAlbumWidget(context);
                break;
        }
        return result;
    }

    /**
     * With skipPinCheck off, type 1 and pinType 256 on API 25 return true without touching any
     * system service, while type 2 with the same pinType on API 25 goes to isPinRequestSupported.
     */
    public static boolean isSupported(Context context, int type, int pinType) {
        Object[] args = {context, type, pinType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3915536)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3915536)).booleanValue();
        }
        // Checked before the type dispatch, so on older devices it overrides every branch.
        if (skipPinCheck && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (isTypeOne(type)) {
            return isWidgetTypeSupported(pinType);
        } else if (isTypeTwo(type)) {
            // Above N_MR1 means API 26 or later, where the platform pin query exists; older
            // devices use the legacy per-type checks instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return isWidgetPinSupported(context, pinType);
            } else {
                return isPinRequestSupported(context, pinType);
            }
        } else if (isTypeThree(type)) {
            return isAppWidgetPinSupported(context, pinType);
        } else {
            return false;
        }
    }

    /**
     * 判断供请求固定的 app widget（通过AppWidgetProvider）是否被支持
     */
    public static boolean isAppWidgetPinSupported(Context context, int pinType) {
        Object[] args = {context, pinType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15864059)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15864059)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // App widget pin requests exist only from API 26, so older devices get false without the
        // service being queried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        // ShortcutHelper can turn this path off regardless of what the device reports.
        if (ShortcutHelper.isPinAppWidgetDisabled()) {
            return false;
        }
        AppWidgetManager appWidgetManager = context.getApplicationContext().getSystemService(
                AppWidgetManager.class);
        if (appWidgetManager == null) {
            return false;
        }
        boolean pinAppWidgetSupport = false;
        // Both the platform answer and the pin type must pass; only 1, 16 and 17 are accepted, so
        // 256, which other checks accept, gives false. Any exception is swallowed and also yields
        // false.
        try {
            pinAppWidgetSupport = appWidgetManager.isRequestPinAppWidgetSupported();
            if (pinAppWidgetSupport && (pinType == 1
                    || pinType == 16
                    || pinType == 17)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isWidgetTypeSupported(int pinType) {
        Object[] args = {pinType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10118934)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10118934)).booleanValue();
        }
        // Decides on API level and pin type alone, with no Context; from API 25 on it accepts 1,
        // 256, 16 and 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        } else {
            return pinType == 1
                    || pinType == 256
                    || pinType == 16
                    || pinType == 17;
        }
    }

    /**
     * The three type predicates compare against 1, 2 and 3; isSupported tries them in that order
     * and treats any other type as unsupported.
     */
    public static boolean isTypeOne(int type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13113999)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13113999)).booleanValue();
        }
        return type == 1;
    }

    public static boolean isWidgetPinSupported(Context context, int pinType) {
        Object[] args = {context, pinType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16627768)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16627768)).booleanValue();
        }
        // Platform pin support is required first; after that 1, 16, 17, 257 and 272 are accepted,
        // but 256 is not.
        if (!isPinShortcutSupported(context)) {
            return false;
        }
        return pinType == 1
                || pinType == 257
                || pinType == 272
                || pinType == 16
                || pinType == 17;
    }

    public static boolean isTypeTwo(int type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8128748)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8128748)).booleanValue();
        }
        return type == 2;
    }

    public static boolean isTypeThree(int type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15092568)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15092568)).booleanValue();
        }
        return type == 3;
    }
}
