/*
 * Holds the dialog style values as one lazily built, shared instance obtained from
 * StylesAppParser, with a toString that prints those values as JSON.
 */
package com.rentenia.android.ui.kldialog;

import android.content.Context;

import com.google.gson.Gson;
import com.rentenia.android.ui.kldialog.utils.KLWidgetName;
import com.rentenia.android.ui.kldialog.utils.StylesAppParser;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@KLWidgetName(name = "dialog")
public class KLDialogBean {
    static {
        PaladinFacade.recordId(8483207963575824359L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static KLDialogBean instance;

    /**
     * Filled by StylesAppParser.getBean in getInstance rather than assigned in this class; colors
     * are held as strings and sizes as floats.
     */
    public String positiveButtonColor;
    public String negativeButtonColor;
    public String backgroundColor;
    public String titleColor;
    public String textColor;
    public float textSize;
    public float titleSize;
    public float titleLineHeight;
    public float width;
    public float borderRadius;
    public String buttonBorderColor;
    public float buttonBorderWidth;
    public float paddingVertical;
    public float paddingHorizontal;
    public float padding;
    public float buttonHeight;
    public float buttonFontSize;
    public float buttonContentSpace;
    public float maxTextHeight;

    /**
     * Synchronized on the class, so concurrent first calls build at most one instance; afterwards
     * the same object is returned for any context. If getBean returns null, instance stays null
     * and the next call asks the parser again.
     */
    public synchronized static KLDialogBean getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = KLDialogBean.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11390333)) {
            return (KLDialogBean) PatchProxy.accessDispatch(args, null, redirect, 11390333);
        }
        if (instance == null) {
            instance = StylesAppParser.getInstance(context).getBean(KLDialogBean.class, "");
        }
        return instance;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = KLDialogBean.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15365453)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 15365453);
        }
        // Gson skips static fields by default, so instance and changeQuickRedirect are left out
        // and only the style fields appear.
        return "KLDialogBean: " + new Gson().toJson(this);
    }
}
