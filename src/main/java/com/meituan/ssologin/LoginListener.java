/*
 * Callbacks for login results: success with its response, session refresh with expiry and cookie
 * value, or an error code with message.
 */
package com.meituan.ssologin;

import com.meituan.ssologin.entity.response.TgcLoginResponse;

public interface LoginListener {
    void onLoginSuccess(TgcLoginResponse tgcLoginResponse);

    void onSessionUpdate(String session, long expire, String cookieValue);

    void onLoginError(int errorCode, String errorMsg);
}
