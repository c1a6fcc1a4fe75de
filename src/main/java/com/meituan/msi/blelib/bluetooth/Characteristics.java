/*
 * One characteristic of a service: its uuid and a CharacteristicsProperty object that holds its
 * property flags.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class Characteristics {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String uuid;
    public CharacteristicsProperty properties;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2640808926912003328L);
    }
}
