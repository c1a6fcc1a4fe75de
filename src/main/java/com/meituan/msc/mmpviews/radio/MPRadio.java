/*
 * Wraps a RadioButton as child 0 of a horizontal layout and shifts every child index from the page
 * by one, so page content never displaces it. Clicks go to the layout itself: an unchecked radio
 * checks itself and tells the nearest MPRadioGroupView ancestor, which unchecks the rest. Label
 * taps take the same path through performClick.
 */
package com.meituan.msc.mmpviews.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.LabelTargetView;

/**
 * The view of a radio element: a round button followed by the element's content; a tap checks it
 * and unchecks the other radios of its group.
 */
public class MPRadio extends LinearLayout implements LabelTargetView {
    private final RadioButton button;
    /**
     * An opaque value, read by the group when this radio is checked by a tap.
     */
    private Object value;

    public MPRadio(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        button = new RadioButton(context);
        // The button doesn't take taps itself, so every tap reaches the layout's listener and the
        // group is always told.
        button.setClickable(false);
        super.addView(button, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already checked radio does nothing, so a tap never unchecks it.
                if (!button.isChecked()) {
                    setChecked(true);
                    // Walks up past any views in between and stops at the first group found; a
                    // radio with no group above it is only checked.
                    for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                        if (p instanceof MPRadioGroupView) {
                            ((MPRadioGroupView) p).onRadioChecked(MPRadio.this);
                            break;
                        }
                    }
                }
            }
        });
    }

    /** Element content goes after the button. */
    @Override
    public void addView(View child, int index) {
        // Index 0 is the button: page index 0 goes to 1, and a negative index still appends at the
        // end.
        super.addView(child, index < 0 ? -1 : index + 1);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index + 1);
    }

    @Override
    public void removeAllViews() {
        // Removes everything after index 0, so the button stays.
        super.removeViews(1, getChildCount() - 1);
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    public void setDisabled(boolean disabled) {
        // Disabling the layout stops touches from clicking it; the button is disabled too so it
        // draws as disabled.
        setEnabled(!disabled);
        button.setEnabled(!disabled);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The checked color; null or a bad color keeps the default. */
    public void setColor(String color) {
        ColorStateList tint = null;
        if (!TextUtils.isEmpty(color)) {
            try {
                // ColorStateList.valueOf gives the one colour for every state, checked or not.
                tint = ColorStateList.valueOf(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                tint = null;
            }
        }
        // A null tint restores the button's theme colours.
        button.setButtonTintList(tint);
    }

    @Override
    public boolean isLabelEnabled() {
        return isEnabled();
    }

    /** A tap on the radio's label acts as a tap on the radio. */
    @Override
    public void onLabelTap(LabelTapEvent event) {
        performClick();
    }
}
