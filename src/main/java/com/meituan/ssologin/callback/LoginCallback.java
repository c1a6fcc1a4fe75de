/*
 * Extends the login callback with a third outcome for code errors.
 */
package com.meituan.ssologin.callback;

public interface LoginCallback extends BaseLoginCallback {
    void onCodeError(int errorCode, String errorMsg);
}
