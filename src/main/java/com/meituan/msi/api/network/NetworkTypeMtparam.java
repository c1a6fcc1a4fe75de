package com.meituan.msi.api.network;

import com.meituan.android.paladin.b;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class NetworkTypeMtparam {
    /**
     * Token carried with the network-type request; no check is made on it here.
     */
    public String sceneToken;

    static {
        b.c(7077225457560798436L);
    }
}
