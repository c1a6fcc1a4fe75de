/*
 * Plain four-constant enum with no fields or methods of its own.
 */
package com.meituan.epassport.base.theme;

/** Which login tabs the login screen shows, and in which order. */
public enum LoginMode {
    ACCOUNT,
    MOBILE,
    ACCOUNT_MOBILE,
    MOBILE_ACCOUNT
}
