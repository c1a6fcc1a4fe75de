/*
 * Holds only a Robust patch hook field, and records its id with PaladinFacade when the class
 * loads.
 */
package com.meituan.hotel.android.hplus.diagnoseTool.picasso;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class PicassoBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2754686721945549992L);
    }
}
