/*
 * Holds the style for the text drawn at the center of an aggregate icon, adding vertical offset,
 * horizontal padding and a text-size range tied to marker counts on top of the inherited bold,
 * color and size settings. The setters return this so calls can be chained, and the getters hand
 * the stored values back unchanged.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.MapUtils;

public class AggregateIconCenterTextOptions extends TextStyle {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3843419691757005831L);
    }

    public float centerOffsetRateY = 0f;
    public float paddingRateX = 0f;
    /**
     * Defaults form the range from one to four markers, paired with text sizes 24 and 35.
     */
    public int startMarkerCount = 1;
    public int endMarkerCount = 4;
    public float startTextSize = 24f;
    public float endTextSize = 35f;

    /**
     * Stores all four values exactly as given, with no check that the start values are below the
     * end values.
     */
    public AggregateIconCenterTextOptions iconCenterTextSizeStep(int startMarkerCount, int endMarkerCount, float startTextSize, float endTextSize) {
        this.startMarkerCount = startMarkerCount;
        this.endMarkerCount = endMarkerCount;
        this.startTextSize = startTextSize;
        this.endTextSize = endTextSize;
        return this;
    }

    public float getCenterOffsetRateY() {
        return centerOffsetRateY;
    }

    public AggregateIconCenterTextOptions centerOffsetRateY(float centerOffsetRateY) {
        this.centerOffsetRateY = centerOffsetRateY;
        return this;
    }

    public float getPaddingRateX() {
        return paddingRateX;
    }

    public AggregateIconCenterTextOptions paddingRateX(float paddingRateX) {
        // The value goes through MapUtils.clamp with bounds 0.0 and 1.0, and the result is cast
        // back to float. Writing the public field directly skips this step.
        this.paddingRateX = (float)MapUtils.clamp(paddingRateX, 0.0, 1.0);
        return this;
    }

    public int getStartMarkerCount() {
        return startMarkerCount;
    }

    public int getEndMarkerCount() {
        return endMarkerCount;
    }

    public float getStartTextSize() {
        return startTextSize;
    }

    public float getEndTextSize() {
        return endTextSize;
    }
}
