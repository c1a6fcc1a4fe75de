/*
 * Carries the result of getSsoAccountList, which is a list of SsoAccountDetails entries plus the
 * most recent login type. Both classes are @MsiSupport holders with public fields and no methods,
 * and each declares its own static ChangeQuickRedirect field.
 */
package com.meituan.msi.api.sso.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public final class GetSsoAccountListResp {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4441152869557332588L);
    }


    /**
     * 账号列表
     */
    public List<SsoAccountDetails> accountList;
    /**
     * 最近一次登录方式（或上次切换的账号）
     */
    public String firstLoginType;

    @MsiSupport
    public static final class SsoAccountDetails {
        /**
         * Unlike the outer class, this nested class has no static initializer calling
         * PaladinFacade.recordId.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 接入方账户id
         */
        public long id;
        /**
         * 账号名
         */
        public String account;
        /**
         * 接入方租户id
         */
        public long entId;
        /**
         * 接入方租户名
         */
        public String entName;
        /**
         * BizId
         */
        public long bizId;
        /**
         * BizName
         */
        public String bizName;
        /**
         * 前当后的跨域登录账号 interCode
         */
        public String interCode;
        /**
         * 当前账号（1：已登录账号，0：未登录账号）
         */
        public int currentAccount;

        public String mobile;
        public String loginName;
    }
}
