/*
 * Decodes a font-variant value as a signed LEB128 integer and passes it to
 * PropVisitor.visitFontVariant. The integer is one of the case constants below, and caseName turns
 * it into its CSS keyword. An instance is registered in PropVisitorAcceptIndex at slot 4, so it is
 * reached through index 1004.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FontVariant implements Property {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NAME = "font-variant";
    public static final String LOWER_CASE_NAME = "fontVariant";
    /**
     * Equals 1000 plus this class's slot, 4, in PropVisitorAcceptIndex.props.
     */
    public static final int INDEX_ID = 1004;

    // Each value is an index into CaseNames; keep both in the same order
    public static final int SmallCaps = 0;
    public static final int OldstyleNums = 1;
    public static final int LiningNums = 2;
    public static final int TabularNums = 3;
    public static final int ProportionalNums = 4;

    public static final String[] CaseNames = { "small-caps",
        "oldstyle-nums",
        "lining-nums",
        "tabular-nums",
        "proportional-nums" };

    /**
     * Looks up the keyword by array index. For example, caseName(3) returns tabular-nums, and any
     * c of 5 or more returns null instead of throwing.
     */
    public static String caseName(int c) {
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(c);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9689684)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9689684);
        }
        return (c >= CaseNames.length) ? null : CaseNames[c];
    }

    /**
     * Builds a fresh instance unless PatchProxy takes over the call through changeQuickRedirect
     * and returns its own result.
     */
    public static Property prop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13384547)) {
            return (Property) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13384547);
        }
        return new FontVariant();
    }

    @Override
    public void accept(View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9301503)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9301503);
        } else {
            // The decoded int is passed to the visitor without a range check, so it may fall
            // outside 0 to 4, and caseName then yields null.
            visitor.visitFontVariant(target, binReader.getIntSignedLeb128());
        }
    }

    static {
        PaladinFacade.recordId(2429820801989471666L);
    }
}
