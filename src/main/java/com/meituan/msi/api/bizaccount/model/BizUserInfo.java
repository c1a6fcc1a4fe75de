package com.meituan.msi.api.bizaccount.model;

import com.meituan.msi.annotations.MsiSupport;

/**
 * User info returned by getBizUserInfo.
 */
@MsiSupport
public final class BizUserInfo {
    /**
     * 登录凭证
     */
    public String token;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 账号名
     */
    public String userName;
    /**
     * 手机号（掩码）
     */
    public String phoneNumber;
}
