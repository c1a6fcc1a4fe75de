/*
 * Gives a container a veto over permission requests; returning false lets the request go on.
 */
package com.meituan.msi.provider;

/**
 * Lets a container stop a permission request: true blocks it, with the reason appended to message
 * (written from the msc side, its only user).
 */
public interface PermissionInterceptProvider {
    /**
     * The caller supplies the message builder, and the implementation fills it in.
     */
    boolean intercept(String[] permissions, String token, StringBuilder message);
}
