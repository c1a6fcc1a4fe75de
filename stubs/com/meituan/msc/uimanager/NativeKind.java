// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** How a shadow node maps to native views: its own parent view, a leaf view, or none (layout only). */
public enum NativeKind {
    PARENT,
    LEAF,
    NONE
}
