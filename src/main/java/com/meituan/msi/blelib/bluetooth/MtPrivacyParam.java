/*
 * The common base for the Bluetooth parameter classes, each of which inherits the _mt field. _mt
 * holds a nested MtParam that carries a single sceneToken string.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtPrivacyParam {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field is null unless the request supplies it.
     */
    public MtParam _mt;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-9068772452008471906L);
    }

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String sceneToken;
    }
}
