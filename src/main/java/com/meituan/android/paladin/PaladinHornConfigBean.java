/*
 * Holds the per-process settings as an array of OneProcessConfigBean, kept by @Keep for name-based
 * binding.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

public class PaladinHornConfigBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    public OneProcessConfigBean[] processesConfig;
}
