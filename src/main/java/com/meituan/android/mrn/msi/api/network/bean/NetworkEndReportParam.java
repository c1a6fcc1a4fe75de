/*
 * Request body for networkEndReport; both fields are strings, including the end time.
 */
package com.meituan.android.mrn.msi.api.network.bean;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class NetworkEndReportParam {
    public String uniqueId;
    public String endTimeStamp;

}
