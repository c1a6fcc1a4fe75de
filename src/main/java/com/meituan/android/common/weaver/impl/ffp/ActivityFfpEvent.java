/*
 * Extends the named event with the page's Activity, held as given in a public final field.
 */
package com.meituan.android.common.weaver.impl.ffp;

import android.app.Activity;

/** A custom FFP event that also carries the activity of its page. */
public class ActivityFfpEvent extends NamedFfpEvent {
    public final Activity activity;

    public ActivityFfpEvent(String pageId, Activity activity) {
        super(pageId);
        this.activity = activity;
    }
}
