package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;

/** Names the page of an activity for the render monitor: its path is the activity's class name by default. */
public abstract class PagePathHelper {
    @NonNull
    public final Activity activity;

    public PagePathHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    /** The activity's class name. */
    public String getBasePath() {
        return activity.getClass().getName();
    }

    public String getPagePath() {
        return getBasePath();
    }

    public boolean isMscPage() {
        return false;
    }
}
