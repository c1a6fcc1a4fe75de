/*
 * Carries a reply made of an integer code, a message and a nested Data object with four string
 * fields: the forget-password channel, the login channel, a passport and a url. The outer class
 * and Data only store and return what is assigned to them, with no checks, so data and each string
 * stay null until they are set.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class AccountChannelResponseVO {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1766460010230770742L);
    }

    public int code;
    public String msg;
    public Data data;


    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Static nested, so a Data object can be built on its own without an enclosing response.
     */
    public static final class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String forgetPasswordChannel;

        public String loginChannel;

        public String passport;

        public String url;

        public String getForgetPasswordChannel() {
            return forgetPasswordChannel;
        }

        public String getLoginChannel() {
            return loginChannel;
        }

        public String getPassport() {
            return passport;
        }

        public String getUrl() {
            return url;
        }

        public void setForgetPasswordChannel(String forgetPasswordChannel) {
            this.forgetPasswordChannel = forgetPasswordChannel;
        }

        public void setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
