/*
 * Process-wide static slot for the current ThemeConfig; config stays null until some code assigns
 * it.
 */
package com.meituan.epassport.base.theme;

import com.meituan.robust.ChangeQuickRedirect;

public class ThemeHolder {
    public static ThemeConfig config;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-5913595091141793568L);
    }
}
