// Stand-in for the Infer annotation library's config hook (a forked React Native dependency).
package com.facebook.infer.horn;

/** Tells the annotation checks whether a failed check throws. */
public interface c_2 {
    boolean a();
}
