/*
 * Plain data holder for a state code and two flags; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.meituan.android.base.homepage.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class FetchIconResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int stateCode;
    public boolean showEnable;
    public boolean isSubscribe;

    static {
        PaladinFacade.recordId(-1171873457440684238L);
    }
}
