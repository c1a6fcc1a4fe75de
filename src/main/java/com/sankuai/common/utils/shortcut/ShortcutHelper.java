/*
 * Carries out add, update, query and delete for one ShortcutInfoCompat. Type 3 goes to
 * AppWidgetManager with the widget half, and the other codes go to ShortcutManager with the
 * shortcut half. Each write method wraps its body in one catch, so any exception, a null info
 * included, comes back as 500 with the message text instead of being thrown. deleteShortcut calls
 * isShortcutExist first to answer 404 before changing anything, and addShortcut reads
 * pinAppWidgetDisabled on every widget request.
 */
package com.sankuai.common.utils.shortcut;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import java.util.Collections;
import java.util.List;

/**
 * Adds, updates, finds and removes what ShortcutInfoCompat describes, by shortcut type: 1 dynamic shortcut,
 * 2 pinned shortcut, 3 home-screen widget (AppWidgetProvider). Results: 200 success, 400 bad input,
 * 404 not found, 501 not possible on this device or type, 500 system failure.
 */
@TargetApi(Build.VERSION_CODES.O)
public class ShortcutHelper {
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_PINNED = 2;
    public static final int TYPE_WIDGET = 3;

    /** Remote switch that turns off widget pinning even where the system supports it. */
    public static volatile boolean pinAppWidgetDisabled;

    public static boolean isPinAppWidgetDisabled() {
        return pinAppWidgetDisabled;
    }

    /** Whether this type supports the operation (ADD 1, UPDATE 17, QUERY 16, DELETE 256) here. */
    public static boolean isSupported(Context context, int shortcutType, int operation) {
        return PinSupport.isSupported(context, shortcutType, operation);
    }

    public static StatusResult addShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        try {
            if (shortcutType == TYPE_WIDGET) {
                // Pinning needs only the provider class, so RemoteViews are not checked on this
                // path.
                if (!WidgetInfo.hasProvider(info.getWidget())) {
                    return new StatusResult(400, "no widget provider");
                }
                AppWidgetManager manager = context.getSystemService(AppWidgetManager.class);
                if (pinAppWidgetDisabled || manager == null || !manager.isRequestPinAppWidgetSupported()) {
                    return new StatusResult(501, "widget pinning not supported");
                }
                // The ComponentName points into the app's own package. Passing null extras and no
                // callback means the app never learns whether the user accepted, so 200 says only
                // that the request was made.
                boolean ok = manager.requestPinAppWidget(new ComponentName(context, info.getWidget().getProviderClass()), null, null);
                return ok ? new StatusResult(200) : new StatusResult(500, "requestPinAppWidget refused");
            }
            if (!ShortcutSpec.isValid(info.getShortcut())) {
                return new StatusResult(400, "invalid shortcut");
            }
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return new StatusResult(501, "no shortcut manager");
            }
            // Converted once before the type branches. For an unknown type code it is built and
            // then discarded, and that code gets 501 only after passing validation.
            ShortcutInfo shortcut = ShortcutSpec.toShortcutInfo(context, info.getShortcut());
            if (shortcutType == TYPE_PINNED) {
                if (!manager.isRequestPinShortcutSupported()) {
                    return new StatusResult(501, "shortcut pinning not supported");
                }
                return manager.requestPinShortcut(shortcut, null) ? new StatusResult(200) : new StatusResult(500, "requestPinShortcut refused");
            }
            if (shortcutType == TYPE_DYNAMIC) {
                // A false return is reported as rate limiting. Going over the per-app dynamic
                // shortcut limit throws IllegalArgumentException instead, which the catch turns
                // into 500.
                return manager.addDynamicShortcuts(Collections.singletonList(shortcut)) ? new StatusResult(200)
                        : new StatusResult(500, "rate limited");
            }
            return new StatusResult(501, "unknown shortcut type " + shortcutType);
        } catch (Exception e) {
            // String.valueOf keeps the message non-null, so an exception without a message gives
            // the text "null".
            return new StatusResult(500, String.valueOf(e.getMessage()));
        }
    }

    public static StatusResult updateShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        try {
            if (shortcutType == TYPE_WIDGET) {
                if (!WidgetInfo.isComplete(info.getWidget())) {
                    return new StatusResult(400, "no widget provider or views");
                }
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                int[] ids = manager.getAppWidgetIds(new ComponentName(context, info.getWidget().getProviderClass()));
                // An empty array means no instance of this provider is placed, so there is nothing
                // to update and the answer is 404.
                if (ids == null || ids.length == 0) {
                    return new StatusResult(404, "widget not on the home screen");
                }
                manager.updateAppWidget(ids, info.getWidget().getRemoteViews());
                return new StatusResult(200);
            }
            if (!ShortcutSpec.isValid(info.getShortcut())) {
                return new StatusResult(400, "invalid shortcut");
            }
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return new StatusResult(501, "no shortcut manager");
            }
            // No type check happens here: 1, 2 and unknown codes all go through updateShortcuts,
            // which ignores ids the app has not published. A 200 therefore does not prove a
            // shortcut changed.
            return manager.updateShortcuts(Collections.singletonList(ShortcutSpec.toShortcutInfo(context, info.getShortcut())))
                    ? new StatusResult(200) : new StatusResult(500, "rate limited");
        } catch (Exception e) {
            return new StatusResult(500, String.valueOf(e.getMessage()));
        }
    }

    /**
     * For widgets the answer is whether any instance of the provider is placed, not one with this
     * id. For shortcuts the id is matched against a single list, and every failure answers false.
     */
    public static boolean isShortcutExist(Context context, ShortcutInfoCompat info, int shortcutType) {
        try {
            if (shortcutType == TYPE_WIDGET) {
                if (!WidgetInfo.hasProvider(info.getWidget())) {
                    return false;
                }
                int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, info.getWidget().getProviderClass()));
                return ids != null && ids.length > 0;
            }
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null || info.getShortcut().getId() == null) {
                return false;
            }
            // Any code other than TYPE_PINNED, unknown ones included, searches the dynamic list.
            List<ShortcutInfo> shortcuts = shortcutType == TYPE_PINNED ? manager.getPinnedShortcuts() : manager.getDynamicShortcuts();
            for (ShortcutInfo shortcut : shortcuts) {
                if (info.getShortcut().getId().equals(shortcut.getId())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /** Removes a dynamic shortcut, disables a pinned one (only the user can unpin it); widgets cannot be removed by the app. */
    public static StatusResult deleteShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        try {
            if (shortcutType == TYPE_WIDGET) {
                return new StatusResult(501, "widgets can only be removed by the user");
            }
            String id = info.getShortcut().getId();
            if (id == null || id.length() == 0) {
                return new StatusResult(400, "no shortcut id");
            }
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return new StatusResult(501, "no shortcut manager");
            }
            // The check uses the same type as the request, so an id that exists only as a dynamic
            // shortcut gets 404 when deletion as pinned is asked.
            if (!isShortcutExist(context, info, shortcutType)) {
                return new StatusResult(404, "shortcut not found");
            }
            if (shortcutType == TYPE_PINNED) {
                manager.disableShortcuts(Collections.singletonList(id));
            } else {
                manager.removeDynamicShortcuts(Collections.singletonList(id));
            }
            return new StatusResult(200);
        } catch (Exception e) {
            return new StatusResult(500, String.valueOf(e.getMessage()));
        }
    }
}
