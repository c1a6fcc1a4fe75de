/*
 * Callback asked to launch from an Activity, given a version and URL.
 */
package com.meituan.android.cashier.bridge.paybase.moduleinterface;

import android.app.Activity;

public interface ActivityCallback {
    void launch(Activity activity, String version, String url);
}
