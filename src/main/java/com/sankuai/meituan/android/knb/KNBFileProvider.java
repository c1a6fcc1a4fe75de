/*
 * FileProvider subclass from the support library that adds only a Robust patch hook and a Paladin
 * id registration when the class loads.
 */
package com.sankuai.meituan.android.knb;

import android.support.v4.content.FileProvider;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class KNBFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2835306407126110401L);
    }
}
