/*
 * Carries the options for closing a page: an optional root component tag and a flag for a closing
 * animation, with a toString that prints both fields.
 */
package com.meituan.android.mrn.msi.api.router.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CloseParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * RN业务根组件id，可以为空
     */
    public Integer rootTag;

    /**
     * 是否有关闭动画
     */
    public Boolean animated;

    @Override
    public String toString() {
        // When a redirect object is installed and claims this method id, its returned string
        // replaces the one built below.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13219027)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13219027);
        }
        return "CloseParams{" +
                "rootTag=" + rootTag +
                ", animated=" + animated +
                '}';
    }
}
