/*
 * Manages RECView views: it creates each RecceViewGroup and its RecceShadowNodeImpl, reports the
 * view name, and copies incoming props (accessibility, backface visibility, data, overflow,
 * pressed background color) onto the view's setters. Each method first asks PatchProxy whether it
 * should handle the call; if it should, the call is dispatched there and the body below is
 * skipped. After an update transaction, the parent's handling runs before this class's own
 * onAfterUpdateTransaction. Extra data and the end-of-visit callback are accepted and ignored.
 */
package com.meituan.android.recce.views.view;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.props.RecceViewProps;
import com.meituan.android.recce.props.gens.BackfaceVisibility;
import com.meituan.android.recce.props.gens.Overflow;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceClippingViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@BaseView
public class RecceViewGroupManager extends AbstractRecceClippingViewManager<RecceViewGroup> {
    /**
     * Shared by every method here: PatchProxy.isSupport is given this field, the call's arguments
     * and a per-method id, and a true result sends the call to accessDispatch instead of the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has the same text as the literal that getName returns, but the two are separate copies.
     */
    public static final String RECCE_CLASS = "RECView";

    static {
        // Runs once when the class is loaded.
        PaladinFacade.recordId(-8068301994971900348L);
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13315974)) {
            return (RecceShadowNodeImpl) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13315974);
        }
        // Gives a plain shadow node of the same class that getShadowNodeClass reports.
        return new RecceShadowNodeImpl();
    }

    @Override
    public RecceViewGroup createViewInstance(final RecceContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1753814)) {
            return (RecceViewGroup) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1753814);
        }

        return new RecceViewGroup(context);
    }

    @Override
    public void recceOnAfterUpdateTransaction(final RecceViewGroup view) {
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8382338)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8382338);
            return;
        }

        // The parent's post-update handling runs first, then onAfterUpdateTransaction, so the view
        // gets both steps in that order.
        super.recceOnAfterUpdateTransaction(view);
        onAfterUpdateTransaction(view);
    }

    @Override
    public String getName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6884801)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6884801);
        }
        return "RECView";
    }

    @Override
    public Class<? extends RecceShadowNodeImpl> getShadowNodeClass() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11295918)) {
            return (Class) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11295918);
        }
        return RecceShadowNodeImpl.class;
    }

    @Override
    public void updateExtraData(@NonNull final RecceViewGroup view, final Object extraData) {

    }

    @Override
    public void visitEnd(final RecceViewGroup view, final RecceViewProps recceViewProps) {
        // do nothing is fine
    }

    @Override
    public void visitAccessible(final RecceViewGroup view, final boolean accessible) {
        // The boolean is boxed as a Byte for the argument array, so true becomes 1 and false
        // becomes 0.
        Object[] args = {view, new Byte(accessible ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6322650)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6322650);
            return;
        }
        // Accessibility is expressed only through focusability.
        view.setFocusable(accessible);
    }

    @Override
    public void visitBackfaceVisibility(final RecceViewGroup view, final int backfaceVisibility) {
        Object[] args = {view, new Integer(backfaceVisibility)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8677035)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8677035);
            return;
        }
        // The int code is turned into its case name by BackfaceVisibility.caseName before the view
        // receives it.
        view.setBackfaceVisibility(BackfaceVisibility.caseName(backfaceVisibility));
    }

    @Override
    public void visitData(final RecceViewGroup view, final String data) {
        Object[] args = {view, data};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1515543)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1515543);
            return;
        }
        // Adds no handling of its own apart from the PatchProxy check and passes the data to the
        // parent.
        super.visitData(view, data);
    }

    @Override
    public void visitOverflow(final RecceViewGroup view, final int overflow) {
        Object[] args = {view, new Integer(overflow)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 73100)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 73100);
            return;
        }
        // Same conversion as backface visibility, this time through Overflow.caseName.
        view.setOverflow(Overflow.caseName(overflow));
    }

    @Override
    public void visitPressedBackgroundColor(final RecceViewGroup view, final int pressedBackgroundColor) {
        Object[] args = {view, new Integer(pressedBackgroundColor)};
        ChangeQuickRedirect changeQuickRedirect = RecceViewGroupManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9658384)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9658384);
            return;
        }
        // The color int is passed through unchanged.
        view.setPressedBackgroundColor(pressedBackgroundColor);
    }

}
