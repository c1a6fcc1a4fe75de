// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** Which touches a view and its children take: all, none, only the children's, or only its own. */
public enum PointerEvents {
    AUTO,
    NONE,
    BOX_NONE,
    BOX_ONLY
}
