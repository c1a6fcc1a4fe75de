/*
 * Wraps a numeric app id. getName is that id as decimal text, so getType(12) is named "12". Each
 * getType call makes a new instance, and there is no equals override.
 */
package com.rentenia.android.crashprotect;

/**
 * The app being protected, identified by its monitoring (CAT) app id; its name selects the app's
 * item ("<name>_config") in the crash-protection Horn config.
 */
public final class AppType {
    private final int catAppId;

    private AppType(int catAppId) {
        this.catAppId = catAppId;
    }

    public static AppType getType(int catAppId) {
        return new AppType(catAppId);
    }

    public String getName() {
        return String.valueOf(catAppId);
    }

    @Override
    public String toString() {
        return "AppType(" + catAppId + ")";
    }
}
