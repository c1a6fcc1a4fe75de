/*
 * Forwards a network-end report to the LoadAction singleton with the request's uniqueId and
 * endTimeStamp, both passed as the strings received. It then reports success with no payload, and
 * nothing from the report call feeds the response.
 */
package com.meituan.android.mrn.msi.api.network;

import com.meituan.android.mrn.monitor.network.LoadAction;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.network.bean.NetworkEndReportParam;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;

public class NetworkReportApi extends BaseMrnMsiApi {
    @MsiApiMethod(name = "networkEndReport", request = NetworkEndReportParam.class, scope = "mrn")
    public void networkEndReport(NetworkEndReportParam param, MsiContext context){
        LoadAction.getInstance().reportNetworkEnd(param.uniqueId, param.endTimeStamp);
        context.onSuccess(null);
    }
}
