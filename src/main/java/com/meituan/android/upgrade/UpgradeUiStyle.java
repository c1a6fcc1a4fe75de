/*
 * Plain, mutable holder for how the upgrade dialog looks and reads: titles, body and button texts,
 * colour and drawable resource ids, text sizes, a dialog type and style, and whether the update is
 * forced. It has no methods or defaults, so any field a caller leaves unset is null for strings, 0
 * for ints, false for the boolean, and 0.0 for sizes.
 */
package com.meituan.android.upgrade;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class UpgradeUiStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1275464568978813130L);
    }

    public String contentText;    
    public String titleText;    
    /**
     * Colour fields hold resource ids, not ARGB values, and must be resolved through Resources
     * before use.
     */
    @ColorRes    
    public int titleColor;    
    @ColorRes    
    public int contentColor;    
    @ColorRes    
    public int buttonColor;    
    @ColorRes    
    public int linkColor;    
    /**
     * Drawable fields are resource ids; 0 is the value left when a caller never sets one.
     */
    @DrawableRes    
    public int positiveButtonBackground;    
    @DrawableRes    
    public int negativeButtonBackground;    
    @DrawableRes    
    public int headerImage;    
    @DrawableRes    
    public int progressDrawable;    
    @DrawableRes    
    public int buttonBackground;    
    @DrawableRes    
    public int closeIcon;    
    @DrawableRes    
    public int iconDrawable;    
    @DrawableRes    
    public int topBackground;    
    @ColorRes    
    public int progressColor;    
    @DrawableRes    
    public int checkedIcon;    
    @DrawableRes    
    public int uncheckedIcon;    
    /**
     * Unannotated ints whose values this class does not define.
     */
    public int dialogType;    
    public int dialogStyle;    
    public boolean forceUpdate;    
    public float contentTextSize;    
    public float titleTextSize;    
    public float buttonTextSize;    
    public String dateText;    
    public String versionText;    
    public String positiveText;    
    public String negativeText;    
    public String subtitle;    
    public String warningText;    
    public String laterText;    
    public String ignoreText;    
    public String tipText;    
    public String successText;    
    public String failText;    
    public String cancelTip;    
    public String retryText;    
    public String installText;    
    public String footerText;    
    public String downloadText;
}
