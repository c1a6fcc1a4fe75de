/*
 * Holds int codes for length units, text alignment and text-decoration lines; each group numbers
 * its own values starting from 0, so codes from different groups overlap and must not be mixed.
 */
package com.meituan.android.recce.views.text.html.gens;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class RecceConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LENGTH_UNIT_REM = 0;
    public static final int LENGTH_UNIT_PX = 1;
    public static final int LENGTH_UNIT_NUMBER = 2;

    public static final int TEXT_ALIGN_START = 0;
    public static final int TEXT_ALIGN_END = 1;
    public static final int TEXT_ALIGN_LEFT = 2;
    public static final int TEXT_ALIGN_RIGHT = 3;
    public static final int TEXT_ALIGN_CENTER = 4;
    public static final int TEXT_ALIGN_JUSTIFY = 5;
    /**
     * Underline, overline and line-through are the single bits 1, 2 and 4, so OR-ing them, for
     * example 1|4 = 5, keeps each one testable.
     */
    public static final int TEXT_DECORATION_LINE_NONE = 0;
    public static final int TEXT_DECORATION_LINE_UNDERLINE = 1;
    public static final int TEXT_DECORATION_LINE_OVERLINE = 2;
    public static final int TEXT_DECORATION_LINE_LINE_THROUGH = 4;

    static {
        PaladinFacade.recordId(-3198225808885828856L);
    }
}
