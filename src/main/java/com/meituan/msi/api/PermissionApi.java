/*
 * Returns the permission names a single call needs, given the API name and argument.
 */
package com.meituan.msi.api;

/** An API whose needed permissions depend on the call's arguments. */
public interface PermissionApi {
    String[] requirePermissions(String apiName, Object param);
}
