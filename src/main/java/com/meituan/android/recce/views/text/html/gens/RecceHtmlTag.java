/*
 * Assigns int codes 0 to 7 to the HTML tags p, span, br, b, strong, i, em and div. As compile-time
 * constants they are inlined into code that uses them, so changing a value requires recompiling
 * those users.
 */
package com.meituan.android.recce.views.text.html.gens;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class RecceHtmlTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int RECHtmlTag_P = 0;
    public static final int RECHtmlTag_Span = 1;
    public static final int RECHtmlTag_Br = 2;
    public static final int RECHtmlTag_B = 3;
    public static final int RECHtmlTag_Strong = 4;
    public static final int RECHtmlTag_I = 5;
    public static final int RECHtmlTag_Em = 6;
    public static final int RECHtmlTag_Div = 7;

    static {
        PaladinFacade.recordId(-8691749475368454404L);
    }
}
