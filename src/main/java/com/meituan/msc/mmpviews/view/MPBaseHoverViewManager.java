/*
 * Base manager for views with a hover state that declares the hover and CSS-class props once, so
 * subclasses for any HoverView type inherit them. The timing and propagation props are converted
 * from Dynamic. The class-related props arrive as plain strings and go straight to the view.
 */
package com.meituan.msc.mmpviews.view;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;

public abstract class MPBaseHoverViewManager<T extends HoverView> extends MPShellDelegateViewGroupManager<T> {
    @ReactProp(name = "hoverStartTime")
    public void setHoverStartTime(HoverView view, Dynamic hoverStartTime) {
        // The Java cast truncates toward zero, so 50.7 becomes 50. NaN becomes 0, and values
        // outside the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        int startTime = (int) DynamicConverter.asNumber(hoverStartTime);
        view.setHoverStartTime(startTime);
    }

    @ReactProp(name = "hoverStayTime")
    public void setHoverStayTime(HoverView view, Dynamic hoverStayTime) {
        // This uses the same truncating int cast as hoverStartTime.
        int stayTime = (int) DynamicConverter.asNumber(hoverStayTime);
        view.setHoverStayTime(stayTime);

    }

    @ReactProp(name = "hoverStopPropagation")
    public void setHoverStopPropagation(HoverView view, Dynamic hoverStopPropagation) {
        boolean stopPropagation = DynamicConverter.asBoolean(hoverStopPropagation);
        view.setHoverStopPropagation(stopPropagation);
    }

    /**
     * The setters take HoverView rather than T, so one setter serves every subclass view type.
     */
    @ReactProp(name = "classPrefix")
    public void setClassPrefix(HoverView view, String classPrefix) {
        view.setCssPrefix(classPrefix);
    }

    @ReactProp(name = "class")
    public void setCssClassNames(HoverView view, String cssClassNames) {
        view.setCssClassNames(cssClassNames);
    }

    @ReactProp(name = "hoverClass")
    public void setHoverClass(HoverView view, String hoverClass) {
        view.setHoverClass(hoverClass);
    }
}
