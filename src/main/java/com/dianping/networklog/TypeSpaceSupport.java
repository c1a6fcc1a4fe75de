package com.dianping.networklog;

import android.content.Context;

/** Whether per-type log space limits can be used (needs an app context and file storage). */
final class TypeSpaceSupport {
    private TypeSpaceSupport() {
    }

    static boolean isSupported(Context context) {
        return context != null && context.getFilesDir() != null;
    }
}
