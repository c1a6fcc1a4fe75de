/*
 * Decodes the "important-for-accessibility" property, one of four cases, as a signed LEB128
 * integer and passes that raw int, with the target view, to the visitor. The int constants Auto
 * through NoHideDescendants are the case indexes, and caseName maps an index back to its text
 * through CaseNames. Like prop() and accept, caseName lets the changeQuickRedirect hook take the
 * call first.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// @prop(type: cases("auto", "yes", "no", "no-hide-descendants"), name: "important-for-accessibility")
public class ImportantForAccessibility implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String NAME = "important-for-accessibility";
    public final static String LOWER_CASE_NAME = "importantForAccessibility";
    public static final int INDEX_ID = 197;
    public final static int Auto = 0;
    public final static int Yes = 1;
    public final static int No = 2;
    public final static int NoHideDescendants = 3;

    static {
        PaladinFacade.recordId(3334583050845376683L);
    }

    /**
     * Order must match the int constants: index 0 is "auto" and index 3 is "no-hide-descendants".
     */
    public static final String[] CaseNames = new String[] { "auto", "yes", "no", "no-hide-descendants" };

    public static String caseName(int value) {
        Object[] args = new Object[]{value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4271440)) {
            return (String)PatchProxy.accessDispatch(args, null, redirect, 4271440);
        } else {
            // For example, caseName(2) gives "no", while 4 or anything larger is beyond the array
            // and gives null.
            return value < CaseNames.length ? CaseNames[value] : null;
        }
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3197819)) {
            return (Prop)PatchProxy.accessDispatch(args, null, redirect, 3197819);
        } else {
            return new ImportantForAccessibility();
        }
    }

    @Override
    public void accept(View target, BinReader reader, PropVisitor visitor) {
        Object[] args = new Object[]{target, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15484234)) {
            PatchProxy.accessDispatch(args, this, redirect, 15484234);
        } else {
            // The visitor receives the index itself, not its case name; caseName can translate it.
            int value = reader.getIntSignedLeb128();
            visitor.visitImportantForAccessibility(target, value);
        }
    }
}
