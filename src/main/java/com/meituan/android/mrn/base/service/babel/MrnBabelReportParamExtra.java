/*
 * Empty base type for the extra payload that a report param can carry.
 */
package com.meituan.android.mrn.base.service.babel;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MrnBabelReportParamExtra {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MrnBabelReportParamExtra() {
    }
}
