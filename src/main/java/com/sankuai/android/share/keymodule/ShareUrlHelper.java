/*
 * Adds an lch query parameter to share URLs and runs the last steps before a channel handler
 * shares. appendLchParam builds the value from any existing lch plus an appshare_ share id.
 * appendLchToPosterUrl and appendLchToBeanUrl apply it to the poster QR jump URL or the bean URL,
 * and write the result back only when it is non-empty. prepareAndShare shows the share panel,
 * signals readiness, adds mt_share_id to the path, runs ShareChannelUtil.beforeShare and finally
 * calls the handler.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePanelFragment;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtil;

/**
 * URL处理工具类
 * 负责处理分享URL的相关操作，包括添加lch参数等
 */
public class ShareUrlHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8214203529930587116L);
    }

    public static String appendLchParam(Context context, ShareBaseBean bean, ShareCallbacks.Channel2 channel, String url) {
        Object[] objArr = {context, bean, channel, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5158397)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5158397);
        }
        // A null url throws inside Uri.parse; both callers in this class return early on an empty
        // url first.
        Uri parse = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        boolean lchExist = false;
        // An existing value is kept as a prefix joined by three underscores: lch=abc with share id
        // 42 becomes lch=abc___appshare_42.
        if (parse != null && !TextUtils.isEmpty(parse.getQueryParameter("lch"))) {
            lchExist = true;
            sb.append(parse.getQueryParameter("lch") + "___");
        }
        // The switch decides whether the id is per channel, from ShareBeanUtils.getChannelShareId,
        // or the bean's single share id.
        if (DeviceUtil2.isChannelShareIdEnabled()) {
            sb.append("appshare_" + ShareBeanUtils.getChannelShareId(context, channel, bean));
        } else {
            sb.append("appshare_" + bean.getShareId());
        }
        if (lchExist) {
            // String.replace swaps every occurrence of the old lch=value text and leaves the rest
            // of the URL as it was.
            return url.replace("lch=" + parse.getQueryParameter("lch"), "lch=" + sb.toString());
        }
        if (parse != null) {
            // With no existing lch, Uri.Builder appends an encoded parameter: a query of x=1
            // becomes x=1&lch=appshare_42.
            return parse.buildUpon().appendQueryParameter("lch", sb.toString()).toString();
        }
        return null;
    }

    /**
     * 为海报二维码添加lch参数
     */
    public static void appendLchToPosterUrl(Context context, ShareBaseBean bean, PosterConfig posterConfig) {
        Object[] objArr = {context, bean, posterConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11818422)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11818422);
            return;
        }
        // posterConfig must be non-null; only bean is checked.
        if (bean == null || TextUtils.isEmpty(posterConfig.getQrCodeJumpUrl())) {
            return;
        }
        String originalUrl = posterConfig.getQrCodeJumpUrl();
        // POSTER is passed as the channel, so when per-channel ids are enabled the poster's id is
        // used.
        String modifiedUrl = appendLchParam(context, bean, ShareCallbacks.Channel2.POSTER, originalUrl);
        // An empty result leaves the original URL in place.
        if (!TextUtils.isEmpty(modifiedUrl)) {
            posterConfig.setQrCodeJumpUrl(modifiedUrl);
        }
    }

    /**
     * 为ShareBaseBean的URL添加lch参数
     */
    public static void appendLchToBeanUrl(Context context, ShareBaseBean bean, ShareCallbacks.Channel2 channel) {
        Object[] objArr = {context, bean, channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10113238)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10113238);
            return;
        }
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        String originalUrl = bean.getUrl();
        String modifiedUrl = appendLchParam(context, bean, channel, originalUrl);
        if (!TextUtils.isEmpty(modifiedUrl)) {
            bean.setUrl(modifiedUrl);
        }
    }

    /**
     * 准备分享内容并执行分享
     *
     * @param context            上下文
     * @param channel            分享渠道
     * @param bean               分享数据
     * @param shareCallback      回调
     * @param channelHandler     渠道处理器
     */
    public static void prepareAndShare(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback shareCallback, ShareChannelHandler channelHandler) {
        Object[] objArr = {context, channel, bean, shareCallback, channelHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14277520)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14277520);
            return;
        }
        // 显示分享弹窗
        SharePanelFragment.showSharePanel(context);

        // 回调准备分享
        if (shareCallback instanceof com.sankuai.android.share.common.ShareCallback) {
            ((com.sankuai.android.share.common.ShareCallback) shareCallback).onShareReady();
        }

        // 添加分享ID参数
        if (!TextUtils.isEmpty(bean.getPath()) && !TextUtils.isEmpty(bean.getPathAppId())) {
            // Runs only when both path and pathAppId are set; bean must be non-null because it is
            // read without a check.
            String url = bean.getPath();
            // The separator is chosen so the id becomes a new query parameter: a/b gives
            // a/b?mt_share_id=42, and a/b?x=1 gives a/b?x=1&mt_share_id=42.
            String paramJoin = url.contains("?") ? "&" : "?";
            bean.setPath(url + paramJoin + "mt_share_id=" + bean.getShareId());
        }

        // beforeShare runs after every bean edit above, so the handler shares the bean as
        // beforeShare left it.
        ShareChannelUtil.beforeShare(context, channel, bean);

        // 执行分享
        channelHandler.share(context, channel, bean, shareCallback);
    }
}
