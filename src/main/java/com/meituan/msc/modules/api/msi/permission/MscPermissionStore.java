package com.meituan.msc.modules.api.msi.permission;

import com.meituan.msi.privacy.permission.PermissionStore;

/** The container's permission store. */
public class MscPermissionStore implements PermissionStore {
}
