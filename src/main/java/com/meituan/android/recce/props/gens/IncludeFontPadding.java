/*
 * Reads the "include-font-padding" property as a boolean from the binary reader and hands it, with
 * the target view, to the visitor's include-font-padding method. prop() builds instances and
 * accept does the read; each first asks PatchProxy whether changeQuickRedirect should handle the
 * call instead, in which case the default body is skipped.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// @prop(type: Bool, name: "include-font-padding")
public class IncludeFontPadding implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String NAME = "include-font-padding";
    public final static String LOWER_CASE_NAME = "includeFontPadding";
    public static final int INDEX_ID = 183;

    static {
        // Runs once, when the class is first loaded.
        PaladinFacade.recordId(5225456254034584574L);
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11685732)) {
            return (Prop)PatchProxy.accessDispatch(args, null, redirect, 11685732);
        } else {
            return new IncludeFontPadding();
        }
    }

    @Override
    public void accept(View target, BinReader reader, PropVisitor visitor) {
        Object[] args = new Object[]{target, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11765495)) {
            PatchProxy.accessDispatch(args, this, redirect, 11765495);
        } else {
            // Read with getBool rather than a numeric getter, matching the Bool type declared for
            // this prop.
            boolean value = reader.getBool();
            visitor.visitIncludeFontPadding(target, value);
        }
    }
}
