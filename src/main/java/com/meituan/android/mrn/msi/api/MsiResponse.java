/*
 * Generic MSI response bean that wraps one result value of any type in its public result field,
 * which the constructor sets.
 */
package com.meituan.android.mrn.msi.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class MsiResponse<T> extends BaseMsiResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public T result;

    public MsiResponse(T r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, 9315848)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, 9315848);
            return;
        }
        result = r;
    }
}
