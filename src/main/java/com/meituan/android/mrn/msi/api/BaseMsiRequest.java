/*
 * Empty MSI request bean, taken by getMRNInfo as its parameter-less request.
 */
package com.meituan.android.mrn.msi.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BaseMsiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
}
