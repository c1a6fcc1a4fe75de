/*
 * Holds account data: the access and refresh tokens, the expiry and refresh values as ints, an
 * account id, the login, a masked mobile, and the name and contact. Each field is public and has a
 * plain getter and setter, with no validation or copying. @Keep keeps the class and its members
 * from being removed or renamed when the app is shrunk.
 */
package com.meituan.epassport.base.datastore;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class User {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String accessToken;

    /**
     * The setter stores this list by reference and the getter returns that same list, so anyone
     * holding it can change it.
     */
    public List<Integer> bgSources;

    public int bizAcctId;

    public String contact;

    /**
     * A raw int with no unit or range check; it stays 0 until it is set, and the same holds for
     * refreshIn.
     */
    public int expireIn;

    public String login;

    public String maskMobile;

    public String name;

    public int refreshIn;

    public String refreshToken;

    static {
        // Runs once when the class loads and passes a fixed id to PaladinFacade.recordId.
        com.meituan.android.paladin.PaladinFacade.recordId(3602169044431516407L);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<Integer> getBgSources() {
        return bgSources;
    }

    public int getBizAcctId() {
        return bizAcctId;
    }

    public String getContact() {
        return contact;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public String getLogin() {
        return login;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public String getName() {
        return name;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * This setter and the other setters accept null for every reference field and do nothing more
     * than assign the value.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBgSources(List<Integer> bgSources) {
        this.bgSources = bgSources;
    }

    public void setBizAcctId(int bizAcctId) {
        this.bizAcctId = bizAcctId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
