/*
 * Router interceptor for links under the msc prefix of the klseller scheme. It adds
 * FLAG_ACTIVITY_CLEAR_TOP to each non-null intent, except for launches from a WebView activity
 * and, in debug builds with a cached non-production environment, from the debug scan screen or
 * MainActivity. It returns false on every path and changes nothing but the intent's flags.
 */
package com.rentenia.android.sellermp.arbiter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rentenia.android.sellermp.AppTaskUtils;
import com.rentenia.android.sellermp.env.EnvTypeStore;
import com.sankuai.meituan.router.IntentInterceptor;

public class RouterIntentInterceptor extends IntentInterceptor {
    @Override
    public boolean intercept(final Context context, final Intent intent, final int requestCode, final Bundle options) {

        if (intent == null) {
            return false;
        }

        // This exemption needs all three conditions at once. In a release build, or with a
        // production environment cached, these two screens get the flag like any other caller.
        if (AppTaskUtils.isDebug() && EnvTypeStore.getInstance().isCachedEnvNonProd() && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getLocalClassName().equals("com.rentenia.android.debug.kit.scan.DebugQRScanActivity") ||
                    activity.getLocalClassName().equals("MainActivity")) {
                return false;
            }
        }
        if (context instanceof Activity &&
                ((Activity)context).getLocalClassName().equals("com.talmetia.android.wrapper.knb.MMPaaSKNBWebViewActivity")) {
            return false;
        }

        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return false;
    }

    @Override
    public String[] getPrefixes() {
        return new String[]{"klseller://kuailv.sankuai.com/msc"};
    }
}
