/*
 * Callbacks the national certificate flow sends to its hosting screen. They cover certificate data
 * to hand to the authentication platform, a received token, the verification result with a dialog
 * flag, errors, and the start of verification.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

public interface NationCertificateView extends ActivityHost {
    /**
     * 拉起政务平台进行认证
     *
     * @param certData 执照
     * @param appName  应用标识
     */
    void onCertUpdated(String certData, String appName);

    void onTokenReceived(TokenBaseModel tokenBaseModel);

    /**
     * showAuthResultDialog tells the screen whether to display the result in a dialog.
     */
    void onVerifyResult(String successMessage, boolean showAuthResultDialog);

    void onError(Throwable throwable);

    void onVerifyStart();
}
