/*
 * Request bean for getViewState; viewTag is the React tag that MRNViewApi resolves through
 * UIManagerModule.
 */
package com.meituan.android.mrn.msi.api.view.bean;

import com.meituan.android.mrn.msi.api.BaseMsiRequest;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetViewStateRequest extends BaseMsiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int viewTag;
}
