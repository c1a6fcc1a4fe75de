/*
 * Declares an IPreDownload implementation that adds no members of its own beyond the patch hook
 * field and a static id registration.
 */
package com.sankuai.waimai.machpro.predownload;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.ipredownload.IPreDownload;

public class MachPreDownload implements IPreDownload {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1815275842634387666L);
    }
}
