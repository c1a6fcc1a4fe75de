/*
 * Singleton that reads the container URI from ConfigHolder on each call and keeps no copy of its
 * own.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;

/**
 * Where the router sends mapped pages: the URI of the standard MRN container.
 */
public class MRNRouterConfig {
    private static final MRNRouterConfig INSTANCE = new MRNRouterConfig();

    public static MRNRouterConfig getInstance() {
        return INSTANCE;
    }

    /** The container URI the app set, "appscheme://www.app.example/standardmrn" by default. */
    public Uri getContainerUri() {
        return ConfigHolder.getInstance().getDefaultUri();
    }
}
