/*
 * Carries the address of the interface to prefetch as a single string field, marked with
 * MsiSupport for the MSI bridge.
 */
package com.meituan.android.mrn.msi.api.prefetch.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PrefetchRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    //预加载接口地址
    public String urlString;
}
