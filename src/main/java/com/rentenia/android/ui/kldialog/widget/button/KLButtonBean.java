/*
 * Holds the button style values that Gson fills from the "button" section of the style JSON. Field
 * names must match the JSON keys, because mergeJsonToBean looks fields up by key name.
 */
package com.rentenia.android.ui.kldialog.widget.button;

import com.google.gson.Gson;
import com.rentenia.android.ui.kldialog.utils.KLWidgetName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@KLWidgetName(name = "button")
public class KLButtonBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7432155371590565879L);
    }

    /**
     * width and height hold dp values from the JSON, and KLButton overwrites them with pixels.
     */
    public float width;
    public float height;
    /**
     * The color strings go through ColorUtils.parseColor2, so null or invalid values become white.
     */
    public String textColor;
    public float fontSize;
    public String backgroundColor;
    public String borderColor;
    public float borderWidth;
    public float borderRadius;
    /**
     * Stays 0 when no merged section sets alpha, and KLButton passes it straight to setAlpha.
     */
    public float alpha;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KLButtonBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11979927)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11979927);
        }
        // Serializes every field with Gson for getBean's debug output.
        return "KLButtonBean: " +
                new Gson().toJson(this);
    }
}
