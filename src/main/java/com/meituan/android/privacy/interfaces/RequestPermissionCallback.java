package com.meituan.android.privacy.interfaces;

/** Lambda-friendly name for a permission request callback. */
public interface RequestPermissionCallback extends PermissionResultListener {
}
