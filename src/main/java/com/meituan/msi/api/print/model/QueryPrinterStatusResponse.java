/*
 * Response carrying a printer's status as a single integer code.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class QueryPrinterStatusResponse {
    /**
     * 打印机状态
     */
    public int status;
}
