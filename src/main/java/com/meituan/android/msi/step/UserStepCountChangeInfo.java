/*
 * Payload for the userStepCountChangeEvent callback: a timestamp and an int step count.
 */
package com.meituan.android.msi.step;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UserStepCountChangeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp;
    public int step;
}
