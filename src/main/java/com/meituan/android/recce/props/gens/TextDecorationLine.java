/*
 * Describes the text decoration line property as a Prop with two cases, line-through and
 * underline, whose constants match their indices in CaseNames. accept() reads one signed LEB128
 * integer from the reader and passes it, with the view, to the visitor's text-decoration-line
 * method. caseName() maps such an integer back to its dashed name. Every method first gives
 * PatchProxy the chance to supply its result.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextDecorationLine implements Prop {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int INDEX_ID = 178;

    public static final String NAME = "text-decoration-line";

    public static final String LOWER_CASE_NAME = "textDecorationLine";

    static {
        // Static initializer runs once on class load and records this class's fixed id with
        // PaladinFacade.
        PaladinFacade.recordId(2370058014289767622L);
    }

    public static final String[] CaseNames = new String[]{
        "line-through",
        "underline",
    };

    /**
     * LineThrough is 0 and Underline is 1, matching the order of CaseNames.
     */
    public static final int LineThrough = 0;
    public static final int Underline = 1;

    public static String caseName(int index) {
        // Hot-patch hook: a loaded patch may replace this method's result.
        Object[] args = {new Integer(index)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1647420)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1647420);
        }
        // With two names, index 1 gives "underline" and index 2 or above gives null.
        return index < CaseNames.length ? CaseNames[index] : null;
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2625418)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2625418);
        }
        // Returns a new instance on every call instead of sharing one.
        return new TextDecorationLine();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 664130)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 664130);
            return;
        }
        // The raw integer is forwarded unchanged, so mapping it to a case is left to the visitor.
        visitor.visitTextDecorationLine(view, reader.getIntSignedLeb128());
    }

}
