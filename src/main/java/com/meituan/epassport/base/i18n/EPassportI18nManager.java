/*
 * Holds one static I18nTranslator that the SDK reads through getInstance. Outside code assigns the
 * public instance field, and that assignment must happen before the first getInstance call.
 */
package com.meituan.epassport.base.i18n;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 国际化静态管理类.
 */
public class EPassportI18nManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static I18nTranslator instance;

    static {
        PaladinFacade.recordId(-6850460935358758951L);
    }


    /**
     * 获取国际化translator接口.
     */
    public static I18nTranslator getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11747090)) {
            return (I18nTranslator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11747090);
        }
        // A null instance means the translator was never assigned, so the call fails fast instead
        // of returning null.
        if (instance == null) {
            throw new IllegalStateException("EPassportI18nManager not initialized!");
        }
        return instance;
    }


}
