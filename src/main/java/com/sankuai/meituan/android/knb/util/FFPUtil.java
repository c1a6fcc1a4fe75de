/*
 * Forwards page URL loads to the first BlankPlugin found by the service loader, together with a
 * fixed option map; a call does nothing when no plugin was found, the activity is not alive or the
 * URL is empty.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.blank.BlankPlugin;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.titans.protocol.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FFPUtil {

    static {
        PaladinFacade.recordId(-3126762110501144172L);
    }

    private static BlankPlugin sKNBBlankPlugin;

    static {
        // Looked up once when the class loads; only the first registered plugin is used, and a
        // later registration is never picked up.
        List<BlankPlugin> pluginList = com.sankuai.meituan.serviceloader.ServiceLoader.load(BlankPlugin.class, null);
        if (pluginList != null && pluginList.size() > 0) {
            sKNBBlankPlugin = pluginList.get(0);
        } else {
            sKNBBlankPlugin = null;
        }
    }

    /**
     * One map shared by every call, filled once below and passed to the plugin each time.
     */
    private static final Map<String, Object> sOptionMap = new HashMap<>();

    static {
        sOptionMap.put("titansVersion", "13.0.3");
    }

    /**
     * onLoadUrl，仅在context为Activity时生效
     *
     * @param url url
     */
    public static void onLoadUrl(Context context, String url) {
        // Other contexts, such as an application context, are ignored silently.
        if (context instanceof Activity) {
            onLoadUrl((Activity) context, url);
        }
    }

    /**
     * onLoadUrl
     *
     * @param url url
     */
    public static void onLoadUrl(Activity activity, String url) {
        if (AppUtils.isActivityAlive(activity) && !TextUtils.isEmpty(url)) {
            if (sKNBBlankPlugin != null) {
                sKNBBlankPlugin.onLoadUrl(activity, url, sOptionMap);
            }
        }
    }

}
