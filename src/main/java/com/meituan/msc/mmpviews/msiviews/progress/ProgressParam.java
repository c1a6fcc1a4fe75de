/*
 * Raw properties for the progress component, all boxed or strings so an absent field is null;
 * Progress checks or parses each one with its current setting as the fallback.
 */
package com.meituan.msc.mmpviews.msiviews.progress;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ProgressParam {
    /**
     * Applied only within 0..100, truncated to an int.
     */
    public Float percent;
    public String strokeWidth;
    public String activeColor;
    public String progressColor;
    public String progressBackgroundColor;
    public String progressBorderRadius;
    public Boolean showInfo;
    public Boolean active;
    public String activeMode;
    public Float duration;
    public String color;
    public String progressFontSize;
    public String fontStyle;
    public String fontWeight;
    public String fontFamily;

    static {
        PaladinFacade.recordId(-8063417384277584095L);
    }
}
