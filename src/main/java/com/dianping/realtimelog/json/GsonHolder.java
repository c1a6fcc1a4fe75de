/*
 * Holds one shared Gson instance with default settings, created once when the class is
 * initialized.
 */
package com.dianping.realtimelog.json;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class GsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Gson gson;

    static {
        PaladinFacade.recordId(-8612387767284463667L);
        gson = new Gson();
    }
}
