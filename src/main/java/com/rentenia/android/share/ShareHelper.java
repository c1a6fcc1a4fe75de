/*
 * Routes a share request to a handler chosen by its channel string. Copy link and poster go to
 * their own helpers. SMS, WeChat, QQ and "more" go through the share SDK, and enterprise WeChat
 * goes to its own manager. dispatchShare is the entry point: it checks that the target app is
 * installed, then shareByType picks a handler from the parameter's numeric type. Each SDK callback
 * passes through a per-type on*Result method into notifyResult, which turns the SDK event into
 * listener calls. Invalid parameters show a toast and report a numeric code through onError.
 * buildShareItems separately builds the icon-and-name list shown for the channels on offer.
 */
package com.rentenia.android.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.rentenia.android.klwxwork.WxWorkShareManager;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.data.ShareItemData;
import com.rentenia.android.share.listener.ShareListener;
import com.rentenia.android.toast.KLToast;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.util.AppInstallUtils;
import com.sankuai.android.share.util.ShareChannelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享辅助类
 */
public class ShareHelper {

    /**
     * 复制链接
     */
    public static void copyLink(
            @NonNull Context context,
            String channel,
            @NonNull KLShareParam shareParamModel,
            ShareListener shareListener) {
        // Both a non-empty sceneToken and a non-empty copyLinkUrl are required. If either is
        // missing, the user gets a toast and the listener receives code 1005.
        if (!TextUtils.isEmpty(shareParamModel.sceneToken) &&
                shareParamModel.copyLinkParam != null && !TextUtils.isEmpty(shareParamModel.copyLinkParam.copyLinkUrl)) {
            CopyLinkHelper.copyLink(context, shareParamModel.sceneToken, shareParamModel.copyLinkParam, shareListener);
        } else {
            KLToast.show(context, context.getString(R.string.kl_share_wrong_share_param));
            shareListener.onError(channel, 1005, "copylink param is null");
        }
    }

    /**
     * 下载海报
     */
    public static void downloadPoster(
            @NonNull Context context,
            String channel,
            @NonNull KLShareParam shareParamModel,
            ShareListener shareListener) {
        // A missing poster parameter or an empty sceneToken is reported as code 1007, and nothing
        // is saved.
        if (shareParamModel.downloadPosterParam == null || TextUtils.isEmpty(shareParamModel.sceneToken)) {
            KLToast.show(context, context.getString(R.string.kl_share_wrong_share_param));
            shareListener.onError(channel, 1007, "download poster param is null");
        } else {
            DownloadPosterManager.getInstance().savePoster(context, shareParamModel.sceneToken, shareParamModel.downloadPosterParam, shareListener);
        }
    }

    /**
     * 组装分享渠道数据
     */
    @NonNull
    public static List<ShareItemData> buildShareItems(@NonNull Context context, @NonNull KLShareParam shareParam) {
        // A new list is built on every call, so callers may modify it. It is returned empty when
        // there are no channels.
        List<ShareItemData> mShareDataList = new ArrayList<>();

        if (KLAppUtil.isArrayEmpty(shareParam.channelList)) {
            return mShareDataList;
        }

        // Each entry yields exactly one item in the same order, so a repeated channel appears
        // twice.
        for (String channel : shareParam.channelList) {
            ShareItemData shareItemData = new ShareItemData();
            shareItemData.channel = channel;

            switch (channel) {

                case "DOWNLOAD_POSTER":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_download_poster;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_download_poster);
                    break;

                case "COPY_LINK":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_copy_link;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_copy_link);
                    break;

                case "SEND_SMS":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_sms;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_send_sms);
                    break;

