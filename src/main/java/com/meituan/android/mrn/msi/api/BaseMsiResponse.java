/*
 * Empty MSI response bean that MsiResponse and MRNInfoResponse extend.
 */
package com.meituan.android.mrn.msi.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BaseMsiResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
}
