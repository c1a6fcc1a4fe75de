/*
 * Receives a password-login request with credentials, auto-login flag and INTER_CODE value.
 */
package com.meituan.epassport.base.login;

public interface AccountLoginListener {
    void onAccountLogin(String account, String password, boolean autoLogin, int INTER_CODE);
}
