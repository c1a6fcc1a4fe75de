/*
 * Handles the indicatorStyle attribute, an enumerated value: accept reads a signed LEB128 integer
 * from the binary reader and passes it to the visitor's visitIndicatorStyle, and caseName turns
 * such a case number back into its lowercase name through CaseNames. The integer constants and the
 * array share the same numbering.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Visiting for attribute @indicatorStyle

public class IndicatorStyle implements Property {

    public static final String NAME = "indicator-style";

    public static final String LOWER_CASE_NAME = "indicatorStyle";

    public static final int INDEX_ID = 1015;

    // Robust hot-patch redirect; calls are forwarded to it when a patch is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4382728380952445111L);
    }

    public static Property prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 346950)) {
            return (Property) PatchProxy.accessDispatch(args, null, redirect, 346950);
        }
        return new IndicatorStyle();
    }

    @Override
    public void accept(View v, BinReader reader, PropVisitor visitor) {
        Object[] args = {v, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6823004)) {
            PatchProxy.accessDispatch(args, this, redirect, 6823004);
            return;
        }
        // Signed LEB128 is a variable-length encoding, so the number of bytes consumed depends on
        // the value.
        visitor.visitIndicatorStyle(v, reader.getIntSignedLeb128());
    }

    /**
     * Case numbers; each equals the index of its name in CaseNames, so reordering one requires
     * reordering the other.
     */
    public static final int Default = 0;
    public static final int Black = 1;
    public static final int White = 2;

    public static final String[] CaseNames = new String[]{
            "default",
            "black",
            "white",
    };

    public static String caseName(int caseNo) {
        Object[] args = {Integer.valueOf(caseNo)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15834571)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15834571);
        }
        // Looks up by position: caseName(2) gives "white", while caseName(3) fails the length
        // check and gives null.
        return caseNo < CaseNames.length ? CaseNames[caseNo] : null;
    }
}
