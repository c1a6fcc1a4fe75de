/*
 * Reads the "is-show" property as a boolean from the binary reader and passes it, with the target
 * view, to the visitor's isShow method. prop() returns a new IsShow and accept handles one value,
 * each only after PatchProxy declines to route the call through changeQuickRedirect.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// @prop(type: Bool, name: "is-show")
public class IsShow implements Prop {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String NAME = "is-show";
    /**
     * Camel-case form of the hyphenated NAME.
     */
    public final static String LOWER_CASE_NAME = "isShow";
    public static final int INDEX_ID = 91;

    static {
        PaladinFacade.recordId(7011223822624390606L);
    }

    public static Prop prop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3718494)) {
            return (Prop)PatchProxy.accessDispatch(args, null, redirect, 3718494);
        } else {
            return new IsShow();
        }
    }

    @Override
    public void accept(View target, BinReader reader, PropVisitor visitor) {
        Object[] args = new Object[]{target, reader, visitor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect takes over, its dispatch result is dropped because accept returns
        // nothing, and this body does not read from reader.
        if (PatchProxy.isSupport(args, this, redirect, 4959704)) {
            PatchProxy.accessDispatch(args, this, redirect, 4959704);
        } else {
            boolean value = reader.getBool();
            visitor.visitIsShow(target, value);
        }
    }
}
