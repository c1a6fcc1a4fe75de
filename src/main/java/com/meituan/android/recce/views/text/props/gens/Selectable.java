/*
 * Reads a boolean from a BinReader and passes it to PropVisitor.visitSelectable for the target
 * view. The instance made by prop() occupies slot 5 of PropVisitorAcceptIndex.props, so index 1005
 * is handled here.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Selectable implements Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "selectable";
    public static final String LOWER_CASE_NAME = "selectable";
    /**
     * Equals 1000 plus this class's slot in PropVisitorAcceptIndex.props, which is 5; NAME and
     * LOWER_CASE_NAME are the same string here.
     */
    public static final int INDEX_ID = 1005;

    /**
     * Makes a new instance unless PatchProxy reports support via changeQuickRedirect, in which
     * case the dispatched object is returned.
     */
    public static Property prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6822586)) {
            return (Property) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6822586);
        }
        return new Selectable();
    }

    @Override
    public void accept(View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6095138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6095138);
        } else {
            // The boolean is taken from the reader first, advancing it past this property's value.
            visitor.visitSelectable(target, binReader.getBool());
        }
    }

    static {
        PaladinFacade.recordId(-8269340013114770862L);
    }
}
