/*
 * Holds six public boolean flags for a characteristic, namely read, write, notify, indicate,
 * writeNoResponse and writeDefault. Every flag starts false until it is assigned.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CharacteristicsProperty {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean read;
    public boolean write;
    public boolean notify;
    public boolean indicate;

    /**
     * 是否支持去掉了rsp的写
     */
    public boolean writeNoResponse;

    public boolean writeDefault;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1565720654808294585L);
    }
}
