/*
 * Animates a Yoga layout property rather than a view property: each frame's animated value is
 * parsed as a float, written into the node's size, margin or position by property name, and then
 * the node's view is asked to lay out again. create builds the animator, sets its value holders
 * and attaches the listener. stopAnimation sets a cancelled flag that the listener checks before
 * writing, so a stopped animator no longer touches the node.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.utils.NumberUtils;
import com.sankuai.waimai.machpro.util.YogaNodeUtils;

public class LayoutValueAnimator extends ValueAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor but only registered by attachUpdateListener, so an instance built
     * directly with the constructor does not update the node until that method is called.
     */
    public ValueAnimator.AnimatorUpdateListener updateListener;

    public String propertyName;

    public View view;

    /**
     * Set by stopAnimation and never cleared here; once it is true, every update is ignored.
     */
    public boolean cancelled;

    public com.facebook.yoga.YogaNode node;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7654681619509514589L);
    }

    public LayoutValueAnimator(YogaNode node, String propertyName) {
        Object[] objArr = {node, propertyName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14623973)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14623973);
            return;
        }
        this.propertyName = propertyName;
        this.node = node;
        // The node's getData() result must be a View, otherwise this cast throws.
        view = (View) node.getData();
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!isCancelled(LayoutValueAnimator.this)) {
                    // The value goes through String.valueOf before parsing, so a Float, an Integer
                    // or another numeric holder type is accepted alike.
                    applyValue(NumberUtils.parseFloatSafe(String.valueOf(valueAnimator.getAnimatedValue())));
                }
            }
        };
    }

    public static LayoutValueAnimator create(com.facebook.yoga.YogaNode node, String ppName, PropertyValuesHolder values) {
        Object[] objArr = {node, ppName, values};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 561800)) {
            return (LayoutValueAnimator) PatchProxy.accessDispatch(objArr, null, redirect, 561800);
        }
        // The listener is attached last, after the holders are in place; without
        // attachUpdateListener the animator would run without changing the node.
        LayoutValueAnimator animator = new LayoutValueAnimator(node, ppName);
        animator.setValues(values);
        animator.attachUpdateListener();
        return animator;
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 7493345)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, 7493345);
            return;
        }
        // The flag is set before the listener is removed and the animator cancelled, so any update
        // delivered in between is skipped by the isCancelled check instead of writing a value.
        this.cancelled = true;
        removeUpdateListener(updateListener);
        cancel();
    }

    public void applyValue(float value) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{value}, this, redirect, 16000782)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, redirect, 16000782);
            return;
        }
        // Margins accept both camelCase and hyphenated names; an unknown name changes nothing but
        // still requests layout below.
        switch (propertyName) {
            case "marginRightWithPercent":
            case "marginLeftWithPercent":
            case "margin-leftWithPercent":
            case "margin-rightWithPercent":
            case "widthWithPercent":
            case "heightWithPercent":
            case "topWithPercent":
            case "leftWithPercent":
            case "rightWithPercent":
            case "bottomWithPercent":
            case "margin-topWithPercent":
            case "margin-bottomWithPercent":
            case "marginTopWithPercent":
            case "marginBottomWithPercent":
                // Strips the suffix to get the base name, so widthWithPercent becomes width and
                // margin-topWithPercent becomes margin-top, and the value goes to the percent
                // setter.
                YogaNodeUtils.setPercentValue(node, value, propertyName.replace("WithPercent", ""));
                break;
            // Plain names set point values directly on the node.
            case "width":
                node.setWidth(value);
                break;
            case "height":
                node.setHeight(value);
                break;
            case "marginLeft":
            case "margin-left":
                node.setMargin(YogaEdge.LEFT, value);
                break;
            case "marginRight":
            case "margin-right":
                node.setMargin(YogaEdge.RIGHT, value);
                break;
            case "marginTop":
            case "margin-top":
                node.setMargin(YogaEdge.TOP, value);
                break;
            case "marginBottom":
            case "margin-bottom":
                node.setMargin(YogaEdge.BOTTOM, value);
                break;
            case "left":
                node.setPosition(YogaEdge.LEFT, value);
                break;
            case "right":
                node.setPosition(YogaEdge.RIGHT, value);
                break;
            case "top":
                node.setPosition(YogaEdge.TOP, value);
                break;
            case "bottom":
                node.setPosition(YogaEdge.BOTTOM, value);
                break;
            default:
                break;
        }
        // Runs for every applied value, including unknown names, so the view lays out again with
        // the updated node values.
        view.requestLayout();
    }

    /**
     * Static accessor that the anonymous update listener uses to read the flag of its enclosing
     * animator.
     */
    public static boolean isCancelled(LayoutValueAnimator animator) {
        return animator.cancelled;
    }

    public void attachUpdateListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6958088)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6958088);
            return;
        }
        addUpdateListener(updateListener);
    }
}
