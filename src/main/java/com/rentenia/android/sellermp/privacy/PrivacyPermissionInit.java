/*
 * Startup task that registers an explanation for each of seven Android permission groups through
 * PermissionGuide.register. The constructor gives the task its name, and execute performs the
 * registrations. dependencies names privacy.init as the one task this one depends on.
 */
package com.rentenia.android.sellermp.privacy;

import android.app.Application;

import com.rentenia.android.sellermp.R;
import com.meituan.android.aurora.InitTask;

import java.util.Collections;
import java.util.List;

public class PrivacyPermissionInit extends InitTask {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1416174534703411796L);
    }

    public PrivacyPermissionInit() {
        // The task's identifier string, handed to InitTask.
        super("KLSELLER_PERMISSIONNER_CONFIG_INIT");
    }

    /**
     * Groups are keyed by their permission-group name strings. Each Explanation gets two null
     * arguments and the boxed id of a string resource, so the entries differ only in key and body
     * text.
     */
    @Override
    public void execute(Application application) {
        // Register the explanation text shown for each permission group
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.CAMERA", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_camera_body)));
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.ACTIVITY", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_activity_body)));
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.CALENDAR", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_calender_body)));
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.CONTACTS", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_contacts_body)));
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.LOCATION", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_location_body)));
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.MICROPHONE", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_microphone_body)));
        com.sankuai.common.utils.permissionner.PermissionGuide.register("android.permission-group.STORAGE", new com.sankuai.common.utils.permissionner.PermissionGuide.Explanation(null, null, Integer.valueOf(R.string.privacy_permission_storage_body)));
    }

    @Override
    public List<String> dependencies() {
        // singletonList returns an immutable one-element list.
        return Collections.singletonList("privacy.init");
    }
}
