/*
 * Request body for the metrics report call. MsiParamChecker marks event and type as required,
 * while the other fields are optional.
 */
package com.meituan.msi.api.extension.kl.report;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class KlReportMetricsParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 事件id
     */
    @MsiParamChecker(required = true)
    public String event;
    /**
     * 类型
     */
    @MsiParamChecker(required = true)
    public String type;
    /**
     * 任务id
     */
    public String taskId;
    /**
     * 日志打点的时间戳
     */
    public long ts;
    /**
     * 上报事件的其它参数
     */
    public Object extraParams;

    static {
        // Registers this class with PaladinFacade by a fixed identifier when the class is first
        // loaded.
        PaladinFacade.recordId(-8084044697106665453L);
    }
}
