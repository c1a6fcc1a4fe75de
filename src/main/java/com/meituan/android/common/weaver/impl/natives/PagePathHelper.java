package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;

/** Names the page of an activity for the render monitor: its path is the activity's class name by default. */
public abstract class PagePathHelper {
    @NonNull
    public final Activity activity;
    // the share of starts whose render is checked
    public double renderSample = 1;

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

    public String getActivityName() {
        return activity.getClass().getName();
    }

    /** Whether the page has a path of its own, other than its activity's name. */
    public boolean hasPagePath() {
        String path = getPagePath();
        return path != null && !path.equals(getActivityName());
    }

    public String getPath() {
        return hasPagePath() ? getPagePath() : getActivityName();
    }

    public String getPageKey() {
        return getPath();
    }

    public void setRenderSample(double sample) {
        renderSample = sample;
    }

    /** The helper of a plain activity: its path is the activity's name. */
    public static class DefaultPagePathHelper extends PagePathHelper {
        public DefaultPagePathHelper(@NonNull Activity activity) {
            super(activity);
        }
    }
}
