/*
 * Holds a ticket with its success flag and request code, all as public strings.
 */
package com.meituan.passport.pojo;

import com.meituan.android.paladin.PaladinFacade;

public class Ticket {

    static {
        PaladinFacade.recordId(7820998233686426683L);
    }

    public String ticket;
    public String success;
    public String requestCode;

}
