// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

/** Settings shared by the nodes created with it. */
public abstract class YogaConfig {
    public abstract void setPointScaleFactor(float pixelsInPoint);

    public abstract void setUseLegacyStretchBehaviour(boolean useLegacyStretchBehaviour);
}
