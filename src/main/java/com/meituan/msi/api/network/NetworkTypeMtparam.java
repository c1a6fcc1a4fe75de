/*
 * Request bean holding a sceneToken string; its static block calls PaladinFacade.recordId with a
 * fixed id at class load.
 */
package com.meituan.msi.api.network;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class NetworkTypeMtparam {
    public String sceneToken;

    static {
        PaladinFacade.recordId(7077225457560798436L);
    }
}
