/*
 * A FileProvider subclass with no overrides, so all of its behavior comes from the support library
 * FileProvider; the class adds only an id registration when it loads.
 */
package com.talmetia.android.wrapper.update;

import android.support.v4.content.FileProvider;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class UpdateFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7487230579982457241L);
    }
}
