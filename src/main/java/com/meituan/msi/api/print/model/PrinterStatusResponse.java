package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 打印机状态对象
 **/
@MsiSupport
public class PrinterStatusResponse {
    /**
     * 打印机id
     */
    @MsiParamChecker(required = true)
    public String puid;

    /**
     * 打印机状态
     */
    public int status;
}
