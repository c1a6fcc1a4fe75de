/*
 * Collects a button's state attributes and turns them into a space-separated list of style class
 * names, in the fixed order type, size, plain, disabled.
 */
package com.meituan.msc.mmpviews.button;

import android.text.TextUtils;

/** The state attributes of a button element, as the classes its style is chosen by. */
public class ButtonAttributes {
    private boolean disabled;
    private boolean plain;
    private String size;
    private String type;

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** e.g. "button-type-primary button-size-mini button-plain button-disabled"; "" with no state set. */
    public String getClassNames() {
        StringBuilder names = new StringBuilder();
        // A null or empty type or size adds no class.
        if (!TextUtils.isEmpty(type)) {
            names.append("button-type-").append(type).append(' ');
        }
        if (!TextUtils.isEmpty(size)) {
            names.append("button-size-").append(size).append(' ');
        }
        if (plain) {
            names.append("button-plain ");
        }
        if (disabled) {
            names.append("button-disabled ");
        }
        // Each name is appended with a trailing space, so trim drops the last one; with only plain
        // set the result is "button-plain".
        return names.toString().trim();
    }
}
