/*
 * Keeps the optional map provider builder handed over by the init framework in a static field,
 * where MRNMapPackageBuilder reads it.
 */
package com.talmetia.android.wrapper.mrn_map;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;

public class MRNMapInitAdapter {

    public static MapExtraProviderBuilder mapExtraProviderBuilder;

    static {
        PaladinFacade.recordId(5723034022188868203L);
    }

    /**
     * Runs after the "mrn.init" step; because the dependency is optional, the field may be set to
     * null.
     */
    @Init(id = "mrnmap.init", dependsInitIds = "mrn.init")
    public static void init(@AutoWired(id = "mapExtraProviderBuilder", optional = true) MapExtraProviderBuilder mapExtraProviderBuilder) {
        MRNMapInitAdapter.mapExtraProviderBuilder = mapExtraProviderBuilder;
    }

}
