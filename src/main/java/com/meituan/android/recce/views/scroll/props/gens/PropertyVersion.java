/*
 * Exposes the property schema version numbers, major 1 and minor 6, as constants alongside a
 * load-time id registration.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Property version.
 */
public final class PropertyVersion {
    public static ChangeQuickRedirect changeQuickRedirect;
    static public final int MAJOR_VERSION = 1;
    static public final int MINOR_VERSION = 6;

    static {
        PaladinFacade.recordId(-1191389680108164766L);
    }
}
