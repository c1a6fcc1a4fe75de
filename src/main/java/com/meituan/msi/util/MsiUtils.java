/*
 * Parses page scopes into scene ids and reports that feature switch checks are on.
 */
package com.meituan.msi.util;

/** Helpers of the dispatcher: page scopes ("page" or "page_<sceneId>") and switch checks. */
public class MsiUtils {
    /** Whether feature switches are consulted; they always are, each switch being off until configured. */
    public static boolean isSwitchCheckEnabled() {
        return true;
    }

    public static boolean isPageScope(String scope) {
        // Only the prefix is checked, so "page", "page_3" and "pageX" all count as page scopes.
        return scope != null && scope.startsWith("page");
    }

    /** The scene id of a page scope "page_<id>", else -1. */
    public static int toSceneId(String scope) {
        if (!isPageScope(scope)) {
            return -1;
        }
        // The last underscore is used, so "page_12" gives 12, "page_a_7" gives 7, and "page" or
        // "page_a" give -1.
        int i = scope.lastIndexOf('_');
        if (i < 0) {
            return -1;
        }
        try {
            return Integer.parseInt(scope.substring(i + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
