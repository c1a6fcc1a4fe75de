/*
 * Builds the page path for activity-hosted pages. Activities that provide a page key get a path
 * built from that key, and the rest fall back to the inherited path. Every instance reports itself
 * as an MSC page.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.ffp.FFPPageKeyProvider;
import com.meituan.android.common.weaver.interfaces.ffp.FFPSwitchChecker;

public class ActivityPagePathHelper extends PagePathHelper {
    public ActivityPagePathHelper(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public boolean isMscPage() {
        return true;
    }

    @Override
    public String getPagePath() {
        if (this.activity instanceof FFPPageKeyProvider) {
            FFPPageKeyProvider keyProvider = (FFPPageKeyProvider) activity;
            String pageKey = keyProvider.getPageKey();
            // A switch-checking activity gets its raw key, even an empty one, with no base path.
            // Otherwise a key "home" under base "a/b" gives "a/b/home".
            if (activity instanceof FFPSwitchChecker) {
                return pageKey;
            }
            if (TextUtils.isEmpty(pageKey)) {
                return super.getPagePath();
            }
            return getBasePath() + "/" + pageKey;
        }
        return super.getPagePath();
    }

}
