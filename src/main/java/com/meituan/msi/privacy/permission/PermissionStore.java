package com.meituan.msi.privacy.permission;

/** Where a container keeps its permission decisions (written from the msc side, its only user). */
public interface PermissionStore {
}
