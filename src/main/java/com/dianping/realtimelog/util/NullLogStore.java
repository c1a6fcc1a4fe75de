/*
 * getDefault always returns null. NullLogStoreBase is an empty abstract nested class whose only
 * member is the patch redirect field.
 */
package com.dianping.realtimelog.util;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class NullLogStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1092995878435917019L);
    }

    public abstract static class NullLogStoreBase {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static NullLogStoreBase getDefault() {
        return null;
    }
}
