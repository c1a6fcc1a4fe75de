/*
 * Checks whether an API holds the given permissions, and receives the per-permission grant results
 * after the user answers a request.
 */
package com.meituan.msi.privacy.permission;

public interface PermissionCallback {
    /**
     * 判断是否有权限
     */
    boolean hasPermission(String[] permission, String api);

    /**
     * 用户授权结果返回后，通知到原生模块，自行处理授权后逻辑
     */
    void onRequestPermissionsResult(String api, String[] permission, int[] grantResult);
}
