package com.sankuai.waimai.machpro.predownload;

import com.meituan.android.paladin.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.ipredownload.IPreDownload;

public class MachPreDownload implements IPreDownload {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b_2.c(-1815275842634387666L);
    }
}
