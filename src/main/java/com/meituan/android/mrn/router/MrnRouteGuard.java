/*
 * Decides whether an incoming Intent must be diverted to login before an MRN page opens.
 * redirectToLoginIfNeeded checks the Intent's URI query parameters, then calls
 * resolvesToStandardActivity to confirm the Intent lands on MRNStandardActivity inside this app,
 * then asks the configured LoginSession. When login is needed, it starts login and may rewrite the
 * caller's Intent in place. Each method first gives a registered patch the chance to handle the
 * call through the shared changeQuickRedirect field.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.android.mrn.user.LoginCallback;
import com.meituan.android.mrn.user.LoginSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnRouteGuard {
    /**
     * When PatchProxy reports support for a method's ID against this field, the patch's result is
     * returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final boolean resolvesToStandardActivity(Activity activity, Intent intent) {
        Object[] objArr = {activity, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11424718)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11424718)).booleanValue();
        } else if (activity == null) {
            return false;
        } else {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // The copy gets the package restriction, so the caller's Intent stays unchanged and
            // resolution is limited to this app's own activities.
            Intent localIntent = new Intent(intent);
            localIntent.setPackage(activity.getPackageName());
            ResolveInfo resolveInfo = null;
            try {
                // A resolution exception is swallowed and treated the same as no match.
                resolveInfo = packageManager.resolveActivity(localIntent, 65536);
            } catch (RuntimeException ignored) {
            }
            // Retry without the default-only flag when nothing matched
            if (resolveInfo == null || resolveInfo.activityInfo == null) {
                try {
                    resolveInfo = packageManager.resolveActivity(localIntent, 0);
                } catch (RuntimeException ignored) {
                }
            }
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Only an exact class-name match counts, so any other activity name gives false.
                if (activityInfo != null && TextUtils.equals(activityInfo.name, MRNStandardActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean redirectToLoginIfNeeded(Activity activity, Intent intent) {
        Object[] objArr = {activity, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12481118)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12481118)).booleanValue();
        } else if (activity == null || intent == null || intent.getData() == null) {
            return false;
        } else {
            Uri data = intent.getData();
            if (data == null) {
                return false;
            }
            // The comparison is exact and case-sensitive, so mrn_needLogin=TRUE does not trigger
            // login.
            if (!TextUtils.equals(data.getQueryParameter("mrn_needLogin"), "true")) {
                return false;
            }
            if (TextUtils.isEmpty(data.getQueryParameter("mrn_biz"))) {
                return false;
            }
            if (TextUtils.isEmpty(data.getQueryParameter("mrn_entry"))) {
                return false;
            }
            if (TextUtils.isEmpty(data.getQueryParameter("mrn_component"))) {
                return false;
            }
            // The URI checks run before this, so package resolution only happens for URIs that
            // carry all four parameters.
            if (!resolvesToStandardActivity(activity, intent)) {
                return false;
            }
            LoginSession userProvider = ConfigHolder.getInstance().getUserProvider();
            // There is no redirect when no provider is configured or the user is already logged
            // in.
            if (userProvider == null || userProvider.isLoggedIn()) {
                return false;
            }
            new Intent().setData(data);
            userProvider.login(activity, new LoginCallback() {
            });
            // Without a login URI the Intent is left as it was, yet the method still returns true
            // because login has been started.
            Uri loginUri = userProvider.getLoginUri();
            if (loginUri != null) {
                intent.setData(loginUri);
                intent.setPackage(activity.getPackageName());
            }
            return true;
        }
    }
}
