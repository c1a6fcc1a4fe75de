/*
 * Carries the slider properties that MSISlider reads; it converts the Object fields through
 * DynamicConverter and skips most fields left null, so a param need hold only changed settings.
 */
package com.meituan.msc.mmpviews.msiviews.slider;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class MSISliderParam {
    public Object min;
    public Object max;
    public Object step;
    public Object disabled;
    public Object value;
    public String sliderBackgroundColor;
    public String activeColor;
    public Object blockSize;
    public String blockColor;
    public Object showValue;
    public String fontWeight;
    public String fontStyle;
    public String fontFamily;
    public Integer color;
    public Integer fontSize;

    static {
        PaladinFacade.recordId(3382674582483015332L);
    }
}
