/*
 * Wraps a view in a Runnable that shows the view's targetValue through
 * AutoChangeTextView.applyTargetNumber, which animateNumber posts when no animation is wanted.
 */
package com.meituan.android.recce.pay.view.autochangetext;

public final class ApplyTargetRunnable implements Runnable {
    public final AutoChangeTextView view;

    public ApplyTargetRunnable(AutoChangeTextView autoChangeTextView) {
        this.view = autoChangeTextView;
    }

    public static Runnable create(AutoChangeTextView autoChangeTextView) {
        return new ApplyTargetRunnable(autoChangeTextView);
    }

    @Override
    public void run() {
        AutoChangeTextView.applyTargetNumber(this.view);
    }
}
