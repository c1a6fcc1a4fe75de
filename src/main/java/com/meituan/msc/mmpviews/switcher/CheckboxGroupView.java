/*
 * Reports the values of the checked checkboxes found anywhere below it, depth-first in child
 * order, read fresh from the boxes on each call.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** The view of a checkbox-group element; its value is the values of the checked boxes inside it. */
public class CheckboxGroupView extends LinearLayout {
    public CheckboxGroupView(Context context) {
        super(context);
    }

    public List<String> getCheckedValues() {
        // A new list on every call, empty when no box is checked.
        List<String> values = new ArrayList<>();
        collectChecked(this, values);
        return values;
    }

    private static void collectChecked(ViewGroup group, List<String> values) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A checkbox's own content is not searched, but other view groups are, so boxes inside
            // nested groups are included.
            if (child instanceof CheckboxView) {
                if (((CheckboxView) child).isChecked()) {
                    // A box whose value was never set adds null.
                    values.add(((CheckboxView) child).getValue());
                }
            } else if (child instanceof ViewGroup) {
                collectChecked((ViewGroup) child, values);
            }
        }
    }
}
