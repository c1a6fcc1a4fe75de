/*
 * Finds the labelable node a label controls and forwards the label's taps to it. With a non-empty
 * "for" prop, it searches every root in the shadow registry depth-first for a labelable LabelHost
 * whose node id equals the target. Otherwise it takes the first labelable LabelHost among its own
 * descendants. A tap then runs on the UI queue thread and delivers a LabelTapEvent to the resolved
 * view, if that view is a LabelTargetView with labeling enabled.
 */
package com.meituan.msc.mmpviews.label;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MPLabelShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(7791843651600121316L);
    }

    /**
     * An empty string means no "for" target; setFor replaces it with the converted prop value.
     */
    public String forTarget = "";

    public static LabelHost findLabelInContext(ThemedReactContext context, String target) {
        if (context == null || target == null) {
            return null;
        }
        UIImplementation uiImplementation = context.getUIImplementation();
        if (uiImplementation == null) return null;

        ShadowNodeRegistry registry = uiImplementation.getShadowNodeRegistry();

        if (registry == null) return null;

        // Roots are searched in registry order, and the first match across all roots wins.
        for (int i = 0; i < registry.getRootNodeCount(); ++i) {
            ReactShadowNode root = registry.getNode(registry.getRootTag(i));
            LabelHost label = findLabelInChildren(root, target);
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    public static LabelHost findLabelInChildren(ReactShadowNode root, String target) {
        if (root == null) {
            return null;
        }
        // The root passed in is never matched itself, only its descendants, so a label cannot
        // resolve to its own node.
        if (root.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            ReactShadowNode child = root.getChildAt(i);
            // Pre-order depth-first: each child is tested before its subtree, and an earlier
            // sibling's whole subtree before later siblings.
            if (matchesLabel(child, target)) {
                return (LabelHost) child;
            }
            LabelHost result = findLabelInChildren(child, target);
            if (result != null) return result;
        }
        return null;
    }

    public static boolean matchesLabel(ReactShadowNode node, String target) {
        if (!(node instanceof LabelHost)) return false;

        LabelHost host = (LabelHost) node;
        if (!host.canBeLabeled()) return false;

        // A null target accepts any labelable host; the descendant search without "for" relies on
        // this.
        if (target == null) return true;

        return TextUtils.equals(host.getNodeId(), target);
    }

    public final LabelHost findTargetLabel() {
        if (hasForTarget()) {
            return findLabelInContext(getThemedContext(), forTarget);
        }
        // Without "for", only this label's own subtree is searched.
        return findLabelInChildren(this, null);
    }

    public final boolean hasForTarget() {
        return !TextUtils.equals("", forTarget);
    }
    /**
     * label 的 click 事件，直接触发关联的 control
     */
    public void dispatchTouchToLabel(final MotionEvent motionEvent) {

        final LabelHost label = findTargetLabel();
        if (label == null) return;

        final ThemedReactContext context = getThemedContext();
        if (context == null) return;

        // The shadow tree lookup above runs on the calling thread; view resolution and event
        // delivery happen later on the UI queue thread.
        context.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                UIImplementation uiImplementation = context.getUIImplementation();
                if (uiImplementation == null) return;

                View labelView = uiImplementation.resolveView(label.getReactTag());
                if (!(labelView instanceof LabelTargetView)) return;

                LabelTargetView realLabel = (LabelTargetView) labelView;
                if (!realLabel.isLabelEnabled()) return;

                final LabelTapEvent event = new LabelTapEvent(
                        label.getReactTag(),
                        labelView);
                // The position comes from the label's own touch event, not from the target view.
                event.setPosition(motionEvent.getX(), motionEvent.getY());

                realLabel.onLabelTap(event);
            }
        });
    }

    @ReactProp(name = "for")
    public void setFor(Dynamic target) {
        // DynamicConverter turns the raw prop into the string compared against node ids in
        // matchesLabel.
        this.forTarget = DynamicConverter.getStringValue(target);
    }
}
