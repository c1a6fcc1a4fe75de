/*
 * Parameter holder marked @MsiSupport. cn and mn are plain strings, while data and options stay
 * raw Gson JsonElements, so each may be an object, array, primitive or null.
 */
package com.meituan.lx;

import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LxLogKnbParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cn;
    public JsonElement data;
    public String mn;
    public JsonElement options;

    static {
        PaladinFacade.recordId(-3538874650844221150L);
    }
}
