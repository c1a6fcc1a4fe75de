/*
 * Reads a vector of doubles from a BinReader and passes the array to
 * PropVisitor.visitTextShadowOffset for the target view. prop() supplies the instance kept at slot
 * 3 of PropVisitorAcceptIndex.props, so index 1003 arrives here.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextShadowOffset implements Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "text-shadow-offset";
    public static final String LOWER_CASE_NAME = "textShadowOffset";
    /**
     * Must equal 1000 plus this class's position in PropVisitorAcceptIndex.props, which is 3.
     */
    public static final int INDEX_ID = 1003;

    /**
     * Creates a fresh instance unless PatchProxy claims the call through changeQuickRedirect, in
     * which case its dispatched result is returned.
     */
    public static Property prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6823191)) {
            return (Property) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6823191);
        }
        return new TextShadowOffset();
    }

    @Override
    public void accept(View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4179264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4179264);
        } else {
            // getVecDouble reads the whole array, whatever its length, and hands the array as read
            // to the visitor without checking its length.
            visitor.visitTextShadowOffset(target, binReader.getVecDouble());
        }
    }

    static {
        PaladinFacade.recordId(-4867394115442566710L);
    }
}
