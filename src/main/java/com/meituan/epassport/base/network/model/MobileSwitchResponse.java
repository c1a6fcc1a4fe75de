/*
 * Extends TokenBaseModel with a list of NeedAcctSwitch entries, so one response carries the token,
 * account and change flags plus candidate accounts. No setter exists for the list.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class MobileSwitchResponse extends TokenBaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<NeedAcctSwitch> needAcctSwitch;

    static {
        PaladinFacade.recordId(-3140325373763901139L);
    }

    public List<NeedAcctSwitch> getNeedAcctSwitch() {
        return needAcctSwitch;
    }
}
