/*
 * Response of getPrintJobStatus, holding a job's integer status code.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PrintJobStatusResponse {
    public int status;
}
