/*
 * Request for addPrintJob; puid and job are required, while type and jobId may be left null.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class AddPrintJobParams {

    @MsiParamChecker(required = true)
    public String puid;
    @MsiParamChecker(required = true)
    public String job;
    public String type;
    // 打印任务id
    public String jobId;
}
