/*
 * Same behaviour as CheckboxView; it adds nothing of its own.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;

/** The view of a checkbox that wraps its label content. */
public class CheckboxWrapperView extends CheckboxView {
    public CheckboxWrapperView(Context context) {
        super(context);
    }
}
