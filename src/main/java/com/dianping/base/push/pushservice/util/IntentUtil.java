/*
 * Checks whether the activity an intent resolves to belongs to an app signed like the calling app,
 * by comparing the two UIDs with PackageManager.checkSignatures. The context is dereferenced
 * first, so it must not be null.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1885835243868043744L);
    }

    public IntentUtil() {
    }

    public static boolean isSignedBySameApp(Context context, Intent intent) {
        Object[] args = new Object[]{context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 6107828)) {
            return (Boolean)PatchProxy.accessDispatch(args, (Object)null, redirect, 6107828);
        } else {
            boolean sameSignature = false;
            PackageManager packageManager = context.getPackageManager();
            // If no activity matches the intent, info is null and the result stays false.
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            if (info != null) {
                int uid = info.activityInfo.applicationInfo.uid;
                // checkSignatures returns 0 (SIGNATURE_MATCH) only when both UIDs' signatures
                // match. Any other result, such as a mismatch or an unknown UID, leaves false.
                if (packageManager.checkSignatures(context.getApplicationInfo().uid, uid) == 0) {
                    sameSignature = true;
                }
            }

            return sameSignature;
        }
    }
}
