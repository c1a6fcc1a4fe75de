/*
 * Declares the toast and loading-indicator calls as paired show and hide methods. Each annotation
 * binds a call name, a request class for the show variants, execution on the serialized thread,
 * and extendability.
 */
package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public interface IToastApi extends IMsiApi {
    @MsiApiMethod(name = "showToast", request = ToastApiParam.class, onSerializedThread = true, isExtendable = true)
    void showToast(ToastApiParam param, MsiContext context);

    /**
     * No request class is declared here, so hideToast receives only the context.
     */
    @MsiApiMethod(name = "hideToast", onSerializedThread = true, isExtendable = true)
    void hideToast(MsiContext context);

    @MsiApiMethod(name = "showLoading", request = LoadingApiParam.class, onSerializedThread = true, isExtendable = true)
    void showLoading(LoadingApiParam param, MsiContext context);

    @MsiApiMethod(name = "hideLoading", onSerializedThread = true, isExtendable = true)
    void hideLoading(MsiContext context);
}
