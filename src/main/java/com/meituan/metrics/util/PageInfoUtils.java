/*
 * Derives page names from an activity's runtime class name and can map them to nicknames taken
 * from a config map.
 */
package com.meituan.metrics.util;

import android.app.Activity;

import java.util.Map;

/** Names of the app's pages. */
public class PageInfoUtils {

    /** The activity's class name, or def without an activity. */
    public static String getPageName(Activity activity, String def) {
        return activity == null ? def : activity.getClass().getName();
    }

    /** The page's nickname from the page-name config (class name to nickname), else its class name. */
    public static String getPageNickname(Activity activity, Map<String, String> pageNameConfig) {
        // A null activity gives an empty name, which is still looked up in the config.
        String name = getPageName(activity, "");
        if (pageNameConfig != null) {
            String nickname = pageNameConfig.get(name);
            // An empty nickname is ignored, and the class name is returned instead.
            if (nickname != null && !nickname.isEmpty()) {
                return nickname;
            }
        }
        return name;
    }
}
