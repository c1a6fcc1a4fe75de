/*
 * Request body for getCodeFromPic. MsiParamChecker marks url, the image path, as required, while
 * sceneToken is optional.
 */
package com.meituan.msi.api.extension.kl.scancode;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCodeFromPicParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 图片路径
     */
    @MsiParamChecker(required = true)
    public String url;
    public String sceneToken;

    static {
        PaladinFacade.recordId(-5814403940115917923L);
    }
}
