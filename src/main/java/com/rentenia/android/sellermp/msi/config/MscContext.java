package com.rentenia.android.sellermp.msi.config;

import com.meituan.msi.defaultcontext.b_2;

public class MscContext extends b_2 {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4436647824204643308L);
    }

    @Override
    public String a() {
        return "";
    }

    @Override
    public String c() {
        return "msc";
    }
}
