/*
 * Callbacks for Tgc login: a failure with a code, an error message, the TgcLoginResponse on
 * success, or a request for auth factors that carries tokens, the auth type, a username and an
 * error message.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface TgcLoginView extends IBaseView {
    void onTgcFailure(int code, String message);
    void showTgcError(String message);
    void onTgcLoginSuccess(TgcLoginResponse response);
    void onAuthFactorsRequired(String preAuthToken, int authType, String tgt, String accessToken, List<String> authFactorList, String username, String errorMsg, List<AuthFactor> authFactorsRaw);
}
