/*
 * Immutable holder of two switches fixed at construction: one for settings in general and one for
 * authorization settings.
 */
package com.meituan.msi.api.setting;

/** Setting switches the host hands the bridge at start (both off in this app); nothing in the bridge reads them yet. */
public class SettingHandler {
    public final boolean settingEnabled;
    public final boolean authorizeSettingEnabled;

    public SettingHandler(boolean settingEnabled, boolean authorizeSettingEnabled) {
        this.settingEnabled = settingEnabled;
        this.authorizeSettingEnabled = authorizeSettingEnabled;
    }
}
