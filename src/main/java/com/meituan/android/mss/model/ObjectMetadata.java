/*
 * Minimal metadata holder with a single public name field; it has no methods or constructor logic.
 */
package com.meituan.android.mss.model;

import com.meituan.robust.ChangeQuickRedirect;

public class ObjectMetadata {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7781436760807522003L);
    }
    public String name;

}
