/*
 * Reports the device's local IPv4 address to callers through the MsiContext callback. Both API
 * methods find the address by looking up the wlan0 interface with getWifiAddress.
 * getLocalIPAddress also turns that interface's prefix length into a dotted netmask with
 * prefixToNetmask. getIPAddress first checks connectivity and hands non-Wi-Fi connections to
 * NetworkUtils.
 */
package com.meituan.msi.api.network;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.NetworkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class GetIPAddressAPI implements IMsiApi {

    @MsiApiMethod(name = "getLocalIPAddress", response = GetLocalIPAddressResponse.class)
    public void getLocalIPAddress(final MsiContext msiContext) {
        GetLocalIPAddressResponse getLocalIPAddressResponse = new GetLocalIPAddressResponse();
        try {
            // A SocketException from listing interfaces is caught below and reported as error
            // 20001.
            final InterfaceAddress address = getWifiAddress();
            // When no IPv4 address exists on wlan0, success is still reported, with localip and
            // netmask left unset.
            if (address != null) {
                getLocalIPAddressResponse.localip = address.getAddress().getHostAddress();
                getLocalIPAddressResponse.netmask = prefixToNetmask(address.getNetworkPrefixLength());
            }
            msiContext.onSuccess(getLocalIPAddressResponse);
        } catch (Exception e) {
            MsiLog.error("getLocalIPAddress error: " + MsiLog.stackTraceOf(e));
            msiContext.onError(500, e.getMessage(), ApiErrors.fromCode(20001));
        }
    }

    @VisibleForTesting
    public String prefixToNetmask(int prefix) {
        String netmask = "255.255.255.255";
        if (prefix < 0 || prefix > 32) {
            MsiLog.error("getLocalIPAddress invalid prefix length: " + prefix);
            return netmask;
        }
        // Zero needs its own case because Java masks an int shift count to five bits, so -1 << 32
        // stays -1 and would yield 255.255.255.255. For prefix 24, -1 << 8 is 0xFFFFFF00.
        int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
        // Each shift moves one byte to the bottom and & 0xFF drops the sign-extended bits, so
        // 0xFFFFFF00 becomes 255.255.255.0.
        netmask = ((mask >> 24) & 0xFF) + "." + ((mask >> 16) & 0xFF) + "." + ((mask >> 8) & 0xFF) + "." + (mask & 0xFF);
        return netmask;

    }

    public final InterfaceAddress getWifiAddress() throws SocketException {
        InterfaceAddress wifiAddress = null;
        final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        if (networkInterfaces != null) {
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                // Only an interface that is up and named exactly wlan0 is used; every other
                // interface is skipped.
                if (ni == null || !ni.isUp() || !"wlan0".equals(ni.getName())) {
                    continue;
                }
                final List<InterfaceAddress> interfaceList = ni.getInterfaceAddresses();
                // If wlan0 has several IPv4 addresses, the last one in the list wins; IPv6 entries
                // are only logged.
                for (InterfaceAddress address : interfaceList) {
                    InetAddress inetAddress = address.getAddress();
                    //only v4 addr
                    if (inetAddress instanceof Inet4Address) {
                        wifiAddress = address;
                    } else {
                        MsiLog.error("getWifiAddress not v4: " + inetAddress.getHostAddress());
                    }
                }
                // The search stops after the first matching wlan0 interface, even if it had no
                // IPv4 address.
                break;
            }
        }
        return wifiAddress;
    }

    @MsiApiMethod(name = "getIPAddress", response = GetIPAddressResponse.class)
    public void getIPAddress(final MsiContext msiContext) {
        final Activity activity = msiContext.getActivity();
        if (activity == null) {
            msiContext.onError(500, "context is null", ApiErrors.fromCode(58999));
            return;
        }
        // Stays empty when the device reports no network connection, and that empty value is what
        // gets returned.
        String ip = "";
        if(NetworkUtils.isNetworkConnected(activity)) {
            if(NetworkUtils.isNonWifiConnection(activity)) {
                ip = NetworkUtils.getIpAddress(true);
            } else {
                try {
                    final InterfaceAddress wifiAddress = getWifiAddress();
                    if (wifiAddress != null) {
                        ip = wifiAddress.getAddress().getHostAddress();
                    }
                } catch (Exception e) {
                    MsiLog.error("getIPAddress error: " + MsiLog.stackTraceOf(e));
                    msiContext.onError(500, e.getMessage(), ApiErrors.fromCode(20002));
                }
            }
        }
        GetIPAddressResponse getIPAddressResponse = new GetIPAddressResponse();
        getIPAddressResponse.ip = ip;
        msiContext.onSuccess(getIPAddressResponse);
    }
}
