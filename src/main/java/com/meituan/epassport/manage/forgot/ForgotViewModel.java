/*
 * Holds the state gathered across the steps of the flow (account info, login, ticket, password and
 * phone) in an Android ViewModel, which the framework keeps across configuration changes so that
 * the steps can share it.
 */
package com.meituan.epassport.manage.forgot;

import android.arch.lifecycle.ViewModel;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.robust.ChangeQuickRedirect;

public class ForgotViewModel extends ViewModel {
    static {
        PaladinFacade.recordId(-5503147809233908717L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fields are public as well as exposed through accessors, so a value can change without
     * passing through a setter.
     */
    public AccInfo accInfo;
    public String login;
    public String ticket;
    /**
     * password has a setter but no getter here, so it is read through the public field.
     */
    public String password;
    public String phone;

    public AccInfo getAccInfo() {
        return accInfo;
    }

    public String getLogin() {
        return login;
    }

    public String getPhone() {
        return phone;
    }

    public String getTicket() {
        return ticket;
    }

    public void setAccInfo(AccInfo accInfo) {
        this.accInfo = accInfo;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
