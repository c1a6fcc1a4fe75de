/*
 * Response for loadFontFace, whose status FontApi sets to "loaded" on success or "error" on any
 * failure.
 */
package com.meituan.msi.api.font;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FontFaceResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String status;

    static {
        PaladinFacade.recordId(-5932638706014327045L);
    }
}
