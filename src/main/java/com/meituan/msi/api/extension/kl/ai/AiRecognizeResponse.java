/*
 * Result object for the aiRecognize API, handed unchanged to ApiContext.onSuccess when a recognize
 * implementation reports success.
 */
package com.meituan.msi.api.extension.kl.ai;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AiRecognizeResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public String recResult;
    public String imgPath;
    public int code;
    public String message;

    static {
        PaladinFacade.recordId(791728508621957225L);
    }
}
