package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 打印任务状态变化对象
 **/
@MsiSupport
public class PrintJobStatus {

    //任务Id
    @MsiParamChecker(required = true)
    public String jobId;
    // 任务状态
    public int status;
}
