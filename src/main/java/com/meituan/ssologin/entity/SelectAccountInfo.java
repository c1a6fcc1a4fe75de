/*
 * Plain holder for one selectable account, combining tenant, user and enterprise ids with names,
 * phone, passport, URL, login channel and account fields. Every accessor reads or writes its
 * public field directly. Unlike the other entity classes, no method here goes through PatchProxy,
 * although the static changeQuickRedirect slot is still declared.
 */
package com.meituan.ssologin.entity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class SelectAccountInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Ids here are int, whereas AccountInfo keeps id, bizId and entId as long, so assigning those
     * values here needs an explicit narrowing cast.
     */
    public int tenantId;
    public int id;
    public int uid;
    public String name;
    /**
     * Kept separate from mobile, as in AccountInfo, where interCode is marked as the international
     * dialing prefix.
     */
    public String interCode;
    public String mobile;
    public String loginName;
    public String entName;
    public String passport;
    public int type; //账号类型
    public String url;
    public String loginChannel; //登录渠道
    public String amcEmpId;
    public String amcEntBizId;
    public String account;

    static {
        // Runs once at class load, passing this class's fixed id to PaladinFacade.
        PaladinFacade.recordId(850962452223079372L);
    }

    public String getAccount() {
        return account;
    }

    public String getAmcEmpId() {
        return amcEmpId;
    }

    public String getAmcEntBizId() {
        return amcEntBizId;
    }

    public String getEntName() {
        return entName;
    }

    public int getId() {
        return id;
    }

    public String getInterCode() {
        return interCode;
    }

    public String getLoginChannel() {
        return loginChannel;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPassport() {
        return passport;
    }

    public int getTenantId() {
        return tenantId;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmcEmpId(String amcEmpId) {
        this.amcEmpId = amcEmpId;
    }

    public void setAmcEntBizId(String amcEntBizId) {
        this.amcEntBizId = amcEntBizId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterCode(String interCode) {
        this.interCode = interCode;
    }

    public void setLoginChannel(String loginChannel) {
        this.loginChannel = loginChannel;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Setters store values unchecked, so null and duplicate values are accepted as given.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
