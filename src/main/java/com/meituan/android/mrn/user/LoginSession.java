/*
 * Host-supplied login contract: a state check, a login flow started from an activity that reports
 * through LoginCallback, and an optional login page URI.
 */
package com.meituan.android.mrn.user;

import android.app.Activity;
import android.net.Uri;

/**
 * The host app's login, as MRN pages that need a user ask for it.
 */
public interface LoginSession {
    boolean isLoggedIn();

    void login(Activity activity, LoginCallback callback);

    /** The page that logs the user in, or null when the app has none. */
    Uri getLoginUri();
}
