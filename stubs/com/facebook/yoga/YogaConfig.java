// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
package com.facebook.yoga;

/** Settings shared by the nodes created with it. */
public class YogaConfig {
    float pointScaleFactor = 1f;
    boolean useLegacyStretchBehaviour;
    boolean useWebDefaults;

    /** Layout results are rounded to 1/factor points; 0 turns rounding off. */
    public void setPointScaleFactor(float pixelsInPoint) {
        pointScaleFactor = pixelsInPoint;
    }

    public void setUseLegacyStretchBehaviour(boolean useLegacyStretchBehaviour) {
        this.useLegacyStretchBehaviour = useLegacyStretchBehaviour;
    }

    /** Web defaults: row direction, flex-shrink 1, align-content stretch. */
    public void setUseWebDefaults(boolean useWebDefaults) {
        this.useWebDefaults = useWebDefaults;
    }
}
