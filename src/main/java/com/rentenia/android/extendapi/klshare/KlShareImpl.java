/*
 * Carries out a share request by copying the incoming share parameters into the share manager's
 * own parameter type and starting the share on the context's activity. Nested poster and copy-link
 * settings are copied field by field into new objects. Local file URIs for the image are swapped
 * for real paths first. The outcome reaches the caller only through the listener's success and
 * error callbacks.
 */
package com.rentenia.android.extendapi.klshare;

import android.text.TextUtils;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.share.KLShareManager;
import com.rentenia.android.share.data.CopyLinkParam;
import com.rentenia.android.share.data.DownloadPosterParam;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.listener.ShareListener;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.extension.kl.share.IShare;
import com.meituan.msi.api.extension.kl.share.KlShareParam;
import com.meituan.msi.api.extension.kl.share.KlShareResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KlShareImpl extends IShare {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4129118675054680978L);
    }

    @Override
    public void share(ApiContext apiContext, KlShareParam param, final ApiCallback2<KlShareResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, 3127609)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, 3127609);
            return;
        }
        if (param == null) {
            KLLogger.getInstance().error(null, "KlShareImpl params invalid");
            callback.onFail(1002, "klShare param is illegal");
            return;
        }

        final KLShareParam klShareParam = new KLShareParam();
        klShareParam.type = param.type;
        klShareParam.url = param.url;
        klShareParam.title = param.title;
        klShareParam.content = param.content;
        klShareParam.imageUrl = param.imageUrl;
        // Image URLs with the wdfile, msifile or mscfile scheme are resolved through the context's
        // file provider to a real path. Any other non-empty value, such as an https URL, is passed
        // on unchanged.
        if (!TextUtils.isEmpty(klShareParam.imageUrl)) {
            if (klShareParam.imageUrl.startsWith("wdfile://") || klShareParam.imageUrl.startsWith("msifile://") || klShareParam.imageUrl.startsWith("mscfile://")) {
                klShareParam.imageUrl = apiContext.getFileProvider().getRealPath(param.imageUrl);
            }
        }
        klShareParam.appId = param.appId;
        klShareParam.path = param.path;
        klShareParam.cid = param.cid;
        klShareParam.shareMiniProgramType = param.shareMiniProgramType;
        // The list is turned into an array only when present; otherwise the field is left as the
        // new KLShareParam set it.
        if (param.channelList != null) {
            klShareParam.channelList = param.channelList.toArray(new String[0]);
        }
        // sceneToken comes from the optional _mt object and stays unset when that object is
        // absent.
        if (param._mt != null) {
            klShareParam.sceneToken = param._mt.sceneToken;
        }
        if (param.downloadPosterParam != null) {
            // The poster settings go into a new DownloadPosterParam rather than being shared, with
            // all nine fields copied one to one.
            DownloadPosterParam downloadPosterParam = new DownloadPosterParam();
            downloadPosterParam.mainImgType = param.downloadPosterParam.mainImgType;
            downloadPosterParam.mainImgUrl = param.downloadPosterParam.mainImgUrl;
            downloadPosterParam.appandImgUrl = param.downloadPosterParam.appandImgUrl;
            downloadPosterParam.appandType = param.downloadPosterParam.appandType;
            downloadPosterParam.qrcodeUrl = param.downloadPosterParam.qrcodeUrl;
            downloadPosterParam.qrcodeWidth = param.downloadPosterParam.qrcodeWidth;
            downloadPosterParam.qrcodeHeight = param.downloadPosterParam.qrcodeHeight;
            downloadPosterParam.qrcodeTopMarginRatio = param.downloadPosterParam.qrcodeTopMarginRatio;
            downloadPosterParam.qrcodeLeftMarginRatio = param.downloadPosterParam.qrcodeLeftMarginRatio;
            klShareParam.downloadPosterParam = downloadPosterParam;
        }
        if (param.linkParamCopyed != null) {
            CopyLinkParam copyLinkParam = new CopyLinkParam();
            // Only the link URL is carried over, moving from linkUrlCopyed to copyLinkUrl.
            copyLinkParam.copyLinkUrl = param.linkParamCopyed.linkUrlCopyed;
            klShareParam.copyLinkParam = copyLinkParam;
        }
        klShareParam.smsContent = param.smsContent;

        // The callback is completed only in onSuccess or onError. onStart and onDismiss do
        // nothing, so a share that ends without either never reports back.
        KLShareManager.getInstance().share(apiContext.getActivity(), klShareParam, new ShareListener() {
            @Override
            public void onStart(String channel) {
            }

            @Override
            public void onSuccess(String channel) {
                KlShareResponse response = new KlShareResponse();
                response.channel= channel;
                callback.onSuccess(response);


            }

            @Override
            public void onError(String channel, int code, String s) {
                // The manager's error code passes through unchanged and the channel is appended to
                // the message. For example, message "failed" on channel "x" becomes "failed
                // channel:x".
                callback.onFail(code,s + " channel:" + channel);
            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
