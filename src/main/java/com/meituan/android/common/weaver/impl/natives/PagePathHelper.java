/*
 * Resolves a page's names for the render monitor from its activity, with overridable hooks whose
 * defaults switch every extra rule off. getPath gives getPagePath when it differs from the
 * activity's class name and that name otherwise; getPageKey follows getPath. Subclasses change the
 * outcome by overriding getPagePath or the switch methods.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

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
        // With the default getPagePath both names are the same class name, so this is false and
        // getPath falls back to the activity name.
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

    /** 1 turns on the new matching rules; a plain activity keeps the old ones. */
    public int getNewRuleSwitch() {
        return 0;
    }

    /** 1 turns on the new text rule (with getNewRuleSwitch). */
    public int getTextRuleSwitch() {
        return 0;
    }

    /** 1 marks a page of the container list type, which takes the ignore-view filter. */
    public int getPageType() {
        return 0;
    }

    /** Whether the page is still drawn from its static (pre-rendered) layer; a plain activity never is. */
    public boolean isStaticRender() {
        return false;
    }

    /** The key an image view is indexed by; a plain activity gives none, so image views are left out. */
    public String getImageKey(View view) {
        return null;
    }

    /** The helper of a plain activity: its path is the activity's name. */
    public static class DefaultPagePathHelper extends PagePathHelper {
        /**
         * Overrides nothing, so the page gets the class-name path and all rule switches at 0.
         */
        public DefaultPagePathHelper(@NonNull Activity activity) {
            super(activity);
        }
    }
}
