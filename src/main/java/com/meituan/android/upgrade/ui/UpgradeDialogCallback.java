/*
 * Dialog lifecycle callbacks, each given the dialog and the version info it is presenting.
 */
package com.meituan.android.upgrade.ui;

import com.meituan.android.uptodate.model.VersionInfo;

public interface UpgradeDialogCallback {    
    void onCancel(UpgradeDialog dialog, VersionInfo versionInfo);    
    void onConfirm(UpgradeDialog dialog, VersionInfo versionInfo);    
    void onIgnore(UpgradeDialog dialog, VersionInfo versionInfo);    
    void onShow(UpgradeDialog dialog, VersionInfo versionInfo);
}
