/*
 * Looks the container up by id and hands it to Navigation; an id that is not found gives a null
 * view, which Navigation rejects with IllegalStateException.
 */
package com.sankuai.meituan.navigation;

import android.app.Activity;

/** Finds the navigator of an activity's navigation container by the container's view id. */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static Navigator findNavController(Activity activity, int containerViewId) {
        return Navigation.findNavigator(activity.findViewById(containerViewId));
    }
}
