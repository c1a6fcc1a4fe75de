/*
 * Extends FrameLayout layout params with a Mach node's styling: background, border width,
 * per-corner radii, elevation and shadow. It also holds interaction data: click and long-click
 * URLs, JS calls, touch scripts and report maps. References to the Mach instance, node container,
 * event interceptor and env provider travel with it. Code sets all of these public fields
 * directly, and MachClickBinder reads them when binding and on each event.
 */
package com.sankuai.waimai.mach.widget;

import android.widget.FrameLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.EventInterceptor;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.MachEventListener;
import com.sankuai.waimai.mach.model.value.StyleValue;
import com.sankuai.waimai.mach.node.MachNodeContainer;
import com.sankuai.waimai.mach.parser.JsCall;
import com.sankuai.waimai.mach.widget.decorations.ShadowStyle;

import java.util.Map;

public class MachLayoutParams extends FrameLayout.LayoutParams {
    static {
        PaladinFacade.recordId(-7671194220922904509L);
    }

    public StyleValue background;

    public float borderWidth;

    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomRight;
    public float radiusBottomLeft;

    /**
     * Filled lazily by getCornerRadii; null means it has not been built yet.
     */
    public float[] cornerRadii;


    public String clickUrl;
    public JsCall clickScript;

    public Map<String, Object> clickEventParams;
    public Map<String, Object> exposureParams;
    public JsCall touchDownScript;
    public JsCall touchUpScript;
    public JsCall touchCancelScript;

    public JsCall clickCallback;
    public JsCall longClickCallback;

    public String longClickUrl;
    public JsCall longClickScript;

    public Float elevation;
    public ShadowStyle decoration;

    public EventInterceptor eventInterceptor;
    public Mach mach;
    public MachNodeContainer nodeContainer;

    public MachEventListener envProvider;

    /**
     * Lays out an x/y pair for each corner clockwise from top-left, the order used by
     * Path.addRoundRect and GradientDrawable.setCornerRadii. Radii of 4, 8, 0 and 2 give
     * [4,4,8,8,0,0,2,2]. The array is cached, so radius changes after the first call are not
     * reflected.
     */
    public float[] getCornerRadii() {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
            cornerRadii[0] = cornerRadii[1] = radiusTopLeft;
            cornerRadii[2] = cornerRadii[3] = radiusTopRight;
            cornerRadii[4] = cornerRadii[5] = radiusBottomRight;
            cornerRadii[6] = cornerRadii[7] = radiusBottomLeft;
        }
        return cornerRadii;
    }

    protected MachLayoutParams() {
        // Starts with width and height 0.
        super(0, 0);
    }

    public StyleValue getBackground() {
        return background;
    }

    public ShadowStyle getDecoration() {
        return decoration;
    }

    public EventInterceptor getEventInterceptor() {
        return eventInterceptor;
    }

    public Mach getMach() {
        return mach;
    }

    public MachNodeContainer getNodeContainer() {
        return nodeContainer;
    }

    public MachEventListener getEnvProvider() {
        return envProvider;
    }

    /**
     * 是否设置了边框/圆角
     */
    public boolean hasBorderOrRadius() {
        // Any positive border width or corner radius counts; zero or negative values mean none.
        return this.borderWidth > 0 || this.radiusTopLeft > 0 || this.radiusTopRight > 0 || this.radiusBottomRight > 0
                || this.radiusBottomLeft > 0;
    }

    /**
     * 是否为统一圆角
     */
    public boolean isUniformRadius() {
        // Uses exact float equality, so four zero radii also count as uniform.
        return this.radiusTopLeft == this.radiusTopRight && this.radiusTopLeft == this.radiusBottomRight
                && this.radiusTopLeft == this.radiusBottomLeft;
    }
}
