/*
 * Builds location loaders for one business token and returns null unless the permission matching
 * the locate mode is granted. Factories chain through base: each link checks with its own token
 * and then hands creation to the next link. The last link builds an MtLocationLoader over master.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoaderParams;
import com.meituan.android.common.locate.LocationManager;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.MtLocationLoader;
import com.meituan.android.common.locate.strategy.LocateMode;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * Creates location loaders for one business token behind the location permission: without
 * "Locate.once" (single) or "Locate.continuous" (instant modes) it refuses with null.
 */
public class LoaderFactory {
    private final LoaderFactory base;
    private final String token;
    private final LocationManager master;

    private LoaderFactory(LoaderFactory base, String token, LocationManager master) {
        this.base = base;
        this.token = token;
        this.master = master;
    }

    /** A factory for token over master; a non-null base creates the loaders once the check passes. */
    public static LoaderFactory create(LoaderFactory base, String token, LocationManager master) {
        return new LoaderFactory(base, token, master);
    }

    /**
     * A null context or master refuses before any check, even when a base could build the loader.
     */
    public Loader<MtLocation> createLoader(Context context, LocateMode mode, LoaderParams params, Looper looper) {
        if (context == null || master == null) {
            return null;
        }
        // Continuous modes need "Locate.continuous"; a null mode or a non-continuous mode needs
        // "Locate.once".
        String permission = mode != null && mode.isContinuous() ? "Locate.continuous" : "Locate.once";
        if (Privacy.createPermissionGuard().checkPermission(context, permission, token) != IPermissionGuard.GRANTED) {
            return null;
        }
        if (base != null) {
            // The base repeats the check with its own token and master, so a chain succeeds only
            // when every link passes.
            return base.createLoader(context, mode, params, looper);
        }
        return new MtLocationLoader(context, master, token, mode, params, looper);
    }
}
