/*
 * Request body for klShare, holding share text, links, images, a channel list and optional nested
 * settings for a downloadable poster and a copied link. Only _mt, with its sceneToken, and type
 * are marked required. The constructor gives cid a fixed default, which stays unless the field is
 * later overwritten.
 */
package com.meituan.msi.api.extension.kl.share;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@MsiSupport
public class KlShareParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public MtParam _mt;

    @MsiParamChecker(required = true)
    public int type;

    public String title;

    public String content;

    public String smsContent;

    public String url;

    public String imageUrl;

    public List<String> channelList;

    public DownloadPosterParam downloadPosterParam;

    public LinkParamCopyed linkParamCopyed;

    public String appId;

    public String path;

    public int shareMiniProgramType;

    public String cid;

    static {
        PaladinFacade.recordId(632619067122319955L);
    }

    /**
     * Unless PatchProxy redirects the constructor to accessDispatch, cid starts as the fixed
     * string below; on the redirected path it keeps its Java default of null.
     */
    public KlShareParam() {
        Object[] xxx = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KlShareParam.changeQuickRedirect;
        if (PatchProxy.isSupport(xxx, this, changeQuickRedirect, 598795)) {
            PatchProxy.accessDispatch(xxx, this, changeQuickRedirect, 598795);
        } else {
            cid = "c_group_fv80awch";
        }
    }

    @MsiSupport
    public static class DownloadPosterParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String privacyToken;

        public String mainImgUrl;

        public double qrcodeLeftMarginRatio;

        public double qrcodeTopMarginRatio;

        public int qrcodeWidth;

        public int qrcodeHeight;

        public String qrcodeUrl;

        public String appandImgUrl;

        public String appandType;

        public int mainImgType;
    }

    @MsiSupport
    public static class LinkParamCopyed {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String linkUrlCopyed;

        public String privacyToken;
    }

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        @MsiParamChecker(required = true)
        public String sceneToken;
    }
}
