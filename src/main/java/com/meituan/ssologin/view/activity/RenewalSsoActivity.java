/*
 * launch carries the renewed data as an extra. onCreate leaves renewal mode in LoginSession,
 * passes that extra to SsoRenewalNotifier and finishes without showing anything.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.utils.business.SsoRenewalNotifier;

/** Ends a session renewal: hands the renewed login data to the renewal listener and closes. */
public class RenewalSsoActivity extends Activity {

    public static void launch(Activity activity, String data) {
        Intent intent = new Intent(activity, RenewalSsoActivity.class);
        intent.putExtra("login_result", data);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Renewal mode is cleared before listeners hear of the new ssoid, so they already see the
        // session out of renewal.
        LoginSession.getInstance().renewalMode = false;
        SsoRenewalNotifier.getInstance().notifySsoidChanged(getIntent().getStringExtra("login_result"));
        finish();
    }
}
