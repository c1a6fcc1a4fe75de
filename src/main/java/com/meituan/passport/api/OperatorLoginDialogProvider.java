/*
 * Callers get an implementation through the service loader and pass the same activity to show and
 * later to hide; show also takes string parameters for the dialog.
 */
package com.meituan.passport.api;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

/** Shows and hides the carrier one-key login dialog over an activity; loaded through the service loader. */
public interface OperatorLoginDialogProvider {
    void showOperatorLoginDialog(FragmentActivity activity, Map<String, String> params);

    void hideOperatorLoginDialog(FragmentActivity activity);
}
