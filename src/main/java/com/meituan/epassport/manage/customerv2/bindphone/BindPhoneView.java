/*
 * Defines the callbacks a phone-binding screen gets from its logic: bind success or failure, a
 * requested verification code with unbind data and phone number, a sent code, and send failures.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import com.meituan.epassport.base.ui.ActivityHost;

import java.util.Map;

/**
 * description: 绑定手机相关的view
 */
public interface BindPhoneView extends ActivityHost {
    void onBindSuccess();

    void onBindError(Throwable error);

    void onSendCodeError(Throwable error);

    void onCodeRequested(Map<String, Object> unbindInfo, String phoneNumber);

    void onCodeSent();
}
