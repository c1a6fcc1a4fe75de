// Stand-in for the Yoga flexbox layout engine (a native library; not available here).
package com.facebook.yoga;

/** The node kind backed by the native engine; here it is the Java engine of {@link YogaNode}. */
public class YogaNodeJNI extends YogaNode {
    public YogaNodeJNI() {
        super(new YogaConfig());
    }

    public YogaNodeJNI(YogaConfig config) {
        super(config);
    }
}
