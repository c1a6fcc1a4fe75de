package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinRegistry;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class Characteristics {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String uuid;
    public CharacteristicsProperty properties;

    static {
        PaladinRegistry.register(-2640808926912003328L);
    }
}