                case "WX_FRIEND":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_weixin_friend;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_weixin_friend);
                    break;

                case "WX_CIRCLE":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_weixin_circle;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_weixin_circle);
                    break;

                case "QQ_ZONE":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_qq_zone;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_qq_zone);
                    break;

                case "QQ_FRIEND":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_qq_friend;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_qq_friend);
                    break;
                case "MORE":
                    shareItemData.channelIconResourceId = R.drawable.kl_share_icon_more;
                    shareItemData.channelName = context.getString(R.string.kl_share_channel_more);
                    break;

                // A channel with no case here, such as "QIYE_WX", is still added, with its channel
                // set but its icon and name left at the ShareItemData defaults.
                default:
                    break;
            }

            mShareDataList.add(shareItemData);
        }

        return mShareDataList;
    }

    /**
     * Maps a channel string to the SDK platform enum. For example, "SEND_SMS" has no case and
     * therefore returns WEIXIN_FRIEDN.
     */
    @NonNull
    public static ShareCallbacks.Channel2 toPlatform(@NonNull String channel) {
        // 未知渠道默认按微信好友处理
        ShareCallbacks.Channel2 channel2 = ShareCallbacks.Channel2.WEIXIN_FRIEDN;
        switch (channel) {
            case "WX_FRIEND":
                channel2 = ShareCallbacks.Channel2.WEIXIN_FRIEDN;
                break;

            case "WX_CIRCLE":
                channel2 = ShareCallbacks.Channel2.WEIXIN_CIRCLE;
                break;

            case "QQ_ZONE":
                channel2 = ShareCallbacks.Channel2.QZONE;
                break;

            case "QQ_FRIEND":
                channel2 = ShareCallbacks.Channel2.QQ;
                break;

            case "MORE":
                channel2 = ShareCallbacks.Channel2.MORE_SHARE;
                break;

        }
        return channel2;
    }

    /**
     * Turns the SDK event into listener calls: FAILED becomes onError with 1011, CANCEL becomes
     * onError with 1012, and COMPLETE becomes onSuccess. A null listener or any other event type
     * produces no call.
     */
    public static void notifyResult(@NonNull String channel, ShareCallback.ShareEventType shareEventType, ShareListener shareListener) {
        if (shareListener == null) {
            return;
        }

        switch (shareEventType) {
            case FAILED:
                shareListener.onError(channel, 1011, "share failed");
                break;

            case CANCEL:
                shareListener.onError(channel, 1012, "share cancel");
                break;

            case COMPLETE:
                shareListener.onSuccess(channel);
                break;

            default:
                break;

        }
    }

    /**
     * WeChat and QQ channels go ahead only when the matching app is installed; otherwise the
     * listener gets code 1013 and a toast is shown. "MORE" skips the install check. An
     * unrecognised channel does nothing and never calls the listener.
     */
    public static void dispatchShare(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {
        switch (channel) {
            case "COPY_LINK":
                copyLink(context, channel, shareParamModel, shareListener);
                break;

            case "DOWNLOAD_POSTER":
                downloadPoster(context, channel, shareParamModel, shareListener);
                break;

            case "SEND_SMS":
                shareBySms(context, channel, shareParamModel, shareListener);
                break;

            case "WX_CIRCLE":
            case "WX_FRIEND":
                if (AppInstallUtils.isWeChatInstalled(context)) {
                    shareByType(context, channel, shareParamModel, shareListener);
                } else {
                    if (shareListener != null) {
                        shareListener.onError(channel, 1013, "no app weixin");
                    }
                    KLToast.show(context, context.getString(R.string.kl_no_weixin));
                }
                break;

            case "QQ_ZONE":
            case "QQ_FRIEND":
                if (AppInstallUtils.isQQInstalled(context)) {
                    shareByType(context, channel, shareParamModel, shareListener);
                } else {
                    if (shareListener != null) {
                        shareListener.onError(channel, 1013, "no app qq");
                    }
                    KLToast.show(context, context.getString(R.string.kl_no_qq));
                }
                break;

            case "MORE":
                shareByType(context, channel, shareParamModel, shareListener);
                break;

            case "QIYE_WX":
                // Enterprise WeChat is detected by its package name rather than through a
                // dedicated utility check.
                if (AppInstallUtils.isAppInstalled(context, "com.tencent.wework")) {
                    shareToEnterpriseWeixin(context, channel, shareParamModel, shareListener);
                } else {
                    if (shareListener != null) {
                        shareListener.onError(channel, 1013, "no qiye weixin");
                    }
                    KLToast.show(context, context.getString(R.string.kl_no_qiye_weixin));
                }
                break;

            default:
                break;
        }

    }

    public static void shareByType(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {

        // Only type values 0, 1, 2 and 5 are handled. Any other value, such as 3, neither shares
        // nor calls the listener.
        switch (shareParamModel.type) {
            // 小程序
            case 1:
                shareMiniProgram(context, channel, shareParamModel, shareListener);
                break;

            // 网页
            case 0:
                shareWebPage(context, channel, shareParamModel, shareListener);
                break;

            // 图片
            case 2:
                shareImage(context, channel, shareParamModel, shareListener);
                break;

            // 文本
            case 5:
                shareText(context, channel, shareParamModel, shareListener);
                break;

            default:
                break;
        }

    }

    public static void shareToEnterpriseWeixin(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {

        // 企业微信仅支持小程序分享
        if (shareParamModel.type == 1) {
            WxWorkShareManager.getInstance2().shareMiniProgram(context, channel, shareParamModel, shareListener);
        }
    }

    public static void shareBySms(@NonNull Context context, String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {

        // SMS requires smsContent, and its absence is reported as code 1010.
        if (TextUtils.isEmpty(shareParamModel.smsContent)) {
            KLToast.show(context, context.getString(R.string.kl_share_wrong_share_param));
            shareListener.onError(channel, 1010, "send sms param is null");
            return;
        }

        // The URL is set explicitly to an empty string, so the SMS carries only the title and
        // text.
        ShareBaseBean shareBaseBean = new ShareBaseBean(shareParamModel.title, shareParamModel.smsContent);
        shareBaseBean.setUrl("");
        // The SMS channel is fixed here instead of going through toPlatform. The lambda captures
        // the caller's channel string, so the listener hears "SEND_SMS" rather than the SDK enum.
        ShareChannelUtils.share(context, ShareCallbacks.Channel2.SMS, shareBaseBean,
                (channel2, shareEventType1) -> onSmsResult(channel, shareListener, channel2, shareEventType1));
    }

    /**
     * Forwards the SDK event under the caller's channel string. The same pattern is repeated by
     * each on*Result method below.
     */
    public static void onSmsResult(String channel, ShareListener shareListener, ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType shareEventType1) {
        notifyResult(channel, shareEventType1, shareListener);
    }

    public static void shareWebPage(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {

        // Web-page shares are not validated here. Title, content, url and imageUrl are passed to
        // the SDK as given, together with cid.
        ShareBaseBean shareBaseBean = new ShareBaseBean(shareParamModel.title, shareParamModel.content, shareParamModel.url, shareParamModel.imageUrl);
        shareBaseBean.setCid(shareParamModel.cid);
        ShareChannelUtils.share(context, toPlatform(channel), shareBaseBean,
                (channel2, shareEventType1) -> onWebPageResult(channel, shareListener, channel2, shareEventType1));

    }

    public static void onWebPageResult(String channel, ShareListener shareListener, ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType shareEventType1) {
        notifyResult(channel, shareEventType1, shareListener);
    }

    public static void shareImage(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {
        // An empty imageUrl is reported as code 1004 before any bean is built.
        if (TextUtils.isEmpty(shareParamModel.imageUrl)) {
            KLToast.show(context, context.getString(R.string.kl_share_wrong_share_param));
            shareListener.onError(channel, 1004, "image url is null");
            return;
        }
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        // A value that is not an http or https address, such as "/sdcard/a.png", counts as local.
        // A path that starts with the file separator is also always local.
        boolean isLocalImage = !URLUtil.isNetworkUrl(shareParamModel.imageUrl) || shareParamModel.imageUrl.startsWith(File.separator);
        shareBaseBean.setImageUrl(shareParamModel.imageUrl);
        shareBaseBean.setLocalImage(isLocalImage);
        // The bean's title and content stay empty, so only the image is shared.
        ShareChannelUtils.share(context, toPlatform(channel), shareBaseBean,
                (channel2, shareEventType1) -> onImageResult(channel, shareListener, channel2, shareEventType1));

    }

    /**
     * Reports image-share results through notifyResult using the original channel string.
     */
    public static void onImageResult(String channel, ShareListener shareListener, ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType shareEventType1) {
        notifyResult(channel, shareEventType1, shareListener);
    }

    public static void shareMiniProgram(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {
        // Mini-program shares require a path, and its absence is reported as code 1003.
        if (TextUtils.isEmpty(shareParamModel.path)) {
            KLToast.show(context, context.getString(R.string.kl_share_wrong_share_param));
            shareListener.onError(channel, 1003, "not support");
            return;
        }
        // This goes straight to the WeChat share action, using the platform mapped from the
        // channel.
        ShareByWeixin shareByWeixin = new ShareByWeixin(context, toPlatform(channel));

        ShareBaseBean shareBaseBean = new ShareBaseBean(shareParamModel.title, shareParamModel.content);
        shareBaseBean.setCid(shareParamModel.cid);
        shareBaseBean.setAppId(shareParamModel.appId);
        shareBaseBean.setPath(shareParamModel.path);

        if (TextUtils.isEmpty(shareParamModel.imageUrl)) {
            // 没有图片时截取当前页面作为分享图
            Bitmap bitmap;
            // This branch requires the context to be an Activity, because it casts the context and
            // reads views from its window.
            Activity activity = (Activity) context;
            // The view with id container is preferred, and the whole decor view is used only when
            // that lookup returns null.
            View view = activity.findViewById(R.id.container) != null ? activity.findViewById(R.id.container) : activity.getWindow().getDecorView();
            bitmap = KLAppUtil.captureView(activity, view);
            // When the thumbnail comes from the screenshot, no image URL is set on the bean.
            shareByWeixin.setThumbBitmap(bitmap);
        } else {
            shareBaseBean.setImageUrl(shareParamModel.imageUrl);
        }

        if (TextUtils.isEmpty(shareParamModel.url)) {
            // The default URL is written back into shareParamModel, so the caller's object keeps
            // it after this call.
            shareParamModel.url = "http://mobile.example/";
        }
        shareBaseBean.setUrl(shareParamModel.url);
        // The mini-program type and share-ticket flag are copied unchanged from the parameters.
        shareBaseBean.setMiniProgramType(shareParamModel.shareMiniProgramType);
        shareBaseBean.setWithShareTicket(shareParamModel.withShareTicket);
        shareByWeixin.share(shareBaseBean,
                (channel2, shareEventType1) -> onMiniProgramResult(channel, shareListener, channel2, shareEventType1));
    }

    /**
     * Reports mini-program results through notifyResult using the original channel string.
     */
    public static void onMiniProgramResult(String channel, ShareListener shareListener, ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType shareEventType1) {
        notifyResult(channel, shareEventType1, shareListener);
    }

    public static void shareText(@NonNull Context context, @NonNull String channel, @NonNull KLShareParam shareParamModel, ShareListener shareListener) {

        // The bean starts with empty title and content. Each non-empty parameter field overrides
        // its default, and an empty url is left unset.
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        if (!TextUtils.isEmpty(shareParamModel.title)) {
            shareBaseBean.setTitle(shareParamModel.title);
        }
        if (!TextUtils.isEmpty(shareParamModel.content)) {
            shareBaseBean.setContent(shareParamModel.content);
        }
        if (!TextUtils.isEmpty(shareParamModel.url)) {
            shareBaseBean.setUrl(shareParamModel.url);
        }
        // Text shares go through toPlatform, so a "MORE" channel opens the SDK's generic share
        // sheet.
        ShareChannelUtils.share(context, toPlatform(channel), shareBaseBean,
                (channel2, shareEventType1) -> onTextResult(channel, shareListener, channel2, shareEventType1));

    }

    /**
     * Reports text-share results through notifyResult using the original channel string.
     */
    public static void onTextResult(String channel, ShareListener shareListener, ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType shareEventType1) {
        notifyResult(channel, shareEventType1, shareListener);
    }
}
