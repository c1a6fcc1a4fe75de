/*
 * Reads a boolean from a BinReader and passes it to PropVisitor.visitAllowFontScaling for the
 * target view. The instance built by prop() sits in PropVisitorAcceptIndex at slot 0, so index
 * 1000 is routed here.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AllowFontScaling implements Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "allow-font-scaling";
    public static final String LOWER_CASE_NAME = "allowFontScaling";
    /**
     * Equals 1000 plus this class's slot in PropVisitorAcceptIndex.props, which is 0; the two must
     * stay in step.
     */
    public static final int INDEX_ID = 1000;

    /**
     * Creates a fresh instance unless PatchProxy reports support through changeQuickRedirect, in
     * which case its dispatched object is returned.
     */
    public static Property prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9357984)) {
            return (Property) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9357984);
        }
        return new AllowFontScaling();
    }

    @Override
    public void accept(View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10673517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10673517);
        } else {
            // Reading the boolean advances the reader past this property's value before the
            // visitor sees it.
            visitor.visitAllowFontScaling(target, binReader.getBool());
        }
    }

    static {
        PaladinFacade.recordId(7410289953904380210L);
    }
}
