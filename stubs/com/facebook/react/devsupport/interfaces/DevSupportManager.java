// Stand-in for the React Native engine's DevSupportManager (the developer menu and red-box error screen, which need
// the native engine and a packager server; neither is available here).
package com.facebook.react.devsupport.interfaces;

import com.facebook.react.bridge.ReadableArray;

/** The developer tools of one React instance. */
public interface DevSupportManager {
    boolean getDevSupportEnabled();

    /** Shows a JS error with its stack on the red-box screen. */
    void showNewJSError(String message, ReadableArray details, int errorCookie);
}
