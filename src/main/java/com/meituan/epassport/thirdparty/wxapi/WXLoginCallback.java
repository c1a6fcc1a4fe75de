/*
 * Receives the WeChat authorization code on success, or a failure signal without details.
 */
package com.meituan.epassport.thirdparty.wxapi;

public interface WXLoginCallback {
    void onCodeReceived(String code);

    void onLoginFailed();
}
