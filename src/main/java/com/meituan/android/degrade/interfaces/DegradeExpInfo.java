/*
 * Pairs an experiment name with the kind of source it comes from, with ARENA_TYPE and HORN_TYPE as
 * the two type values defined here; nothing in the class checks expType against them.
 */
package com.meituan.android.degrade.interfaces;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keep tells the code shrinker to retain this class and its members under their names.
 */
@Keep
public class DegradeExpInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ARENA_TYPE = "arena";
    public static final String HORN_TYPE = "horn";
    public String expName;
    public String expType;

    static {
        PaladinFacade.recordId(6804525095058421260L);
    }

    public DegradeExpInfo(String expName, String expType) {
        Object[] objArr = {expName, expType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10550838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10550838);
        } else {
            this.expName = expName;
            this.expType = expType;
        }
    }
}
