// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

/** Which children of a shadow node a walk visits: all of them, or only those that own a native view. */
public enum ChildTraversal {
    ALL, NATIVE
}
