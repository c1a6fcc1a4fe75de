/*
 * View contract for the host of a login flow, extending ActivityHost. It receives results such as
 * a token, a third-party login token, account info with a ticket, and mobile-switch data with its
 * token and number. It also has separate callbacks for token, code-sending, switch and network
 * errors, cancellation, plain messages, and three loading-hide calls.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.ActivityHost;

public interface LoginResultView extends ActivityHost {
    void hideLoadingView();

    /** An SMS or voice code was sent. */
    void hideLoading2();

    void hideLoading3();

    /** Login succeeded with this account and token. */
    void onTokenReceived(TokenBaseModel account);

    void onThirdPartyLoginSuccess(TokenBaseModel account);

    void onAccountInfo(AccountInfoNew accountInfoNew, String ticket);

    void showMessage(String message);

    void onTokenError(Throwable e);

    void onSendCodeError(Throwable e);

    void onMobileSwitch(MobileInfoNew mobileInfoNew, MobileSwitchResponse mobileSwitchModel, String mobileSwitchToken,
                        String mobile);

    void onSwitchError(Throwable e);

    void onLoginCancelled();

    void onNetworkError(Throwable e);
}
