/*
 * Event payload with one int field, which is 0 (foreground) when unset.
 */
package com.meituan.msi.api.appstatus;

import com.meituan.msi.annotations.MsiSupport;

/** Event data of onAppStatusChange: 0 foreground, 1 background. */
@MsiSupport
public class AppStatus {
    public int appStatus;
}
