/*
 * Holds shared list constants: two source-retained annotation markers, one for the layout-manager
 * type and one for the orientation mode, and the names of events a list can bind.
 */
package com.meituan.msc.mmpviews.list.common;

import com.meituan.android.paladin.PaladinFacade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MSCListConstant {

    static {
        PaladinFacade.recordId(-9035442714010897837L);
    }

    /**
     * SOURCE retention drops the marker at compile time, so reflection cannot read it; it declares
     * no members or allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManagerType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    /**
     * Each name carries the "bind" prefix in front of the event it stands for, such as scroll or
     * change.
     */
    public static final String[] eventNames = new String[]{
            "bindchange",
            "bindtransition",
            "bindanimationend",
            "bindscroll",
            "bindscrolltoupper",
            "bindscrolltolower"
    };
}
