/*
 * Result holder marked @MsiSupport with the same code and JsonObject data fields as
 * LxLogKnbResult, plus a needClear flag that defaults to false.
 */
package com.meituan.lx;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LxLogResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public JsonObject data;
    public boolean needClear;

    static {
        PaladinFacade.recordId(4522536009902788013L);
    }
}
