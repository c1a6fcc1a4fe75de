// Stand-in for the React Native renderer's PointerEvents.
package com.facebook.react.uimanager;

/** How a React view takes touches. */
public enum PointerEvents {
    NONE, BOX_NONE, BOX_ONLY, AUTO
}
