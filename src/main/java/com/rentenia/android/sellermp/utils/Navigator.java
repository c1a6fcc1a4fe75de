/*
 * Opens app screens. openHomePage and openPage launch MainActivity with a Bundle carrying a fixed
 * app id and a target page path. openWebPage wraps an http(s) URL as a query parameter of a
 * custom-scheme web URI and starts a VIEW intent from the application context.
 */
package com.rentenia.android.sellermp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentenia.android.sellermp.MainActivity;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Navigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(9015023919691100590L);
    }

    public static void openHomePage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14244582)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14244582);
            return;
        }
        // Uses the same index path that openPage falls back to.
        openPage(context, "/pages/index/index");
    }

    public static void openPage(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, 12021958)) {
            PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, 12021958);
            return;
        }
        // A null context is ignored without error.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", "klseller");
        // A null or empty path falls back to the index page.
        bundle.putString("targetPath", TextUtils.isEmpty(path) ? "/pages/index/index" : path);
        intent.putExtras(bundle);
        // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP with SINGLE_TOP brings
        // an existing MainActivity forward, finishes the activities above it and hands it the new
        // extras rather than stacking a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    public static void openWebPage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 10626364)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 10626364);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only URLs beginning with "http" are opened; anything else is dropped silently.
        if (url.startsWith("http") || url.startsWith("https")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // appendQueryParameter encodes the whole target URL, so its own query string travels
            // as one parameter value.
            intent.setData(Uri.parse("klseller://app.example/web")
                    .buildUpon()
                    .appendQueryParameter("url", url)
                    .build()
            );
            // NEW_TASK is needed because the start comes from the application context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }
}
