/*
 * Launches creator pages by name and reads typed values from intents, bundles and URI query
 * strings. launchPage maps a page name to an intent action, resolves it within this app's package
 * and starts the matched activity, optionally for a result. openPageForResult goes through
 * launchPage, while routeToPage and openPage hand the page name to a launcher registered with
 * CreatorManager. The getters return their default for null input, and the Param variants prefer a
 * URI query value over the bundle.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RouterUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled once at class load; a page name missing from this map makes launchPage do nothing.
     */
    public static final Map<String, String> pageActivities = new HashMap<>();

    static {
        PaladinFacade.recordId(3120003118986156584L);
        pageActivities.put("VIDEO_CLIP_PAGE", "com.sankuai.waimai.ugc.creator.VIDEO_CLIP");
        pageActivities.put("VIDEO_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.VIDEO_PREVIEW");
        pageActivities.put("IMAGE_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.IMAGE_PREVIEW");
        pageActivities.put("MEDIA_PREVIEW_PAGE", "com.sankuai.waimai.ugc.creator.MEDIA_PREVIEW");
        pageActivities.put("VIDEO_FILTER_PAGE", "com.sankuai.waimai.ugc.creator.VIDEO_FILTER");
        pageActivities.put("MEDIA_SELECT_PAGE", "com.sankuai.waimai.ugc.creator.MEDIA_SELECT");
    }


    /**
     * flags is not interpreted here; it is only stored as the router_mode extra on the started
     * intent.
     */
    public static void launchPage(Context context, String pageName, @Nullable Bundle params, int requestCode, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, params, requestCode, flags}, null, changeQuickRedirect, 7027392)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, params, requestCode, flags}, null, changeQuickRedirect, 7027392);
            return;
        }
        try {
            // HashMap.get returns null for an unknown or null page name, and TextUtils.isEmpty
            // treats that null as empty.
            String action = pageActivities.get(pageName);
            // Launching requires a known action and a valid Activity context, because
            // startActivityForResult below needs an Activity.
            if (!TextUtils.isEmpty(action) && context instanceof Activity && ActivityUtils.isContextValid(context)) {
                Intent intent = new Intent();
                // Restricting the intent to this app's package means only its own activities can
                // match the action; resolveActivity returns null when none does, and nothing is
                // started.
                intent.setPackage(context.getPackageName());
                intent.setAction(action);
                ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                if (componentName != null) {
                    Intent newIntent = new Intent();
                    newIntent.setAction(action);
                    // The second intent names the resolved component explicitly, so the start
                    // targets that activity directly.
                    newIntent.setComponent(componentName);
                    newIntent.putExtra("router_mode", flags);
                    if (params != null) {
                        // putExtras runs after router_mode is set, so a params bundle carrying its
                        // own router_mode replaces the flags value.
                        newIntent.putExtras(params);
                    }

                    // Zero means no result is wanted; any other code starts the page for a result
                    // with that code.
                    if (requestCode != 0) {
                        ((Activity) context).startActivityForResult(newIntent, requestCode);
                    } else {
                        context.startActivity(newIntent);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while resolving or starting are logged and swallowed, so callers get no
            // signal that the page failed to open.
            LogUtils2.logException(e);
        }
    }

    /**
     * Does nothing when no launcher is registered or the context is not valid; otherwise the page
     * name and request code pass unchanged to the launcher.
     */
    public static void routeToPage(Context context, String pageName, @Nullable Bundle params, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, params, requestCode}, null, changeQuickRedirect, 7647862)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, params, requestCode}, null, changeQuickRedirect, 7647862);
            return;
        }
        if (CreatorManager.getPageLauncher() != null && ActivityUtils.isContextValid(context)) {
            CreatorManager.getPageLauncher().launch(context, pageName, params, requestCode);
        }
    }

    public static void openPageForResult(Context context, String pageName, @Nullable Bundle params, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, params, requestCode}, null, changeQuickRedirect, 6070287)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, params, requestCode}, null, changeQuickRedirect, 6070287);
            return;
        }
        // Always launches through launchPage with flags 3. That value reaches the new activity as
        // its router_mode extra unless params override it.
        launchPage(context, pageName, params, requestCode, 3);
    }

    public static void openPage(Context context, String pageName, @Nullable Bundle params) {
        if (PatchProxy.isSupport(new Object[]{context, pageName, params}, null, changeQuickRedirect, 11508405)) {
            PatchProxy.accessDispatch(new Object[]{context, pageName, params}, null, changeQuickRedirect, 11508405);
            return;
        }
        // Routes through the registered page launcher with the fixed request code 4125 rather than
        // through launch.
        routeToPage(context, pageName, params, 4125);
    }

    /**
     * Returns null for a null intent or key instead of reading from the intent.
     */
    @Nullable
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(Intent intent, String key) {
        if (PatchProxy.isSupport(new Object[]{intent, key}, null, changeQuickRedirect, 9057506)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{intent, key}, null, changeQuickRedirect, 9057506);
        }
        if (intent != null && key != null) {
            return intent.getParcelableArrayListExtra(key);
        }
        return null;
    }

    @Nullable
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key) {
        if (PatchProxy.isSupport(new Object[]{intent, key}, null, changeQuickRedirect, 2089108)) {
            return (T) PatchProxy.accessDispatch(new Object[]{intent, key}, null, changeQuickRedirect, 2089108);
        }
        if (intent != null && key != null) {
            return intent.getParcelableExtra(key);
        }
        return null;
    }

    /**
     * The URI query wins over the bundle. With uri ?count=5 and a bundle holding count=2 the
     * result is 5. With ?count=abc parsing fails, getIntFromUri gives null and the bundle's 2 is
     * used. With neither, defValue is returned.
     */
    public static int getIntParam(Bundle params, Uri uri, String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{params, uri, key, defValue}, null, changeQuickRedirect, 4935207)) {
            return (int) PatchProxy.accessDispatch(new Object[]{params, uri, key, defValue}, null, changeQuickRedirect, 4935207);
        }
        Integer value = getIntFromUri(uri, key, null);
        if (value != null) {
            return value;
        } else if (params != null) {
            return params.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * Like the other Extra getters, this returns defValue for a null intent and otherwise relies
     * on the Intent's own default for a missing key.
     */
    public static int getIntExtra(Intent intent, String key, int defValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, defValue}, null, changeQuickRedirect, 2532031)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, key, defValue}, null, changeQuickRedirect, 2532031);
        }
        if (intent != null) {
            return intent.getIntExtra(key, defValue);
        }
        return defValue;
    }

    public static long getLongExtra(Intent intent, String key, long defValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, Long.valueOf(defValue)}, null, changeQuickRedirect, 10835678)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{intent, key, Long.valueOf(defValue)}, null, changeQuickRedirect, 10835678)).longValue();
        }
        if (intent != null) {
            return intent.getLongExtra(key, defValue);
        }
        return defValue;
    }

    /**
     * Uses the same precedence as getIntParam, except that an empty query value also falls through
     * to the bundle. Bundle.getString returns defValue when the key is absent or mapped to null.
     */
    public static String getStringParam(Bundle params, Uri uri, String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{params, uri, key, defValue}, null, changeQuickRedirect, 4348885)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, uri, key, defValue}, null, changeQuickRedirect, 4348885);
        }
        String value = getStringFromUri(uri, key, null);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else if (params != null) {
            return params.getString(key, defValue);
        }
        return defValue;
    }

    public static String getStringExtra(Intent intent, String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, defValue}, null, changeQuickRedirect, 2899131)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent, key, defValue}, null, changeQuickRedirect, 2899131);
        }
        if (intent != null) {
            String value = intent.getStringExtra(key);
            // A missing key and a stored null both yield defValue.
            if (value != null) {
                return value;
            }
        }
        return defValue;
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defValue) {
        if (PatchProxy.isSupport(new Object[]{intent, key, defValue ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 16383947)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{intent, key, defValue ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 16383947)).booleanValue();
        }
        if (intent != null) {
            return intent.getBooleanExtra(key, defValue);
        }
        return defValue;
    }

    public static String getStringFromUri(Uri uri, String key, String defValue) {
        if (PatchProxy.isSupport(new Object[]{uri, key, defValue}, null, changeQuickRedirect, 940604)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri, key, defValue}, null, changeQuickRedirect, 940604);
        }
        // getQueryParameter throws on opaque URIs such as mailto links, so those are skipped and
        // get defValue. An empty query value is treated as absent.
        if (uri != null && uri.isHierarchical()) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defValue;
    }

    public static Integer getIntFromUri(Uri uri, String key, Integer defValue) {
        if (PatchProxy.isSupport(new Object[]{uri, key, defValue}, null, changeQuickRedirect, 8969018)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{uri, key, defValue}, null, changeQuickRedirect, 8969018);
        }
        // Values that are not decimal integers, or that lie outside int range such as
        // "2147483648", throw NumberFormatException; the catch turns that into defValue.
        try {
            if (uri != null && uri.isHierarchical()) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    return Integer.parseInt(value);
                }
            }
        } catch (Exception ignored) {
        }
        return defValue;
    }
}
