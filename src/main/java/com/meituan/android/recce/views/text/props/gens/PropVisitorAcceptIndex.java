/*
 * Maps a numeric property index to a Property and lets it decode its value into a PropVisitor.
 * Indexes start at 1000, matching each property class's INDEX_ID.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.text.props.Property;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PropVisitorAcceptIndex {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Array position is INDEX_ID minus 1000, so this order must match the ids: 1000
     * AllowFontScaling through 1005 Selectable.
     */
    public static final Property[] props = {
        AllowFontScaling.prop(),
        MaxFontSizeMultiplier.prop(),
        AdjustsFontSizeToFit.prop(),
        TextShadowOffset.prop(),
        FontVariant.prop(),
        Selectable.prop()
    };

    public static boolean accept(int index, View target, BinReader binReader, PropVisitor visitor) {
        Object[] objArr = {index, target, binReader, visitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10981853)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10981853)).booleanValue();
        }
        // For example, 1004 gives offset 4, which is FontVariant. Both 999 and 1006 fall outside
        // and return false without reading anything from binReader.
        int off = index - 1000;
        if (off < 0 || off >= props.length) {
            return false;
        }
        // True means the property consumed its value from binReader and the visitor was called.
        props[off].accept(target, binReader, visitor);
        return true;
    }

    static {
        PaladinFacade.recordId(-4508294334309514765L);
    }
}
