/*
 * Turns text into a float for AutoChangeTextView.setDuration without letting a parse error escape.
 */
package com.meituan.android.recce.pay.view.autochangetext;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NumberParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2908944661049378208L);
    }

    /**
     * Returns 0 when text is null or not a number instead of throwing.
     */
    public static float parseFloat(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10170265)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10170265)).floatValue();
        }
        float value = 0.0f;
        try {
            // Float.parseFloat trims surrounding whitespace, so " 450 " gives 450; any exception,
            // including NullPointerException for null, leaves value at 0.
            value = Float.parseFloat(text);
        } catch (Exception e) {
        }
        return value;
    }
}
