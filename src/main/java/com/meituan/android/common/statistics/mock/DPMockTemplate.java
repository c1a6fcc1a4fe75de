/*
 * Overrides the path to one fixed script name, whatever Uri is given.
 */
package com.meituan.android.common.statistics.mock;

import android.net.Uri;

public class DPMockTemplate extends MTMockTemplate {
    @Override
    public String getPath(Uri uri) {
        return "/mobile-watch-auto-ga.js";
    }
}
