package com.meituan.msi.api.component.progress;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ProgressParam {
    //进度条百分比
    public Float percent;
    //设置是否在进度条右侧显示进度条百分比
    public Boolean showInfo;
    //进度条高度 ，默认6dp
    public String strokeWidth;
    //已选择进度条的颜色
    public String activeColor;
    //已选择进度条的颜色，activeColor 优先
    public String progressColor;
    //进度条已选择边框半径，默认0dp
    public String progressBorderRadius;
    //进度条背景色，默认0xFFEBEBEB
    public String progressBackgroundColor;
    //值为 true 时，进度条从上次的百分比开始动画，值为 false 时，进度条马上变为对应百分比
    public Boolean active;
    /**
     * "forwards" animates from 0; any other value animates from the current percent.
     */
    public String activeMode;
    /**
     * Milliseconds per percentage point, truncated to whole milliseconds and ignored unless
     * positive.
     */
    public Float duration;
    //颜色
    public String color;
    //字体大小，默认16
    public String progressFontSize;
    //字体样式,可选值：normal，italic
    public String fontStyle;
    //字体粗细，可选值：normal, bold
    public String fontWeight;
    public String fontFamily;

    static {
        PaladinFacade.recordId(5584057628952301458L);
    }
}
