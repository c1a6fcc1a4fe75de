// Stand-in for the React Native renderer's NativeViewHierarchyOptimizer (it flattens layout-only views
// before their operations are queued; nothing is queued here).
package com.facebook.react.uimanager;

/** Handed to text nodes building their spans; it has no state of its own here. */
public class NativeViewHierarchyOptimizer {
}
