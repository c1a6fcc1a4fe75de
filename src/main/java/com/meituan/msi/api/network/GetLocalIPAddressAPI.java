/*
 * Reports the device's IPv4 address and netmask on the wlan0 interface when it is up.
 * getLocalIPAddress scans the network interfaces and stops at the first up interface named wlan0.
 * It fills the response from that interface's IPv4 addresses, converting each prefix length with
 * prefixToNetmask. If no such interface exists, the response is sent with its fields unset, and
 * any exception instead yields error 500.
 */
package com.meituan.msi.api.network;

import android.support.annotation.VisibleForTesting;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class GetLocalIPAddressAPI implements IMsiApi {

    static {
        PaladinFacade.recordId(1411009177462525349L);
    }

    @VisibleForTesting
    public String prefixToNetmask(int prefix) {
        // Out-of-range prefixes fall back to this all-ones mask after logging.
        String netmask = "255.255.255.255";
        if (prefix >= 0 && prefix <= 32) {
            // Prefix 0 is special-cased because shifting an int by 32 leaves it unchanged in Java,
            // which would give all ones instead of zero. Example: prefix 24 gives 0xFFFFFFFF << 8
            // = 0xFFFFFF00.
            int netmaskInt = prefix == 0 ? 0x00000000 : 0xFFFFFFFF << (32 - prefix);
            // The right shift sign-extends, so each octet is masked with 0xFF; for example,
            // 0xFFFFFF00 becomes 255.255.255.0.
            netmask = ((netmaskInt >> 24) & 0xFF) + "." +
                    ((netmaskInt >> 16) & 0xFF) + "." +
                    ((netmaskInt >> 8) & 0xFF) + "." +
                    (netmaskInt & 0xFF);
        } else {
            MsiLog.log("getLocalIPAddress invalid prefix length: " + prefix);
        }
        return netmask;
    }

    @MsiApiMethod(name = "getLocalIPAddress", response = GetLocalIPAddressResponse.class)
    public void getLocalIPAddress(MsiContext callback) {
        GetLocalIPAddressResponse response = new GetLocalIPAddressResponse();
        try {
            Enumeration<NetworkInterface> enumerations = NetworkInterface.getNetworkInterfaces();
            if (enumerations != null) {
                while (enumerations.hasMoreElements()) {
                    NetworkInterface enumeration = enumerations.nextElement();
                    if (enumeration != null && enumeration.isUp() && "wlan0".equals(enumeration.getName())) {
                        for (InterfaceAddress interfaceAddress : enumeration.getInterfaceAddresses()) {
                            InetAddress inetAddress = interfaceAddress.getAddress();
                            // When the interface has several IPv4 addresses, the last one
                            // overwrites earlier values.
                            if (inetAddress instanceof Inet4Address) {
                                response.localip = inetAddress.getHostAddress();
                                response.netmask = prefixToNetmask(interfaceAddress.getNetworkPrefixLength());
                            } else {
                                MsiLog.log("getLocalIPAddress not v4: " + inetAddress.getHostAddress());
                            }
                        }
                        break;
                    }
                }
            }
            callback.onSuccess(response);
        } catch (Exception e) {
            MsiLog.log("getLocalIPAddress error: " + MsiLog.stackTraceOf(e));
            callback.onError(500, e.getMessage());
        }
    }
}
