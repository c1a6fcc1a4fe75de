/*
 * Plain record of one API sub-step: the API name and scope given at construction, plus startTime
 * and cost, which MRNApiHookResult fills in when it times a hook call.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * API 调用的子步骤信息（名称、作用域、开始时间与耗时）
 */
@Keep
public class MRNMsiApiStepInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String apiName;
    public String scope;
    public long startTime;
    public long cost;


    public MRNMsiApiStepInfo(String name, String scope) {
        if (PatchProxy.isSupport(new Object[]{name, scope}, this, changeQuickRedirect, 10679142)) {
            PatchProxy.accessDispatch(new Object[]{name, scope}, this, changeQuickRedirect, 10679142);
            return;
        }
        // 收集子步骤信息
        apiName = name;
        this.scope = scope;
    }
}
