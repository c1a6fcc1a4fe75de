/*
 * Describes the vertical text alignment property as a Prop. It carries an index id, a dashed name,
 * a camel-case name and four cases, whose int constants match positions in CaseNames. prop() makes
 * a fresh instance. accept() decodes one signed LEB128 integer from the reader and hands it, with
 * the view, to the visitor. Before doing its own work, each method asks PatchProxy whether a patch
 * applies.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextAlignVertical implements Prop {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int INDEX_ID = 182;

    public static final String NAME = "text-align-vertical";

    public static final String LOWER_CASE_NAME = "textAlignVertical";

    static {
        // Runs once when the class loads, recording this class's fixed id with PaladinFacade.
        PaladinFacade.recordId(-8169775436414843007L);
    }

    public static final String[] CaseNames = new String[]{
        "auto",
        "top",
        "bottom",
        "center",
    };

    /**
     * Each constant equals its case's index in CaseNames, so caseName(Center) returns "center".
     */
    public static final int Auto = 0;
    public static final int Top = 1;
    public static final int Bottom = 2;
    public static final int Center = 3;

    public static String caseName(int index) {
        // Hot-patch hook: a loaded patch may replace this method's result.
        Object[] args = {new Integer(index)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1205893)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1205893);
        }
        // An index at or past the array length, such as 4, yields null instead of a name.
        return index < CaseNames.length ? CaseNames[index] : null;
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15857054)) {
            return (Prop) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15857054);
        }
        return new TextAlignVertical();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        Object[] args = {view, reader, visitor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2674358)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2674358);
            return;
        }
        // The decoded value goes to the visitor as-is, without being checked against the four case
        // constants.
        visitor.visitTextAlignVertical(view, reader.getIntSignedLeb128());
    }

}
