/*
 * Keeps one FaceLivenessDet per holder. A single holder is built during class initialization, and
 * callers that go through getInstance all reach that holder and its detector.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceLivenessDetHolder {
    public static final FaceLivenessDetHolder INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor's normal branch; when the patch hook dispatches instead,
     * this constructor leaves it unset.
     */
    public FaceLivenessDet faceLivenessDet;

    static {
        PaladinFacade.recordId(-5833679923485068906L);
        // Class initialization runs once per class loader, so this instance is created once and
        // needs no locking in getInstance.
        INSTANCE = new FaceLivenessDetHolder();
    }

    public FaceLivenessDetHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces the constructor body
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6373486)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6373486);
        } else {
            this.faceLivenessDet = new FaceLivenessDet();
        }
    }

    public static FaceLivenessDetHolder getInstance() {
        return INSTANCE;
    }

    public FaceLivenessDet getFaceLivenessDet() {
        return this.faceLivenessDet;
    }
}
