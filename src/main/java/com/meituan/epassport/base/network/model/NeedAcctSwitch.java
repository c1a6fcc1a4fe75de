/*
 * Describes one account entry with ticket, login, name, last login time, business lines, a master
 * flag and extra data. It is built through the six-argument constructor and adjusted through
 * setters, and MobileSwitchResponse holds a list of them. Two getter and setter pairs,
 * getLasLoginTime/setLasLoginTime and getLastLoginTime/setLastLoginTime, read and write the same
 * lastLoginTime field, so a write through either name shows through the other.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@Keep
public class NeedAcctSwitch implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> bizLines;
    /**
     * The constructor does not set this field; it stays null until setExData is called.
     */
    public List<AccountExData> exData;
    public String lastLoginTime;
    public String login;
    public boolean master;
    public String name;
    public String ticket;

    static {
        PaladinFacade.recordId(3126141564914098779L);
    }

    /**
     * The argument order differs from the field order: ticket comes first and master last. master
     * is boxed as a Byte of 1 or 0 for PatchProxy. If dispatch takes over, the return skips every
     * assignment and leaves the fields at their defaults.
     */
    public NeedAcctSwitch(String ticket, String login, String name, String lastLoginTime, List<String> bizLines, boolean master) {
        if (PatchProxy.isSupport(new Object[]{ticket, login, name, lastLoginTime, bizLines, new Byte(master ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6949566)) {
            PatchProxy.accessDispatch(new Object[]{ticket, login, name, lastLoginTime, bizLines, new Byte(master ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6949566);
            return;
        }
        this.ticket = ticket;
        this.login = login;
        this.name = name;
        this.lastLoginTime = lastLoginTime;
        // The list is kept by reference, so later changes made by the caller show through
        // getBizLines.
        this.bizLines = bizLines;
        this.master = master;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLasLoginTime() {
        return lastLoginTime;
    }

    public void setLasLoginTime(String lasLoginTime) {
        this.lastLoginTime = lasLoginTime;
    }

    public List<String> getBizLines() {
        return bizLines;
    }

    public void setBizLines(List<String> bizLines) {
        this.bizLines = bizLines;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public List<AccountExData> getExData() {
        return exData;
    }

    public void setExData(List<AccountExData> exData) {
        this.exData = exData;
    }

    public String getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
