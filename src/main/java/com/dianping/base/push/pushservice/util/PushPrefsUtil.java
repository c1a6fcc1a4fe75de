/*
 * Wipes every key from each SharedPreferences file named in prefNames, one file after another,
 * while the files themselves stay in place.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushPrefsUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The files that clearPushPreferences clears; adding a name here extends the wipe to that
     * file.
     */
    public static final String[] prefNames;

    static {
        PaladinFacade.recordId(-1650742275961715071L);
        prefNames = new String[]{"dppushservice", "medusa"};
    }

    public PushPrefsUtil() {
    }

    public static void clearPushPreferences(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, 635503)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, 635503);
        } else {
            String[] names = prefNames;
            int count = names.length;

            for(int index = 0; index < count; ++index) {
                String name = names[index];
                // Opening a file that does not exist yields an empty one, so clearing it is
                // harmless.
                SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                // apply empties the in-memory view at once but writes to disk asynchronously, so
                // the write may finish after this method returns.
                preferences.edit().clear().apply();
            }

        }
    }
}
