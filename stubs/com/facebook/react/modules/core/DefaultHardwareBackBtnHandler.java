// Stand-in for the React Native engine's back-button handler interface.
package com.facebook.react.modules.core;

/** Called when JS does not consume the hardware back button. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
