package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 打印任务状态监听接口
 **/

public interface IPrintJobDispatcher extends IMsiApi {

    /**
     * 开始监听打印任务状态
     */
    @MsiApiMethod(name = "startPrintJobStatusListener", isExtendable = true)
    void startPrintJobStatusListener(final ApiContext2 context);

    /**
     * 停止监听打印任务状态
     */
    @MsiApiMethod(name = "stopPrintJobStatusListener", isExtendable = true)
    void stopPrintJobStatusListener(final ApiContext2 context);

}
