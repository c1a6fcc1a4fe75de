/*
 * Supplies the MRN host with the Elsa React package: getPackages returns a list holding one fresh
 * ElsaReactPackage.
 */
package com.meituan.elsa.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class ElsaMRNPackageBuilder implements IMRNPackageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4213947473664312604L);
    }

    @Override
    public List<ReactPackage> getPackages() {
        Object[] objArr = {};
        // When a patch covers this method id, the patched result is returned in place of the list
        // built below.
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11328654)) {
            return (List<ReactPackage>) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11328654);
        }
        // A new ArrayList on each call, so a caller can add to it without affecting later calls.
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new ElsaReactPackage());
        return packages;
    }
}
