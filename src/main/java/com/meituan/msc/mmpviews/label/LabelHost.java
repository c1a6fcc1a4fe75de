/*
 * Describes an element's label role through default methods. An implementer overrides isLabelable
 * or shouldUseLabel, and canBeLabeled is true when either one is; otherwise every answer is false
 * or empty.
 */
package com.meituan.msc.mmpviews.label;

/** An element a label can control: a tap on the label goes to it. */
public interface LabelHost {
    String getNodeId();

    int getReactTag();

    default boolean isLabelable() {
        return false;
    }

    /** Whether the element takes its label from the label around it. */
    default boolean shouldUseLabel() {
        return false;
    }

    default boolean canBeLabeled() {
        return isLabelable() || shouldUseLabel();
    }

    default String getLabel() {
        return "";
    }

    default String getLabelName() {
        return "";
    }
}
