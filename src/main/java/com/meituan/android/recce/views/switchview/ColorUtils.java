/*
 * Builds the ColorStateList objects for a switch's track and thumb from a ColorState of enabled
 * checked and unchecked colors. Zero colors get defaults, which are written back into the caller's
 * ColorState. Disabled colors are derived by lowering the alpha byte of the enabled ones. When
 * PatchProxy reports support, a method hands its call to PatchProxy.accessDispatch and returns
 * that result instead of running its body.
 */
package com.meituan.android.recce.views.switchview;

import android.content.res.ColorStateList;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorUtils {

    public static final String TAG = "ColorUtils";
    public static final int CHECKED_ATTR = android.R.attr.state_checked;

    public static final int ENABLE_ATTR = android.R.attr.state_enabled;

    public static final int PRESSED_ATTR = android.R.attr.state_pressed;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8714669658803391649L);
    }

    public static ColorStateList generateBackColorState(ColorState backColorState) {
        if (PatchProxy.isSupport(new Object[]{backColorState}, null, changeQuickRedirect, 15433552)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{backColorState}, null, changeQuickRedirect, 15433552);
        }
        // ColorStateList takes the first state set that matches, so the disabled sets come first
        // and an enabled view falls through to the checked or unchecked entry. Each color below
        // sits at the same index as its state set.
        int[][] states = new int[][]{
                {-ENABLE_ATTR, CHECKED_ATTR},
                {-ENABLE_ATTR},
                {CHECKED_ATTR},
                {-CHECKED_ATTR}
        };
        // Zero counts as unset. The default is stored in the caller's object, so a later call sees
        // it as already set.
        if (backColorState.enableUncheckColor == 0) {
            backColorState.enableUncheckColor = 0xFFE9E9EB;
        }
        // With the default 0xFFFFC300, the disabled checked entry becomes 0x9EFFC300: alpha drops
        // from 0xFF to 0x9E, and red, green and blue stay the same.
        if (backColorState.enableCheckColor == 0) {
            backColorState.enableCheckColor = 0xFFFFC300;
        }
        // disabled states reuse the enabled colors with a reduced alpha
        ColorStateList ret = new ColorStateList(states, new int[]{
                backColorState.enableCheckColor - 0x61000000,
                backColorState.enableUncheckColor - 0x61000000,
                backColorState.enableCheckColor,
                backColorState.enableUncheckColor,
        });
        return ret;
    }

    public static ColorStateList generateThumbColorState(ColorState thumbColorState) {
        if (PatchProxy.isSupport(new Object[]{thumbColorState}, null, changeQuickRedirect, 6446104)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{thumbColorState}, null, changeQuickRedirect, 6446104);
        }
        int[][] states = {
                {-ENABLE_ATTR, CHECKED_ATTR},
                {-ENABLE_ATTR},
                {CHECKED_ATTR},
                {-CHECKED_ATTR}
        };
        // Only the checked thumb color gets a default, white. A zero unchecked color stays zero,
        // which is transparent. Both disabled entries come from the checked color, so a disabled
        // thumb looks the same on or off; white gives 0x9EFFFFFF.
        if (thumbColorState.enableCheckColor == 0) {
            thumbColorState.enableCheckColor = 0xffffffff;
        }
        ColorStateList ret = new ColorStateList(states, new int[]{
                thumbColorState.enableCheckColor - 0x61000000,
                thumbColorState.enableCheckColor - 0x61000000,
                (thumbColorState.enableCheckColor & 0xffffffff),
                (thumbColorState.enableUncheckColor & 0xffffffff)
        });
        return ret;
    }

    public static class ColorState {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int disableCheckColor;
        public int disableUncheckColor;

        public int enableCheckColor;
        public int enableUncheckColor;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14958540)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14958540);
            }
            return "ColorState{" +
                    "disableCheckColor=" + disableCheckColor +
                    ", disableUncheckColor=" + disableUncheckColor +
                    ", enableCheckColor=" + enableCheckColor +
                    ", enableUncheckColor=" + enableUncheckColor +
                    '}';
        }
    }
}
