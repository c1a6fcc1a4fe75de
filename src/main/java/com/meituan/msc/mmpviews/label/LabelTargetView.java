/*
 * The contract a labelled control implements to accept taps forwarded from its label.
 */
package com.meituan.msc.mmpviews.label;

/** The view of a control a label can act for: a tap on the label is handed to it. */
public interface LabelTargetView {
    boolean isLabelEnabled();

    void onLabelTap(LabelTapEvent event);
}
