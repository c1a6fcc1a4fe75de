/*
 * A clickable HoverView for a button element. Disabled maps straight onto the view's enabled flag,
 * while plain, size and type are only stored for other code to read back.
 */
package com.meituan.msc.mmpviews.button;

import android.content.Context;

import com.meituan.msc.mmpviews.view.HoverView;

/** The view of a button element; a disabled button takes no touches. */
public class MSCButtonView extends HoverView {
    private boolean plain;
    private String size;
    private String type;

    public MSCButtonView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setDisabled(boolean disabled) {
        // Disabled is not stored separately; isEnabled() holds it, inverted.
        setEnabled(!disabled);
    }

    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    public boolean isPlain() {
        return plain;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
