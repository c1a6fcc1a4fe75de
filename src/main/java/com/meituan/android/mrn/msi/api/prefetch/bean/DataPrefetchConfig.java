/*
 * Holds a timeout and a free-form key/value config map that describe one data prefetch, marked
 * with MsiSupport for the MSI bridge.
 */
package com.meituan.android.mrn.msi.api.prefetch.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public class DataPrefetchConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int timeout;
    public Map<String, Object> config;
}
