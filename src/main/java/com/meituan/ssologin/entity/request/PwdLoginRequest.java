/*
 * Carries the account, password, an optional encryption key and a risk-rule context for a password
 * login. The two constructors differ only in the key. The four-argument form sets it, while the
 * three-argument form leaves it null. Each constructor asks PatchProxy with its own id before
 * assigning, and the getters and setters are plain field access.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class PwdLoginRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String account;

    /**
     * 密码
     */
    public String password;

    /**
     * 风控登录上下文
     */
    public RiskRuleLoginContext context;
    /**
     * Null when the object is built with the three-argument constructor unless setEncryptionKey is
     * called later.
     */
    public String encryptionKey;

    static {
        PaladinFacade.recordId(115869848591992138L);
    }

    /**
     * The key comes third, between password and context, so the three Strings in a call read
     * account, password, key.
     */
    public PwdLoginRequest(String account, String password, String encryptionKey, RiskRuleLoginContext context) {
        Object[] args = {account, password, encryptionKey, context};
        ChangeQuickRedirect redirect = PwdLoginRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 13140489)) {
            // On redirect the constructor returns early and none of the four fields is set.
            PatchProxy.accessDispatch(args, this, redirect, 13140489);
            return;
        }
        this.account = account;
        // Assignment order differs from parameter order, which is harmless because each assignment
        // is independent.
        this.encryptionKey = encryptionKey;
        this.password = password;
        this.context = context;
    }

    public PwdLoginRequest(String account, String password, RiskRuleLoginContext context) {
        // Three-entry array under an id different from the four-argument overload's.
        Object[] args = {account, password, context};
        ChangeQuickRedirect redirect = PwdLoginRequest.changeQuickRedirect;
        // 有热修复补丁时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, 6498500)) {
            // Redirected calls return here. On either path through this constructor, encryptionKey
            // stays null.
            PatchProxy.accessDispatch(args, this, redirect, 6498500);
            return;
        }
        this.account = account;
        this.password = password;
        this.context = context;
    }

    public String getAccount() {
        return this.account;
    }

    public RiskRuleLoginContext getContext() {
        return this.context;
    }

    public String getEncryptionKey() {
        return this.encryptionKey;
    }

    public String getPassword() {
        return this.password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
