package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.AddPrintJobParams;
import com.meituan.msi.context.ApiContext2;

/**
 * 提交打印任务
 **/

public interface IAddPrintJob extends IMsiApi {

    /**
     * 提交打印任务
     *
     * @param params  提交打印的参数
     */
    @MsiApiMethod(name = "addPrintJob", request = AddPrintJobParams.class, isExtendable = true)
    void addPrintJob(final AddPrintJobParams params, final ApiContext2 context);

}
