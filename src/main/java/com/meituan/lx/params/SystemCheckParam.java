/*
 * Adds no fields of its own: it inherits all of ModuleClickParam's and adds only the MsiSupport
 * annotation and a Paladin id record.
 */
package com.meituan.lx.params;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SystemCheckParam extends ModuleClickParam{

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4521752970277640387L);
    }
}
