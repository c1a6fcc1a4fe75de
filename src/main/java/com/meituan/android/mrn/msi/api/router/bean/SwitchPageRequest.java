/*
 * Request for switching to a page: it reuses the url, params and options of
 * OpenUrlWithResultCustomRequest, adds a page id, and prints the id first in toString.
 */
package com.meituan.android.mrn.msi.api.router.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class SwitchPageRequest extends OpenUrlWithResultCustomRequest {
    /**
     * This static field hides the superclass field of the same name, so toString here checks only
     * this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 页面id
     */
    public String id;

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1324791)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1324791);
        }
        return "SwitchPageRequest{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", params=" + params +
                ", options=" + options +
                '}';
    }
}
