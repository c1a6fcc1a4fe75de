/*
 * Plain Serializable holder for a business account's id, login, masked mobile, name, contact and a
 * list of integer bg source codes, reached from TokenBaseModel.bizAcct. Every method is a direct
 * getter or setter with no checks, so null fields and a null list pass through unchanged.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class AccountInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String login;         // 登录名/账号
    public String maskMobile;    // 电话号码
    public String name;          // 账号名
    /**
     * getBgSources and setBgSources return and store this list by reference, so a caller that
     * changes the list changes this object's state.
     */
    public List<Integer> bgSources;      // bg_source
    public String contact;       // 联系方式

    static {
        // Runs once when the class loads and registers this class's id with PaladinFacade.
        PaladinFacade.recordId(1218536336991660332L);
    }

    public List<Integer> getBgSources() {
        return bgSources;
    }

    public String getContact() {
        return contact;
    }

    public int getId() {
        return id;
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

    public void setBgSources(List<Integer> bgSources) {
        this.bgSources = bgSources;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setId(int id) {
        this.id = id;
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
}
