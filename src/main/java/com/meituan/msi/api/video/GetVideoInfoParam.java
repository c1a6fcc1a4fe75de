/*
 * Carries the source of a video-info query; the required flag on src makes the parameter checker
 * reject requests that omit it.
 */
package com.meituan.msi.api.video;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetVideoInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String src;

    static {
        PaladinFacade.recordId(-5309671840231741485L);
    }
}
