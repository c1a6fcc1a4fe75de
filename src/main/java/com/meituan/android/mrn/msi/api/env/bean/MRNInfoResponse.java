/*
 * MSI response bean for getMRNInfo that carries the MRN version strings and a meta map.
 */
package com.meituan.android.mrn.msi.api.env.bean;

import com.meituan.android.mrn.msi.api.BaseMsiResponse;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@MsiSupport
public class MRNInfoResponse extends BaseMsiResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String MRNVersion;
    public String MRNBaseVersion;
    public Map<String, Object> meta;

    public MRNInfoResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3486601)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3486601);
            return;
        }
        // MRNVersion is fixed here and getMRNInfo never overwrites it, while MRNBaseVersion starts
        // empty until it is filled from the info data.
        this.MRNVersion = "3.1237.203";
        this.MRNBaseVersion = "";
    }
}
