/*
 * Result holder marked @MsiSupport that pairs an int code with a Gson JsonObject payload; the
 * public fields start at 0 and null.
 */
package com.meituan.lx;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LxLogKnbResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public JsonObject data;

    static {
        PaladinFacade.recordId(5322657445680940623L);
    }
}
