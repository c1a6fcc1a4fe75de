/*
 * Serializable model holding a list of Account entries, each with a ticket, login, part key and
 * type, optional background sources and extra data. Constructors and setters store the given lists
 * by reference, so later changes to a passed list show up in the model.
 */
package com.meituan.epassport.manage.forgot.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class AccInfo implements Serializable {
    static {
        PaladinFacade.recordId(7347029194128630213L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getList and setList read and write this same field; a null list is stored as is.
     */
    public List<Account> bizAcctTicketTOS;

    public AccInfo(List<Account> list) {
        // When PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
        // the assignment is skipped, which leaves the field null.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 12658282)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 12658282);
            return;
        }
        this.bizAcctTicketTOS = list;
    }

    public List<Account> getList() {
        return bizAcctTicketTOS;
    }

    public void setList(List<Account> list) {
        this.bizAcctTicketTOS = list;
    }

    @Keep
    public static class Account implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String ticket;
        public String login;
        public String part_key;
        public int part_type;
        public String name;
        public List<String> bgSources;
        public List<AccountExData> exData;
        public String lastLoginTime;

        /**
         * Leaves name, lastLoginTime and bgSources null and starts exData as an empty list.
         */
        public Account(final String ticket, final String loginName, final String partKey, final int partType) {
            if (PatchProxy.isSupport(new Object[]{ticket, loginName, partKey, new Integer(partType)}, this, changeQuickRedirect, 5130876)) {
                PatchProxy.accessDispatch(new Object[]{ticket, loginName, partKey, new Integer(partType)}, this, changeQuickRedirect, 5130876);
                return;
            }
            // Each instance gets a fresh list, so entries can be added to exData without a null
            // check and are not shared between accounts.
            this.exData = new ArrayList<>();
            this.ticket = ticket;
            this.login = loginName;
            this.part_key = partKey;
            this.part_type = partType;
        }

        /**
         * Same as the four-argument constructor, plus bgSources stored by reference; a null
         * bgSources stays null.
         */
        public Account(final String ticket, final String loginName, final String partKey, final int partType, final List<String> bgSources) {
            if (PatchProxy.isSupport(new Object[]{ticket, loginName, partKey, new Integer(partType), bgSources}, this, changeQuickRedirect, 12843300)) {
                PatchProxy.accessDispatch(new Object[]{ticket, loginName, partKey, new Integer(partType), bgSources}, this, changeQuickRedirect, 12843300);
                return;
            }
            this.exData = new ArrayList<>();
            this.ticket = ticket;
            this.login = loginName;
            this.part_key = partKey;
            this.part_type = partType;
            this.bgSources = bgSources;
        }
    }
}
