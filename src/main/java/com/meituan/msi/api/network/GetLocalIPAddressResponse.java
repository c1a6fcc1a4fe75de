/*
 * Response bean with the local address and its netmask, both as strings.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

/** Local IP address and netmask. */
@MsiSupport
public class GetLocalIPAddressResponse {
    public String localip;
    public String netmask;
}
