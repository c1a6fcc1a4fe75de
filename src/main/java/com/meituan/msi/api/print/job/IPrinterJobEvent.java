package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.PrintJobStatus;
import com.meituan.msi.context.ApiContext2;

/**
 * 监听打印状态接口
 **/

public interface IPrinterJobEvent extends IMsiApi {

    /**
     * 监听打印任务状态
     */
    @MsiApiMethod(name = "onPrintJobStatusChange", response = PrintJobStatus.class, isCallback = true, isExtendable = true)
    void onPrintJobStatusChange(ApiContext2 context);

    /**
     * 解除监听打印任务状态
     */
    @MsiApiMethod(name = "offPrintJobStatusChange", isCallback = true, isExtendable = true)
    void offPrintJobStatusChange(ApiContext2 context);

}
