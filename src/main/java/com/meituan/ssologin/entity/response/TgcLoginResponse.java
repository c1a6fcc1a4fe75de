/*
 * Wraps a login reply as an integer code, a message and a nested Data object. Data carries the
 * account and contact details, the authentication style, a list of auth ways and a list of
 * AuthFactor entries, a first-login type, a redirect url, and the ssoid and tgc values with their
 * expiry and cookie settings. Every accessor stores or returns its field as is. The one exception
 * is setSsoIdExpireTime, which first asks PatchProxy whether a replacement exists and, on a match,
 * hands its argument over and returns without storing.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AuthFactor;

import java.util.List;

public class TgcLoginResponse {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7044597224951157720L);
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
     * Static nested, so it can be created and filled without an enclosing TgcLoginResponse.
     */
    public static final class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String account;

        public String authStyle;

        /**
         * Holds plain strings, unlike factorList, which holds AuthFactor objects; both lists are
         * kept by reference as set.
         */
        public List<String> authWay;

        public List<AuthFactor> factorList;

        public String firstLoginType;

        public String interCode;

        public String mobile;

        public String personalEmail;

        public String redirectUrl;

        /**
         * Held as a long while tgcCookieExpireTime is an int, so values beyond 2147483647 fit here
         * but not in the cookie field.
         */
        public long ssoIdExpireTime;

        public String ssoid;

        public String tgc;

        /**
         * An int with no range check; setTgcCookieExpireTime stores any value, including zero or
         * negatives, without a patch check.
         */
        public int tgcCookieExpireTime;

        public String tgcCookieName;

        public String type;

        public String getAccount() {
            return account;
        }

        public String getAuthStyle() {
            return authStyle;
        }

        public List<String> getAuthWay() {
            return authWay;
        }

        public List<AuthFactor> getFactorList() {
            return factorList;
        }

        public String getFirstLoginType() {
            return firstLoginType;
        }

        public String getInterCode() {
            return interCode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPersonalEmail() {
            return personalEmail;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public long getSsoIdExpireTime() {
            return ssoIdExpireTime;
        }

        public String getSsoid() {
            return ssoid;
        }

        public String getTgc() {
            return tgc;
        }

        public int getTgcCookieExpireTime() {
            return tgcCookieExpireTime;
        }

        public String getTgcCookieName() {
            return tgcCookieName;
        }

        public String getType() {
            return type;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAuthStyle(String authStyle) {
            this.authStyle = authStyle;
        }

        public void setAuthWay(List<String> authWay) {
            this.authWay = authWay;
        }

        public void setFactorList(List<AuthFactor> factorList) {
            this.factorList = factorList;
        }

        public void setFirstLoginType(String firstLoginType) {
            this.firstLoginType = firstLoginType;
        }

        public void setInterCode(String interCode) {
            this.interCode = interCode;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPersonalEmail(String personalEmail) {
            this.personalEmail = personalEmail;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setSsoIdExpireTime(long ssoIdExpireTime) {
            // Boxing the long as a Long lets it sit in the Object array; with 3600 passed, the
            // array holds one Long of 3600.
            Object[] os = {new Long(ssoIdExpireTime)};
            ChangeQuickRedirect changeQuickRedirect = Data.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1215543)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1215543);
                return;
            }
            // Reached only when PatchProxy does not claim this setter; because the field is
            // public, writing it directly also skips the check.
            this.ssoIdExpireTime = ssoIdExpireTime;
        }

        public void setSsoid(String ssoid) {
            this.ssoid = ssoid;
        }

        public void setTgc(String tgc) {
            this.tgc = tgc;
        }

        public void setTgcCookieExpireTime(int tgcCookieExpireTime) {
            this.tgcCookieExpireTime = tgcCookieExpireTime;
        }

        public void setTgcCookieName(String tgcCookieName) {
            this.tgcCookieName = tgcCookieName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
