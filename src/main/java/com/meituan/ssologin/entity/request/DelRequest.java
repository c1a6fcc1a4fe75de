/*
 * Carries an account and a nested ContextBean holding only a device id, instead of the
 * RiskRuleLoginContext used by the sibling request types. Both classes rely on default
 * constructors, so context stays null until setContext is called or the field is written.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class DelRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String account;

    public ContextBean context;

    static {
        PaladinFacade.recordId(-1879332684504452001L);
    }

    public String getAccount() {
        return account;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    /**
     * Static nested class, so it can be created and filled without any DelRequest instance.
     */
    public static class ContextBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
