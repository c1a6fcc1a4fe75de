/*
 * Request object for the close call: it extends BaseMsiRequest and wraps a single CloseParams,
 * whose own toString appears inside the output of this class's toString.
 */
package com.meituan.android.mrn.msi.api.router.bean;

import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class CloseWithParamsRequest extends BaseMsiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Can be null, in which case toString prints params=null.
     */
    public CloseParams params;

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9040735)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9040735);
        }
        return "CloseWithParamsRequest{" +
                "params=" + params +
                '}';
    }
}
