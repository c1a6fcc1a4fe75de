/*
 * Describes one prop, "presentation-style", whose value is one of four integer cases. prop()
 * creates an instance, accept() reads the value from a binary reader and hands it to a visitor,
 * and caseName() maps an integer case back to its text name. Each method first offers the call to
 * the hot-patch hook and runs its own body only when the hook does not take it.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PresentationStyle implements Prop {

    /**
     * These case values double as indexes into CaseNames, so their order must match that array.
     */
    public static final int FullScreen = 0;
    public static final int PageSheet = 1;
    public static final int FormSheet = 2;
    public static final int OverFullScreen = 3;

    public static final int INDEX_ID = 162;
    public static final String NAME = "presentation-style";
    public static final String LOWER_CASE_NAME = "presentationStyle";

    // Hot-patch hook; when a patch is installed, calls are dispatched through PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-992716052618660237L);
    }

    /**
     * Position i holds the name of case i; for example, index 2 is "formSheet".
     */
    public static final String[] CaseNames = new String[] {
        "fullScreen",
        "pageSheet",
        "formSheet",
        "overFullScreen",
    };

    public static String caseName(int index) {
        Object[] args = {new Integer(index)};
        ChangeQuickRedirect redirect = PresentationStyle.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15073319)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15073319);
        }
        // An index at or past the array length yields null rather than a name: caseName(3) gives
        // "overFullScreen", while caseName(4) gives null.
        return index < CaseNames.length ? CaseNames[index] : null;
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PresentationStyle.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3629906)) {
            return (Prop) PatchProxy.accessDispatch(args, null, redirect, 3629906);
        }
        // A new instance is returned on every call; the class keeps no per-instance state.
        return new PresentationStyle();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        ChangeQuickRedirect redirect = PresentationStyle.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8630312)) {
            PatchProxy.accessDispatch(args, this, redirect, 8630312);
            return;
        }
        // The value is decoded as a signed LEB128 integer and passed to the visitor as a raw int,
        // not as a case name.
        visitor.visitPresentationStyle(view, reader.getIntSignedLeb128());
    }
}
