/*
 * Serves the view named RECTTIView and ties it to the business context's TTI data. Creating an
 * instance marks that data Ready if it was still NotReady and clears its extra tag. Each value
 * later assigned to the view replaces that tag, so only a value visited after the latest creation
 * remains.
 */
package com.meituan.android.recce.views.tti;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.view.RecceViewGroup;
import com.meituan.android.recce.views.view.RecceViewGroupManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@BaseView
public class RecceTTIViewManager extends RecceViewGroupManager {

    public static final String RECCE_CLASS = "RECTTIView";
    /**
     * When PatchProxy reports support for a method's arguments through this field, that method
     * returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5564483359677847231L);
    }

    @Override
    public RecceViewGroup createViewInstance(RecceContext context) {
        ChangeQuickRedirect changeQuickRedirect = RecceTTIViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6031302)) {
            return (RecceViewGroup)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6031302);
        }

        // A null business context skips the TTI update, but the view is still created.
        RecceContext2 contextDelegate = context.getBusinessContext();
        if (null != contextDelegate) {
            TTIData data = contextDelegate.getTtiData();
            // Only NotReady advances to Ready; any other status is left as it is, so repeated
            // creation never moves it back.
            if (data.getTtiStatus() == TTIData.TTIStatus.NotReady) {
                data.setTtiStatus(TTIData.TTIStatus.Ready);
            }
            // The tag is cleared on every creation, so a tag stored by an earlier visitSelfValue
            // does not survive into the new instance.
            data.setExtraTag(null);
        }

        return super.createViewInstance(context);
    }

    @Override
    public void visitSelfValue(RecceViewGroup parent, String value) {
        ChangeQuickRedirect changeQuickRedirect = RecceTTIViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{parent, value}, this, changeQuickRedirect, 3654871)) {
            PatchProxy.accessDispatch(new Object[]{parent, value}, this, changeQuickRedirect, 3654871);
            return;
        }

        // The cast assumes the parent's context is a RecceContext; a null context or null business
        // context drops the value silently.
        RecceContext context = (RecceContext) parent.getContext();
        if (null != context) {
            RecceContext2 contextDelegate = context.getBusinessContext();
            if (null != contextDelegate) {
                contextDelegate.getTtiData().setExtraTag(value);
            }
        }
    }

    @Override
    public String getName() {
        ChangeQuickRedirect changeQuickRedirect = RecceTTIViewManager.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5580078)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5580078);
        }

        return RECCE_CLASS;
    }
}
