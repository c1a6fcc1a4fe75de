/*
 * Holds a single CompoundButton, a Switch or a CheckBox, and rebuilds it when the type changes.
 * Replacing the button carries over its checked and enabled states and the last requested colour,
 * so props can be set in any order. Label taps toggle the button directly.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.LabelTargetView;

/** The view of a switch element: a switch, or a checkbox when its type is "checkbox". */
public class SwitchView extends FrameLayout implements LabelTargetView {
    /**
     * Replaced whenever the type changes, so a reference from getButton goes stale after
     * setCheckboxType.
     */
    private CompoundButton button;
    private boolean checkboxType;
    /**
     * The last colour string, kept so a new button gets the same tint.
     */
    private String switchColor;

    public SwitchView(Context context, boolean checkboxType) {
        super(context);
        this.checkboxType = checkboxType;
        setButton(createButton(false));
    }

    private CompoundButton createButton(boolean checked) {
        CompoundButton next = checkboxType ? new CheckBox(getContext()) : new Switch(getContext());
        next.setChecked(checked);
        return next;
    }

    private void setButton(CompoundButton next) {
        // The first button, with no previous one, starts enabled.
        boolean enabled = button == null || button.isEnabled();
        // The old button is the only child, so this removes just it.
        removeAllViews();
        button = next;
        button.setEnabled(enabled);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSwitchColor(switchColor);
    }

    public void setCheckboxType(boolean checkboxType) {
        // Same type: the button is kept as it is.
        if (this.checkboxType != checkboxType) {
            this.checkboxType = checkboxType;
            // A checked switch becomes a checked checkbox, and the other way round.
            setButton(createButton(button.isChecked()));
        }
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    public void setDisabled(boolean disabled) {
        // Only the button is disabled; this class never disables the frame.
        button.setEnabled(!disabled);
    }

    /** The checked color; null or a bad color keeps the default. */
    public void setSwitchColor(String color) {
        switchColor = color;
        ColorStateList tint = null;
        if (!TextUtils.isEmpty(color)) {
            try {
                tint = ColorStateList.valueOf(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                tint = null;
            }
        }
        // One colour for every state; null restores the theme colours.
        button.setButtonTintList(tint);
    }

    public CompoundButton getButton() {
        return button;
    }

    @Override
    public boolean isLabelEnabled() {
        // Follows the button, because the frame itself stays enabled.
        return button.isEnabled();
    }

    /** A tap on the switch's label toggles it. */
    @Override
    public void onLabelTap(LabelTapEvent event) {
        button.toggle();
    }
}
