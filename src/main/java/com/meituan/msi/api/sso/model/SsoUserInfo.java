/*
 * Response type for both getSsoUserInfo and getSsoUserInfoSync, with seven public string fields
 * and an open extra map. There are no methods and no checks, so any field not filled in stays
 * null.
 */
package com.meituan.msi.api.sso.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public final class SsoUserInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7295691489629088925L);
    }

    /**
     * SSOID，登录成功后的帐号id
     */
    public String ssoId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 账号名
     */
    public String account;
    /**
     * 工号
     */
    public String employeeId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 邮箱
     */
    public String email;
    /**
     * 手机号
     */
    public String phoneNumber;

    /**
     * 扩展字段信息
     */
    public Map<String, Object> extra;
}
