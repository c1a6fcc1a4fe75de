/*
 * Request body shared by getCommonRequestConfig and its sync variant, carrying a type and a list
 * of keys, with neither field marked required.
 */
package com.meituan.msi.api.extension.kl.request;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class GetCommonRequestConfigParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> resultKeys;
    public String type;

    static {
        PaladinFacade.recordId(7460321495364337007L);
    }
}
