/*
 * Builds a network status snapshot and returns it through MsiContext. It combines the connection
 * type and name from NetworkUtils, the VPN state, and quality and round-trip figures from the
 * shared NetStatusMonitor singleton. The getNetworkStatus entry point only pulls an optional scene
 * token from the request and passes it to queryNetworkStatus.
 */
package com.meituan.msi.api.network;

import android.content.Context;
import android.util.Pair;

import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.FeatureSwitch;
import com.meituan.msi.util.NetworkUtils;

public class GetNetworkStatusAPI implements IMsiApi {

    public final void queryNetworkStatus(Context context,String sceneToken, MsiContext msiContext) {
        Pair<Integer, String> result = NetworkUtils.getNetworkInfo(context, sceneToken,true);
        int network = result.first;
        GetNetworkStatusResponse networkInfo = new GetNetworkStatusResponse();
        // Codes -1 and -2 from getNetworkInfo both count as disconnected; any other code counts as
        // connected.
        networkInfo.isConnected = (network != -1 && network != -2);
        networkInfo.networkType = NetworkUtils.getNetworkTypeName(network);
        networkInfo.networkName = result.second;
        networkInfo.isVPNConnected = NetworkUtils.getVpnStatus(context) == 1;
        NetStatusMonitor netStatusMonitor = NetStatusMonitor.getInstance();
        // The feature switch decides whether quality comes from the RTT-based status or the
        // general net status. Both are read from the same monitor instance.
        if (FeatureSwitch.isEnabled("1235200_89820681_weakNetworkAdapt")) {
            networkInfo.networkQuality = netStatusMonitor.getRttStatus().getValue();
        } else {
            networkInfo.networkQuality = netStatusMonitor.getNetStatus().getValue();
        }
        networkInfo.tcpRTT = netStatusMonitor.getTcpRtt();
        networkInfo.httpRTT = netStatusMonitor.getHttpRtt();
        networkInfo.throughRTT = netStatusMonitor.getTtfb();
        msiContext.onSuccess(networkInfo);
    }

    @MsiApiMethod(name = "getNetworkStatus", request = GetNetworkStatusParam.class, response = GetNetworkStatusResponse.class)
    @MsiApiPermission(apiPermissions = {"Locate.once"})
    public void getNetworkStatus(final GetNetworkStatusParam param, final MsiContext msiContext) {
        // An empty token is passed when the request or its _mt block is missing, so a null param
        // does not throw here.
        String sceneToken = "";
        if (param != null && param._mt != null) {
            sceneToken = param._mt.sceneToken;
        }
        queryNetworkStatus(MsiEnvironment.getContext(), sceneToken, msiContext);
    }



}
