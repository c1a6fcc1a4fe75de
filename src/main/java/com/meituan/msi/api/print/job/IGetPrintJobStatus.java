package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.PrintJobStatusResponse;
import com.meituan.msi.api.print.model.QueryPrintJobParams;
import com.meituan.msi.context.ApiContext2;

/**
 * 获取打印任务状态接口
 *
 */

public interface IGetPrintJobStatus extends IMsiApi {

    /**
     * 获取打印状态
     * @param params jobId 打印任务 id
     */
    @MsiApiMethod(name = "getPrintJobStatus", request = QueryPrintJobParams.class, response = PrintJobStatusResponse.class, isExtendable = true)
    void getPrintJobStatus(QueryPrintJobParams params, ApiContext2 context);

}
