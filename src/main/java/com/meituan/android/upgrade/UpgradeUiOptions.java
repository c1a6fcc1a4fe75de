package com.meituan.android.upgrade;

/** How the app wants the upgrade dialog to look (defaults when the app gives none). */
public class UpgradeUiOptions {
}
