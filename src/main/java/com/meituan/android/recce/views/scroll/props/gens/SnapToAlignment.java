/*
 * Decodes the snap-to-alignment property, an enumeration: accept reads a signed LEB128 integer and
 * passes it to visitSnapToAlignment, and caseName turns such an integer back into its lowercase
 * name. Start, Center and End are the integer codes, in the same order as CaseNames.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnapToAlignment implements Property {
    static {
        PaladinFacade.recordId(5055472817686776083L);
    }

    public static final String LOWER_CASE_NAME = "snapToAlignment";
    public static final String NAME = "snap-to-alignment";
    public static final String[] CaseNames = {"start", "center", "end"};
    /**
     * The first entry of PropVisitorAcceptIndex.props, so id 1000 maps to position 0.
     */
    public static final int INDEX_ID = 1000;
    public static final int Start = 0;
    public static final int Center = 1;
    public static final int End = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String caseName(final int i) {
        Object[] objects = new Object[]{i};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, 4483117)) {
            return (String) PatchProxy.accessDispatch(objects, null, redirect, 4483117);
        }

        // caseName(1) returns "center"; caseName(3) or higher returns null, since there are only
        // three names.
        return (i < CaseNames.length) ? CaseNames[i] : null;
    }

    public static Property prop() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 6606282)) {
            return (Property) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 6606282);
        }

        return new SnapToAlignment();
    }

    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        Object[] objects = new Object[]{nativeComponent, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 9109565)) {
            PatchProxy.accessDispatch(objects, this, redirect, 9109565);
            return;
        }

        // No range check happens here: a decoded 5 still reaches the visitor, where caseName(5)
        // would give null.
        visitor.visitSnapToAlignment(nativeComponent, reader.getIntSignedLeb128());
    }
}
