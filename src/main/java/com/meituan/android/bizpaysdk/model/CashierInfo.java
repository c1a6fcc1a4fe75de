/*
 * Gson-serializable model of a cashier response: a status string, an optional CashierError (type,
 * code, message and integer level) and optional CashierData holding a url and a redirect. toString
 * emits the whole object as JSON through a fresh Gson instance.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String status;
    public CashierError error;
    public CashierData data;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2984651355304840403L);
    }

    public final class CashierError {
        public String type;
        public String code;
        public String message;
        public int level;
    }

    public final class CashierData {
        public String url;
        public String redirect;
    }

    public
    @NonNull
    String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2698206)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2698206);
        }
        // Default Gson settings omit null members, so an absent error or data does not appear in
        // the output at all.
        return new Gson().toJson(this);
    }

}
