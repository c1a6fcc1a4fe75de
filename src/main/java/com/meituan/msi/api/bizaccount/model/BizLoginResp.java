package com.meituan.msi.api.bizaccount.model;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Response for bizLogin.
 */
@MsiSupport
public final class BizLoginResp {
    /**
     * 登录凭证
     */
    public String token;
}
