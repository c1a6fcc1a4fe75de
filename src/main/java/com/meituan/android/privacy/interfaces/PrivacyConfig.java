/*
 * App details supplied at init: a uuid, an icon resource id and a display name.
 */
package com.meituan.android.privacy.interfaces;

/** What the privacy SDK needs from the app at init. */
public interface PrivacyConfig {
    String getUuid();

    int getAppIcon();

    String getAppName();
}
