/*
 * Callbacks for third-party login: errors and failures with code, message and extra, then success,
 * bind and redirect results, cancellation with a status, showing or hiding the third-party page,
 * and titled messages. Through its other interfaces it also takes account checks and non-null
 * messages.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface ThirdPartyLoginView extends NonNullStringView, IBaseView, AccountCheckView {
    void onThirdPartyError(int code, String message, String extra);
    void onThirdPartyLoginSuccess(LoginResponse response);
    void showAccountError(String s);
    void showThirdPartyPage();
    void hideThirdPartyPage();
    void onThirdPartyFailure(int code, String message, String extra);
    void onThirdPartyBind(LoginResponse response);
    void onThirdPartyCancel(int status, String message);
    void onThirdPartyRedirect(LoginResponse response, String url);
    /**
     * Auth factors arrive both as provider name strings and as AuthFactor objects.
     */
    void onThirdPartyAuthFactors(int status, String userId, String username, List<String> authProviders, String avatarUrl, String ext, List<AuthFactor> factors);
    void showThirdPartyMessage(String title, String message);
}
