/*
 * Passes the "login_data" extra to LoginUtils.startLoginActivity and finishes at once, so it never
 * shows a layout of its own.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.ssologin.utils.business.LoginUtils;

/** Reached when the device has been verified as trusted: goes on with the login data it was given. */
public class DeviceTrustSuccessActivity extends Activity {

    public static void start(Activity activity, String loginData) {
        Intent intent = new Intent(activity, DeviceTrustSuccessActivity.class);
        intent.putExtra("login_data", loginData);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, null is passed on.
        LoginUtils.startLoginActivity(this, getIntent().getStringExtra("login_data"));
        finish();
    }
}
