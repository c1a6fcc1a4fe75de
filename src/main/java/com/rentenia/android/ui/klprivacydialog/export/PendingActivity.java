/*
 * Holds the class name and Intent of an activity launch that was held back by the privacy check,
 * so it can be redirected to later.
 */
package com.rentenia.android.ui.klprivacydialog.export;

import android.content.Intent;

/**
 * 等待启动的activity信息
 */
public class PendingActivity {

    // activity全路径名
    public String activityName;
    public Intent intent;

    public PendingActivity(String activityName, Intent intent) {
        this.activityName = activityName;
        this.intent = intent;
    }
}
