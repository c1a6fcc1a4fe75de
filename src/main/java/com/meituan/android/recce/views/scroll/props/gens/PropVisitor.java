/*
 * Declares the receiving side of scroll-view property decoding: each Property implementation reads
 * one value from a BinReader and calls the matching method here with the target view and that
 * value. The type parameter lets an implementation work on a concrete View subclass, while
 * PropVisitorAcceptIndex passes the visitor untyped.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

/**
 * PropVisitor visits all the properties one by one, defined as {@code visitXxx()}.
 * Each property read from the binary stream is handed to the matching {@code visitXxx()} method.
 */
public interface PropVisitor<T extends View> {

    /**
     * Takes only the view, unlike the visitXxx methods, which also receive a decoded value.
     */
    void recceOnAfterUpdateTransaction(T nativeComponent);

    void visitAlwaysBounceHorizontal(T nativeComponent, boolean prop);

    void visitAlwaysBounceVertical(T nativeComponent, boolean prop);

    void visitIndicatorStyle(T nativeComponent, int style);

    void visitContentOffset(T nativeComponent, String prop);

    void visitDirectionalLockEnabled(T nativeComponent, boolean prop);

    void visitAutomaticallyAdjustContentInsets(T nativeComponent, boolean prop);

    void visitMaintainVisibleContentPosition(T nativeComponent, String prop);

    /**
     * SnapToAlignment.accept reads this int as signed LEB128, and it corresponds to
     * SnapToAlignment.Start (0), Center (1) or End (2); no range check happens first, so any int
     * can arrive.
     */
    void visitSnapToAlignment(T nativeComponent, int alignment);

    void visitSnapToOffsets(T nativeComponent, String prop);

    void visitRemoveClippedSubviews(T nativeComponent, boolean prop);

    void visitPinchGestureEnabled(T nativeComponent, boolean prop);

    void visitNestedScrollEnabled(T nativeComponent, boolean prop);

    void visitCanCancelContentTouches(T nativeComponent, boolean prop);

    void visitScrollEventThrottle(T nativeComponent, int prop);

    void visitEndFillColor(T nativeComponent, int color);

    void visitScrollIndicatorInsets(T nativeComponent, String prop);

    void visitCenterContent(T nativeComponent, boolean prop);

    void visitScrollsToTop(T nativeComponent, boolean prop);

    /**
     * The event methods take no value parameter and receive only the view.
     */
    void visitOnScroll(T nativeComponent);

    void visitOnScrollBeginDrag(T nativeComponent);

    void visitOnScrollEndDrag(T nativeComponent);

    void visitOnMomentumScrollBegin(T nativeComponent);

    void visitOnScrollToTop(T nativeComponent);

    void visitOnMomentumScrollEnd(T nativeComponent);

    void visitContentInset(T nativeComponent, String prop);

    /**
     * Receives the float from BinReader.getFloat unchanged; nothing clamps it on the way.
     */
    void visitZoomScale(T nativeComponent, float prop);

    void visitMaximumZoomScale(T nativeComponent, float prop);

    void visitBounces(T nativeComponent, boolean prop);

    void visitBouncesZoom(T nativeComponent, boolean prop);

    void visitScrollTo(T nativeComponent, String prop);

    void visitScrollToEnd(T nativeComponent, String prop);

    void visitContentInsetAdjustmentBehavior(T nativeComponent, int behavior);
}
