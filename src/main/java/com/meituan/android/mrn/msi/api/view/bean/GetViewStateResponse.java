/*
 * Response bean for getViewState; MRNViewApi sets isVisible, and it is false whenever the view
 * cannot be resolved.
 */
package com.meituan.android.mrn.msi.api.view.bean;

import com.meituan.android.mrn.msi.api.BaseMsiResponse;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetViewStateResponse extends BaseMsiResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isVisible;
}
