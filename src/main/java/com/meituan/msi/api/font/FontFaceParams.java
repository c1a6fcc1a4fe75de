/*
 * Request body for loadFontFace: family is the name the loaded font is registered under, and
 * source is the path resolved to a font file; the param checker marks both as required.
 */
package com.meituan.msi.api.font;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FontFaceParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String family;

    @MsiParamChecker(required = true)
    public String source;

    static {
        PaladinFacade.recordId(478467153570811314L);
    }
}
