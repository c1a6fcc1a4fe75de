/*
 * Thin static front for showing toasts from an activity, forwarding either a string resource id or
 * plain text to ToastHelper.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WeakReference<Window> sWindowRef;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4334493246287405002L);
        sWindowRef = null;
    }

    /**
     * Passes the resource id through unchanged; ToastHelper.showToastRes resolves and displays it.
     */
    public static void showToastResId(Activity activity, int resId) {
        Object[] objArr = {activity, new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15983011)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15983011);
        } else {
            ToastHelper.showToastRes(activity, resId);
        }
    }

    /**
     * Text goes straight to ToastHelper.showToastText; no empty or null check is made here.
     */
    public static void showToast(Activity activity, String text) {
        Object[] objArr = {activity, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9408813)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9408813);
        } else {
            ToastHelper.showToastText(activity, text);
        }
    }
}
