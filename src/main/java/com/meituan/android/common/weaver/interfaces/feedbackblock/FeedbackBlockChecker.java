/*
 * Single switch that reports whether the feedback-block check is turned on.
 */
package com.meituan.android.common.weaver.interfaces.feedbackblock;

/** Tells whether the feedback-block check (a page that stops answering) is on. */
public interface FeedbackBlockChecker {
    boolean isEnabled();
}
