/*
 * Wraps a CheckBox as child 0 of a horizontal layout and shifts page child indexes by one so page
 * content never displaces it. Taps on the layout and taps on its label both toggle the box; the
 * value and tint are held here for the element's props.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.LabelTargetView;

/**
 * The view of a checkbox element: a box followed by the element's content; a tap toggles it
 * unless it is disabled.
 */
public class CheckboxView extends LinearLayout implements LabelTargetView {
    /**
     * Protected so subclasses can reach the box.
     */
    protected final CheckBox box;
    private String value;

    public CheckboxView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        box = new CheckBox(context);
        // Taps on the box go to the layout's listener instead.
        box.setClickable(false);
        super.addView(box, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                box.toggle();
            }
        });
    }

    /** Element content goes after the box. */
    @Override
    public void addView(View child, int index) {
        // Page index 0 becomes 1; a negative index still appends.
        super.addView(child, index < 0 ? -1 : index + 1);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index + 1);
    }

    @Override
    public void removeAllViews() {
        // The box at index 0 stays.
        super.removeViews(1, getChildCount() - 1);
    }

    public void setChecked(boolean checked) {
        box.setChecked(checked);
    }

    public boolean isChecked() {
        return box.isChecked();
    }

    public void setDisabled(boolean disabled) {
        // Both are disabled: the layout so touches don't click it, the box so it draws disabled.
        setEnabled(!disabled);
        box.setEnabled(!disabled);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The box's color; null keeps the default. */
    public void setColor(Integer color) {
        // One colour for every state, checked or not; null restores the theme colours.
        box.setButtonTintList(color == null ? null : ColorStateList.valueOf(color));
    }

    @Override
    public boolean isLabelEnabled() {
        return isEnabled();
    }

    /** A tap on the box's label toggles it. */
    @Override
    public void onLabelTap(LabelTapEvent event) {
        // Toggles the box directly rather than through performClick, so the layout's click
        // listener does not run.
        box.toggle();
    }
}
