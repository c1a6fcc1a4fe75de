/*
 * Gathers view helpers: finding the android.widget.Editor class in an object's hierarchy, reading
 * the status bar height from system resources, and working out how far content must sit below the
 * top of the screen. getTopInset combines the other steps, using isNotFullscreen to skip
 * fullscreen views and falling back to getStatusBarHeight before API 23. Every method first checks
 * PatchProxy for a registered dispatch of its id.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(389529104618124911L);
    }

    public static Class findEditorClass(Object localObject) {
        ChangeQuickRedirect changeQuickRedirect = ViewUtils.changeQuickRedirect;
        Class localClass;

        if (PatchProxy.isSupport(new Object[]{localObject}, null, changeQuickRedirect, 1184361)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{localObject}, null, changeQuickRedirect, 1184361);
        }

        localClass = null;
        if (localObject != null) {
            localClass = localObject.getClass();
        }

        // Walks up the superclasses comparing names, so a subclass of the editor class returns the
        // editor class itself; a null argument or a hierarchy without it returns Object.class,
        // never null.
        for (; localClass != null; localClass = localClass.getSuperclass())
            if ("android.widget.Editor".equals(localClass.getName()))
                return localClass;
        return Object.class;
    }

    // get the height of the status bar
    public static int getStatusBarHeight(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ViewUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3470647)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3470647);
        }

        int statusBarHeight = 0;
        if (context == null || context.getResources() == null) {
            return statusBarHeight;
        }

        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it does
        // not exist, and the method returns 0.
        int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static boolean isNotFullscreen(View view) {
        ChangeQuickRedirect changeQuickRedirect = ViewUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 7800387)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 7800387);
        }

        // True when the fullscreen system UI flag is clear. The view must not be null; getTopInset
        // checks that first.
        return (view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    public static int getTopInset(View view) {
        ChangeQuickRedirect changeQuickRedirect = ViewUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 622168)) {
            return (int) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 622168);
        }

        if (view == null || !(view.getContext() instanceof RecceContext)) {
            return 0;
        }

        if (!isNotFullscreen(view)) {
            return 0;
        }

        RecceContext recceContext = (RecceContext) view.getContext();
        // On API 23 and later the stable top inset of the current activity's decor view is used,
        // and a missing activity, window or insets gives 0; older versions use the status bar
        // dimension, with the RecceContext as the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (recceContext.getCurrentActivity() != null && recceContext.getCurrentActivity().getWindow() != null && recceContext.getCurrentActivity().getWindow().getDecorView().getRootWindowInsets() != null) {
                return recceContext.getCurrentActivity().getWindow().getDecorView().getRootWindowInsets().getStableInsetTop();
            }
            return 0;
        } else {
            return getStatusBarHeight(recceContext);
        }
    }

}
