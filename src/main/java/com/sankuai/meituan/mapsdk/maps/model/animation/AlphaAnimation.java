/*
 * Holds a start and an end alpha as public fields; the no-argument constructor leaves both at 0,
 * and Animation2.getType derives ALPHA from this class.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

/** Fades an overlay from a start to an end alpha (0..1). */
public class AlphaAnimation extends Animation2 {
    public float startAlpha;
    public float endAlpha;

    public AlphaAnimation() {
    }

    public AlphaAnimation(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    public float getStartAlpha() {
        return startAlpha;
    }

    public float getEndAlpha() {
        return endAlpha;
    }
}
