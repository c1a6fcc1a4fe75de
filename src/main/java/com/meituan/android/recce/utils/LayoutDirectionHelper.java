/*
 * Decides whether content for a context runs right to left. isRtl holds the whole rule: any
 * context that is not a RecceContext is LTR, the business context's explicit flag wins when
 * present, and the default locale's direction is the fallback. getDirection and getDirectionValue
 * only map that boolean to "RTL"/"LTR" or 1/0, and getInstance lazily creates one shared helper.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.support.v4.text.TextUtilsCompat;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * 用来获得布局方向
 */
public class LayoutDirectionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call; the class has no instance fields, so every answer
     * depends only on the context passed in and the default locale.
     */
    public static LayoutDirectionHelper instance = null;

    static {
        PaladinFacade.recordId(-3313279788466712633L);
    }

    public static LayoutDirectionHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5681495)) {
            return (LayoutDirectionHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5681495);
        }
        if (instance == null) {
            instance = new LayoutDirectionHelper();
        }
        return instance;
    }
    

    
    public boolean isRtl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4278288)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4278288);
        }
        // A null context fails the instanceof test too, so it is LTR without consulting the
        // locale.
        if (!(context instanceof RecceContext)) {
            return false;
        }
        RecceContext recceContext = (RecceContext) context;
        RecceContext2 businessContext = recceContext.getBusinessContext();
        // A null business context or a null getFlagR falls back to the default locale, so a flag
        // set on the business context overrides the device language in either direction.
        return (businessContext == null || businessContext.getFlagR() == null) ? isLocaleRtl() : businessContext.getFlagR();
    }

    public boolean isEnabled(Context context) {
        // Always reports true and ignores the context.
        return true;
    }
    
    public String getDirection(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4365037)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4365037);
        }
        return isRtl(context) ? "RTL" : "LTR";
    }
    
    /**
     * 1 为 RTL，0 为 LTR
     */
    public int getDirectionValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10845667)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10845667);
        }
        return isRtl(context) ? 1 : 0;
    }
    
    public final boolean isLocaleRtl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10957336)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10957336);
        }
        // TextUtilsCompat reports 1 for right-to-left locales such as Arabic or Hebrew, the same
        // 1-means-RTL convention getDirectionValue uses.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
}
