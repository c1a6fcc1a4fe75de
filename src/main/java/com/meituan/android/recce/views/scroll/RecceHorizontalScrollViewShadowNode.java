/*
 * Acts as the shadow node for the horizontal scroll view and also as its own PropVisitor.
 * onUpdateSelfProperty hands a property id and a BinReader to PropVisitorAcceptIndex.accept,
 * passing this node as the visitor. Every visit method body here is empty, so no property value
 * that reaches them changes this node's state. Where a visit method takes a View,
 * onUpdateSelfProperty supplies null in its place.
 */
package com.meituan.android.recce.views.scroll;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.scroll.props.gens.PropVisitor;
import com.meituan.android.recce.views.scroll.props.gens.PropVisitorAcceptIndex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceHorizontalScrollViewShadowNode extends RecceShadowNodeImpl implements PropVisitor{
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-412620002762322682L);
    }

    /**
     * The boolean, int, float and String overloads follow the value types that PropVisitor
     * declares for each property. The visits from visitOnMomentumScrollBegin to visitOnScrollToTop
     * take only the target and carry no value.
     */
    @Override
    public void visitAlwaysBounceHorizontal(View target, boolean value) {

    }

    @Override
    public void visitAlwaysBounceVertical(View target, boolean value) {

    }

    @Override
    public void visitAutomaticallyAdjustContentInsets(View target, boolean value) {

    }

    @Override
    public void visitBounces(View target, boolean value) {

    }

    @Override
    public void visitBouncesZoom(View target, boolean value) {

    }

    @Override
    public void visitCanCancelContentTouches(View target, boolean value) {

    }

    @Override
    public void visitCenterContent(View target, boolean value) {

    }

    @Override
    public void visitContentInset(View target, String value) {

    }

    @Override
    public void visitContentInsetAdjustmentBehavior(View target, int value) {

    }

    @Override
    public void visitContentOffset(View target, String value) {

    }

    @Override
    public void visitDirectionalLockEnabled(View target, boolean value) {

    }

    @Override
    public void visitEndFillColor(View target, int value) {

    }

    @Override
    public void visitIndicatorStyle(View target, int value) {

    }

    @Override
    public void visitMaintainVisibleContentPosition(View target, String value) {

    }

    @Override
    public void visitMaximumZoomScale(View target, float value) {

    }

    @Override
    public void visitNestedScrollEnabled(View target, boolean value) {

    }

    /**
     * These five event visits receive no value argument, so there is nothing to read or store for
     * them even if they gain bodies.
     */
    @Override
    public void visitOnMomentumScrollBegin(View target) {

    }

    @Override
    public void visitOnMomentumScrollEnd(View target) {

    }

    @Override
    public void visitOnScroll(View target) {

    }

    @Override
    public void visitOnScrollBeginDrag(View target) {

    }

    @Override
    public void visitOnScrollEndDrag(View target) {

    }

    @Override
    public void visitOnScrollToTop(View target) {

    }

    @Override
    public void visitPinchGestureEnabled(View target, boolean value) {

    }

    @Override
    public void visitRemoveClippedSubviews(View target, boolean value) {

    }

    @Override
    public void visitScrollEventThrottle(View target, int value) {

    }

    @Override
    public void visitScrollIndicatorInsets(View target, String value) {

    }

    @Override
    public void visitScrollTo(View target, String value) {

    }

    @Override
    public void visitScrollToEnd(View target, String value) {

    }

    @Override
    public void visitScrollsToTop(View target, boolean value) {

    }

    @Override
    public void visitSnapToAlignment(View target, int value) {

    }

    @Override
    public void visitSnapToOffsets(View target, String value) {

    }

    @Override
    public void visitZoomScale(View target, float value) {

    }

    /**
     * Returns the result of accept unchanged. propsId selects the property, and reader carries its
     * encoded value.
     */
    @Override
    public boolean onUpdateSelfProperty(int propsId, BinReader reader) {
        if (PatchProxy.isSupport(new Object[]{propsId, reader}, this, changeQuickRedirect, 13834938)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{propsId, reader}, this, changeQuickRedirect,
                    13834938);
        }
        // null is passed as the target View, so any visit method reached this way receives null.
        // Logic added to a visit method that uses target would need a null check first.
        return PropVisitorAcceptIndex.accept(propsId, null, reader, this);
    }
}
