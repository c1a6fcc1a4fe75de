/*
 * Holds major and minor version numbers, 1 and 8, as compile-time constants that are inlined into
 * any code reading them.
 */
package com.meituan.android.recce.views.text.props.gens;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public final class PropertyVersion {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MAJOR_VERSION = 1;
    public static final int MINOR_VERSION = 8;

    static {
        PaladinFacade.recordId(6905780072808450156L);
    }
}
