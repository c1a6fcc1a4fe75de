/*
 * Reads a float from a BinReader and passes it to PropVisitor.visitMaxFontSizeMultiplier for the
 * target view. The instance from prop() is stored in PropVisitorAcceptIndex at slot 1, so index
 * 1001 is dispatched here.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxFontSizeMultiplier implements Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "max-font-size-multiplier";
    public static final String LOWER_CASE_NAME = "maxFontSizeMultiplier";
    /**
     * Must equal 1000 plus this class's position in PropVisitorAcceptIndex.props, which is 1.
     */
    public static final int INDEX_ID = 1001;

    /**
     * Returns a new instance unless PatchProxy claims the call through changeQuickRedirect, in
     * which case the dispatched result is returned.
     */
    public static Property prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7083800)) {
            return (Property) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7083800);
        }
        return new MaxFontSizeMultiplier();
    }

    @Override
    public void accept(View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6961925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6961925);
        } else {
            // The value is read with getFloat, so the writer must encode this property as a float;
            // reading it moves the reader past the value.
            visitor.visitMaxFontSizeMultiplier(target, binReader.getFloat());
        }
    }

    static {
        PaladinFacade.recordId(1613879641776252052L);
    }
}
