/*
 * Decides whether an intent's data URI already targets the MRN container by comparing it with the
 * configured container URI.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.config.MRNRouterConfig;

/**
 * Claims the starts that need no mapping: an intent that already opens the MRN container URI.
 */
public class ActivityRouteHandler {

    /** True when the intent is left as it is. */
    public boolean handle(Activity from, Intent intent) {
        Uri data = intent.getData();
        Uri container = MRNRouterConfig.getInstance().getContainerUri();
        return data != null && container != null
                && container.getScheme() != null && container.getScheme().equals(data.getScheme())
                && container.getAuthority() != null && container.getAuthority().equals(data.getAuthority())
                && container.getPath() != null && container.getPath().equals(data.getPath());
    }
}
