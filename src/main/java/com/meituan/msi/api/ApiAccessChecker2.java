/*
 * The default getPermissions forwards to getRequiredPermissions, so an implementer writes only
 * that one method.
 */
package com.meituan.msi.api;

/** An access checker that names the permissions an API method needs. */
public interface ApiAccessChecker2 extends ApiAccessChecker {
    String[] getRequiredPermissions(String apiName);

    @Override
    default String[] getPermissions(String apiName) {
        return getRequiredPermissions(apiName);
    }
}
