// Stand-in for the mini-program container's fork of the Yoga layout engine (a native library; not available here).
package com.meituan.android.msc.yoga;

/** The config of the fork: kept in a config of the layout engine that its nodes run on. */
public class YogaConfigImpl extends YogaConfig {
    final com.facebook.yoga.YogaConfig engineConfig = new com.facebook.yoga.YogaConfig();

    @Override
    public void setPointScaleFactor(float pixelsInPoint) {
        engineConfig.setPointScaleFactor(pixelsInPoint);
    }

    @Override
    public void setUseLegacyStretchBehaviour(boolean useLegacyStretchBehaviour) {
        engineConfig.setUseLegacyStretchBehaviour(useLegacyStretchBehaviour);
    }
}
