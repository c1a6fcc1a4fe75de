/*
 * Keeps one checked radio among those nested anywhere below it: a tapped radio reports here, its
 * value is stored, and every other radio in the subtree is unchecked.
 */
package com.meituan.msc.mmpviews.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** The view of a radio-group element: at most one radio inside it is checked. */
public class MPRadioGroupView extends LinearLayout {
    private Object checkedValue;

    public MPRadioGroupView(Context context) {
        super(context);
    }

    /** A radio of the group was checked by a tap: the others are unchecked. */
    public void onRadioChecked(MPRadio checked) {
        // Only taps reach here, so a radio checked through setChecked doesn't change this value.
        checkedValue = checked.getValue();
        uncheckOthers(this, checked);
    }

    private static void uncheckOthers(ViewGroup group, MPRadio checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Radios are not searched inside; other view groups are, nested radio groups included,
            // so their radios are unchecked too.
            if (child instanceof MPRadio) {
                if (child != checked) {
                    ((MPRadio) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    public Object getCheckedValue() {
        return checkedValue;
    }
}
