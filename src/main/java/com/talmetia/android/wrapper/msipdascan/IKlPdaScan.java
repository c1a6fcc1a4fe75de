/*
 * Exposes PDA scanner listening to scripts as three MSI custom APIs in the "kl" scope. Register
 * and unregister pass the call context to abstract hooks that subclasses implement. A separate
 * callback method declares the scan event and its ScanEventResponse payload.
 */
package com.talmetia.android.wrapper.msipdascan;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiContext;

public abstract class IKlPdaScan implements IMsiCustomApi {

    @MsiApiMethod(name = "registerPdaScanListener", scope = "kl")
    public void registerPdaScanListener(ApiContext apiContext) {
        addPdaScanListener(apiContext);
    }

    @MsiApiMethod(name = "unregisterPdaScanListener", scope = "kl")
    public void unregisterPdaScanListener(ApiContext apiContext) {
        removePdaScanListener(apiContext);
    }

    /**
     * The annotation marks this as a callback carrying ScanEventResponse; the method body does
     * nothing when called.
     */
    @MsiApiMethod(name = "pdaScanEvent", response = ScanEventResponse.class, scope = "kl", isCallback = true)
    public void pdaScanEvent(ApiContext apiContext) {

    }

    /**
     * 注册PDA扫码枪监听
     */
    public abstract void addPdaScanListener(ApiContext apiContext);

    /**
     * 移除PDA扫码枪监听
     */
    public abstract void removePdaScanListener(ApiContext apiContext);
}
