/*
 * Empty generic base whose anonymous subclasses record a type argument.
 */
package com.talmetia.android.wrapper.locate;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class TypeToken2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
