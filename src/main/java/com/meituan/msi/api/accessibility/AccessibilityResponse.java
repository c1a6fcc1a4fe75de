/*
 * Response body; open stays false until the implementation sets it.
 */
package com.meituan.msi.api.accessibility;

import com.meituan.msi.annotations.MsiSupport;

/** Whether a spoken-feedback accessibility service with touch exploration is on. */
@MsiSupport
public class AccessibilityResponse {
    public boolean open;
}
