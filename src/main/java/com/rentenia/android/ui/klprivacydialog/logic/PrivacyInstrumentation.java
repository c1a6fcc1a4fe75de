/*
 * Intercepts activity creation so that, in the main process and while no agreement is stored, the
 * privacy dialog activity is built instead of the requested one.
 */
package com.rentenia.android.ui.klprivacydialog.logic;

import android.app.Activity;
import android.content.Intent;

import com.rentenia.android.ui.klprivacydialog.export.PendingActivity;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogManager;
import com.rentenia.android.ui.klprivacydialog.ui.PrivacyDialogActivity;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class PrivacyInstrumentation extends MTInstrumentation {

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // 进程判断，审批判断
        if (ProcessUtils.isMainProcess(PrivacyDialogManager.getInstance().getApplication())
                && !PrivacyDialogManager.getInstance().isAgreePrivacy()) {
            // The original class name and Intent are saved on the config for a later redirect;
            // without a config they are dropped, but the dialog still replaces the activity.
            if (PrivacyDialogManager.getInstance().getConfig() != null) {
                PrivacyDialogManager.getInstance().getConfig().setPendingRedirect(new PendingActivity(className, intent));
            }
            className = PrivacyDialogActivity.class.getCanonicalName();
        }

        return super.newActivity(cl, className, intent);
    }
}
