/*
 * Answers by asking the package manager whether an activity in this very package handles the view
 * link. A missing context counts as not running in the host.
 */
package com.meituan.ssologin.utils.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.ssologin.LoginManager;

/** Whether the SSO screens run inside the IM host app. */
public class LoginModeHelper {

    /** True when this app itself answers the IM host's login link, i.e. the screens run inside the IM app. */
    public static boolean isInHostApp() {
        Context context = LoginManager.getInstance().context;
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imapp://sso.example/sso/newlogin"));
        // Limiting the intent to our own package keeps another app that handles the same link from
        // making this true.
        intent.setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
