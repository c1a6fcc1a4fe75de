/*
 * Four dialog events (update, later, ignore and dismiss) each receive both the dialog info and the
 * version info.
 */
package com.meituan.android.upgrade.ui;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * 升级弹窗的事件回调
 */
public interface UpgradeDialogListener {

    void onUpdateClicked(UpgradeDialogInfo upgradeDialogInfo, VersionInfo versionInfo);

    void onLaterClicked(UpgradeDialogInfo upgradeDialogInfo, VersionInfo versionInfo);

    void onIgnoreClicked(UpgradeDialogInfo upgradeDialogInfo, VersionInfo versionInfo);

    void onDialogDismissed(UpgradeDialogInfo upgradeDialogInfo, VersionInfo versionInfo);
}
