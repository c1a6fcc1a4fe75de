/*
 * Reads a boolean from a BinReader and hands it to PropVisitor.visitAdjustsFontSizeToFit for the
 * given view. PropVisitorAcceptIndex keeps an instance made by prop() at slot INDEX_ID minus 1000,
 * so incoming index 1002 reaches accept here.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdjustsFontSizeToFit implements Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "adjusts-font-size-to-fit";
    public static final String LOWER_CASE_NAME = "adjustsFontSizeToFit";
    /**
     * Must equal 1000 plus this class's position in PropVisitorAcceptIndex.props, which is 2.
     */
    public static final int INDEX_ID = 1002;

    /**
     * Returns a new instance unless PatchProxy claims the call through changeQuickRedirect, in
     * which case the dispatched result is returned instead.
     */
    public static Property prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2364398)) {
            return (Property) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2364398);
        }
        return new AdjustsFontSizeToFit();
    }

    @Override
    public void accept(View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes the call, the reader is not touched here and the visitor is not
        // called from this body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2012479)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2012479);
        } else {
            // The boolean is consumed from the reader before the visitor runs, which moves the
            // reader past this property's value.
            visitor.visitAdjustsFontSizeToFit(target, binReader.getBool());
        }
    }

    static {
        PaladinFacade.recordId(-7932299812006602833L);
    }
}
