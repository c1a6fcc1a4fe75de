/*
 * Reads a "font-family" value as a string from a binary reader and passes it, with the target
 * view, to the visitor's font-family method. prop() creates instances and accept performs the read
 * and the hand-off; both first ask PatchProxy whether the shared changeQuickRedirect should take
 * the call instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// @prop(type: String, name: "font-family")
public class FontFamily implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String NAME = "font-family";
    /**
     * Camel-case form of NAME, without the hyphen.
     */
    public final static String LOWER_CASE_NAME = "fontFamily";
    public static final int INDEX_ID = 175;

    static {
        PaladinFacade.recordId(1368831160688518777L);
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15960623)) {
            return (Prop)PatchProxy.accessDispatch(args, null, redirect, 15960623);
        } else {
            return new FontFamily();
        }
    }

    @Override
    public void accept(View target, BinReader reader, PropVisitor visitor) {
        Object[] args = new Object[]{target, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the redirect takes the call, nothing is read from reader here and visitor is never
        // called.
        if (PatchProxy.isSupport(args, this, redirect, 15843279)) {
            PatchProxy.accessDispatch(args, this, redirect, 15843279);
        } else {
            String value = reader.getString();
            visitor.visitFontFamily(target, value);
        }
    }
}
