/*
 * Holds the app id, version and debug flag as constants, which MainApplication copies into the
 * "build", "service" and "privacy" property stores.
 */
package com.rentenia.android.sellermp;

/**
 * The app's fixed build and service settings, written into the property stores at start.
 */
public final class AppInfo {
    public static final String APP_ID = "klseller";
    public static final String VERSION_NAME = "1.10.5";
    public static final int VERSION_CODE = 11005;
    public static final boolean DEBUG = false;

    private AppInfo() {
    }
}
