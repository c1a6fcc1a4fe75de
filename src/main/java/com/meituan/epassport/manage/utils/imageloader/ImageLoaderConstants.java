/*
 * Has no fields of its own; it serves as the argument type of setPriority, which ignores the
 * value.
 */
package com.meituan.epassport.manage.utils.imageloader;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageLoaderConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3829364913711262383L);
    }
}
