/*
 * Four kinds of page-start step owner, chosen when asking Weaver for a diagnoser.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

/** Whose step of the page start a detail belongs to: the business, the container, the first-screen SDK, the router. */
public enum DiagnoseType {
    BIZ, CONTAINER, FFP, ROUTER
}
