/*
 * Assigns int codes 0 to 7 to the CSS properties color, text-align, text-decoration and its line
 * and color parts, font-weight, font-size and line-height. These are compile-time constants, so
 * code that uses them has the values inlined.
 */
package com.meituan.android.recce.views.text.html.gens;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class RecceCssProperty {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int RECCSSProperty_Color = 0;
    public static final int RECCSSProperty_TextAlign = 1;
    public static final int RECCSSProperty_TextDecoration = 2;
    public static final int RECCSSProperty_TextDecorationLine = 3;
    public static final int RECCSSProperty_TextDecorationColor = 4;
    public static final int RECCSSProperty_FontWeight = 5;
    public static final int RECCSSProperty_FontSize = 6;
    public static final int RECCSSProperty_LineHeight = 7;

    static {
        PaladinFacade.recordId(-5908636520342444317L);
    }
}
