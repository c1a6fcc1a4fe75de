/*
 * Adapts the default context by fixing its module name to "msc" and overriding its scheme;
 * everything else is inherited.
 */
package com.rentenia.android.sellermp.msi.config;

import com.meituan.msi.defaultcontext.DefaultContext;

public class MscContext extends DefaultContext {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4436647824204643308L);
    }

    @Override
    public String getScheme() {
        return "";
    }

    @Override
    public String getModule() {
        return "msc";
    }
}
