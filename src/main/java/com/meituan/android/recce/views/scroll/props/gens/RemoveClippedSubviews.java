/*
 * Decodes the remove-clipped-subviews property: accept reads one boolean from the BinReader and
 * hands it, with the view, to visitRemoveClippedSubviews. prop() supplies the instance stored in
 * PropVisitorAcceptIndex.props.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoveClippedSubviews implements Property {
    public static final String LOWER_CASE_NAME = "removeClippedSubviews";
    public static final String NAME = "remove-clipped-subviews";
    /**
     * Must equal 1000 plus this entry's position in PropVisitorAcceptIndex.props, here 23; if the
     * two differ, id 1023 reaches another class.
     */
    public static final int INDEX_ID = 1023;

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8193929768472082745L);
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 16290357)) {
            return (Property) PatchProxy.accessDispatch(objects, null, redirect, 16290357);
        }

        return new RemoveClippedSubviews();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport is true, the replacement runs and the method returns, so the
        // reader is not read here.
        if (PatchProxy.isSupport(objects, this, redirect, 2958201)) {
            PatchProxy.accessDispatch(objects, this, redirect, 2958201);
            return;
        }

        visitor.visitRemoveClippedSubviews(nativeComponent, reader.getBool());
    }
}
