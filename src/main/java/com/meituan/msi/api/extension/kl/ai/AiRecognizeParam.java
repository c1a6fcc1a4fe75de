/*
 * Request parameters for the aiRecognize API, where fields flagged MsiParamChecker(required =
 * true), including the nested MtParam and its sceneToken, are the required inputs. The constructor
 * gives several optional fields non-zero defaults.
 */
package com.meituan.msi.api.extension.kl.ai;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class AiRecognizeParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public int cardType;
    @MsiParamChecker(required = true)
    public int appId;
    @MsiParamChecker(required = true)
    public String businessId;
    @MsiParamChecker(required = true)
    public String strTag;
    @MsiParamChecker(required = true)
    public int inputCardMode;

    public String imgPath;

    public boolean isOnline;

    @MsiParamChecker(required = true)
    public MtParam _mt;

    public int retryCount;
    public int maxScanTime;
    public int flashMode;
    public int capacity;

    public int maxWidth;

    /**
     * maxHeight is required and has no constructor default, so it stays 0 until set, unlike
     * maxWidth, which starts at -1.
     */
    @MsiParamChecker(required = true)
    public int maxHeight;

    public String strReserve;
    public String target;

    static {
        PaladinFacade.recordId(-6645239560121732770L);
    }

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        @MsiParamChecker(required = true)
        public String sceneToken;
    }

    public AiRecognizeParam() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AiRecognizeParam.changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, accessDispatch runs it and the
        // defaults below are not applied here.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5701843)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5701843);
            return;
        }
        // isOnline starts true, and retryCount, maxScanTime, flashMode, capacity and maxWidth
        // start at -1, while the strings stay null.
        this.isOnline = true;
        this.retryCount = -1;
        this.maxScanTime = -1;
        this.flashMode = -1;
        this.capacity = -1;
        this.maxWidth = -1;
    }
}
