/*
 * Opens a URL as a new activity for script callers. openPage rejects a missing context or an empty
 * URL. When the dev tool delegate is on, rewriteQueryHosts remaps URL-valued query parameters.
 * getOpenInAppMode then picks "1" (this app's package only), "2" (any app) or "0" (try this app,
 * then any). launchIntent builds the intent, applies the "_new_task" and "noresult" query flags,
 * and starts it from the activity or, without one, from the context.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeCallback;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevToolManager;

import java.util.Set;

public class OpenPageApi extends BridgeBase {
    static {
        PaladinFacade.recordId(-3471709227075576113L);
    }

    public final String rewriteQueryHosts(String originUrl) {
        if (!DevToolManager.getInstance().isDelegateEnabled()) {
            return originUrl;
        }

        // The rebuilt URI keeps scheme, authority, path and query but no fragment, and a repeated
        // query name keeps only its first value.
        Uri uri = Uri.parse(originUrl);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());

        Set<String> params = uri.getQueryParameterNames();
        for (String name : params) {
            String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value) && (value.startsWith("http://") || value.startsWith("https://"))) {
                // map URL-valued parameters through the dev tool's host mapping
                value = (String) DevToolManager.getInstance().getDelegate().invoke("hostMapping", "openPage", value);
            }
            builder.appendQueryParameter(name, value);
        }

        return builder.toString();
    }

    public final String getOpenInAppMode(Uri uri) {
        // Opaque URIs such as "mailto:x" carry no query parameters, so they always go to any app.
        if (!uri.isHierarchical()) {
            return "2";
        }
        String knbInAppMode = uri.getQueryParameter("_knbopeninapp");
        String generalInAppMode = uri.getQueryParameter("openInApp");

        // openInApp=2 takes precedence over everything else, and either flag set to 1 gives "1";
        // "?_knbopeninapp=1&openInApp=2" returns "2".
        if ("2".equals(generalInAppMode)) {
            return "2";
        } else if ("1".equals(generalInAppMode) || "1".equals(knbInAppMode)) {
            return "1";
        } else {
            return "0";
        }
    }

    @RecceInterface(paramsList = { "url" })
    public void openPage(String url, BridgeCallback bridgeCallback) {
        RecceContext recceContext = getRecceContext();
        if (recceContext == null) {
            if (bridgeCallback != null) {
                bridgeCallback.onFail("RecceContext is null");
            }
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (bridgeCallback != null) {
                bridgeCallback.onFail("url is empty");
            }
            return;
        }

        url = rewriteQueryHosts(url);
        Uri uri = Uri.parse(url);
        String inAppMode = getOpenInAppMode(uri);
        if ("0".equals(inAppMode)) {
            // If nothing in this package handles the URI, starting the intent throws, and the same
            // URI is retried without the package restriction.
            try {
                launchIntent(recceContext, uri, "1");
            } catch (Exception e) {
                launchIntent(recceContext, uri, "2");
            }
        } else {
            launchIntent(recceContext, uri, inAppMode);
        }

        // Reached only after a launch returns normally; an exception from the fallback or direct
        // launch propagates and skips this callback.
        if (bridgeCallback != null) {
            bridgeCallback.onSuccess("open page success");
        }
    }

    public final void launchIntent(RecceContext recceContext, Uri uri, String openIninApp) {
        Intent intent = new Intent();
        intent.setData(uri);
        if ("1".equals(openIninApp)) {
            intent.setPackage(recceContext.getPackageName());
        }

        if (uri.isHierarchical() && TextUtils.equals("1", uri.getQueryParameter("_new_task"))) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Activity activity = getActivity();
        if (activity != null) {
            if (uri.isHierarchical() && TextUtils.equals("1", uri.getQueryParameter("noresult"))) {
                activity.startActivity(intent);
            } else {
                // Request code 110 is passed so results come back to the host activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 110);
            }
        } else {
            recceContext.startActivity(intent);
        }
    }
}
