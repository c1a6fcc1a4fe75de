package com.talmetia.android.wrapper.update;

import android.support.v4.content.FileProvider;

import com.meituan.android.paladin.b_2;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Named subclass of the support FileProvider for the update feature.
 */
public class UpdateFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b_2.c(7487230579982457241L);
    }
}
