/*
 * Carries the style values for a tab bar badge. The constructor fills each field except offset
 * with a default, and offset stays null until a caller sets it. @Keep keeps the class from being
 * removed or renamed by code shrinking, so its public field names stay stable.
 */
package com.meituan.msc.modules.api.msi.tabbar;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class BadgeStyle {
    public static final String DEFAULT_BACKGROUND_COLOR = "#ff0000";
    public static final String DEFAULT_BORDER_COLOR = "#ffffff";
    public static final int DEFAULT_BORDER_SIZE = 0;
    public static final String DEFAULT_COLOR = "#ffffff";
    public static final int DEFAULT_FONT_SIZE = 10;
    public static final String DEFAULT_FONT_WEIGHT = "normal";
    public static final int DEFAULT_HEIGHT = 12;
    /**
     * A border radius of -1 marks it as not set, which is kept apart from a real value such as 0.
     */
    public static final int DEFAULT_NOT_SET_BORDER_RADIUS = -1;
    public static final int DEFAULT_WIDTH = -2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int borderRadius;
    public int borderSize;
    public String backgroundColor;
    public String borderColor;
    public String color;
    public int fontSize;
    public String fontWeight;
    public int height;
    public Offset offset;
    public int width;

    /**
     * Offset declares no fields of its own, only the patch hook.
     */
    public static class Offset {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    static {
        PaladinFacade.recordId(4349551619313795698L);
    }

    public BadgeStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 129586)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 129586);
            return;
        }
        // These defaults are written as literals that repeat the DEFAULT_ constants rather than
        // referring to them. Editing a constant therefore leaves the constructor defaults
        // unchanged, and both places must be kept in step.
        this.borderSize = 0;
        this.borderColor = "#ffffff";
        this.borderRadius = -1;
        this.backgroundColor = "#ff0000";
        this.fontSize = 10;
        this.fontWeight = "normal";
        this.color = "#ffffff";
        this.height = 12;
        this.width = -2;
    }
}
