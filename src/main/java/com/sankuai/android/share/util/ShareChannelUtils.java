/*
 * Builds the channel lists shown in the share panel, gives each channel its label, attaches custom
 * bubble settings to a share bean, and checks that the WeChat or QQ client is installed. Entries
 * are ShareChannelBean objects keyed by integer channel codes. Both list builders label entries
 * through getChannelLabel, which reads ChannelsConfig.channelBaseLabels, with
 * ShareConfig.isChangeLabel choosing the column. share passes a request on to ShareChannelService.
 * checkWechatShareAsync starts a worker thread that asks a WeChat redirect endpoint whether a
 * shared webpage link is banned, and it reports a business event when it is.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.traffic.hurl.HurlConnections;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ChannelsConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareChannelBean;
import com.sankuai.android.share.common.ShareToastUtils;
import com.sankuai.android.share.common.util.ShareConfig;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareChannelService;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareChannelUtils {

    /**
     * Set by the Robust runtime. When it is non-null and PatchProxy supports a method's id, that
     * method returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean enabled = false;

    static {
        PaladinFacade.recordId(-1626204981426527782L);
    }

    /**
     * Returns column 1 of the label row when isChangeLabel is true and column 0 otherwise; for
     * example, channel 3 with isChangeLabel true yields channelBaseLabels[3][1]. The argument is a
     * row index into that table, not a ShareChannelBean code, so callers pass 0 for the entry with
     * code 128.
     */
    public static String getChannelLabel(int channel, boolean isChangeLabel){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{channel, Byte.valueOf(isChangeLabel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10318300)) {
            return (String) PatchProxy.accessDispatch(new Object[]{channel, Byte.valueOf(isChangeLabel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10318300);
        }

        // An out-of-range row, such as -1 or a value equal to the table length, gives an empty
        // label instead of throwing. Each row in range must hold at least two entries.
        if((channel < 0) || (channel >= ChannelsConfig.channelBaseLabels.length)){

            return "";
        }

        final int firstIndex = 0;
        final int secondIndex = 1;

        if(isChangeLabel){

            return ChannelsConfig.channelBaseLabels[channel][secondIndex];
        }else {

            return ChannelsConfig.channelBaseLabels[channel][firstIndex];
        }
    }

    // 应用自定义渠道气泡配置
    public static void applyCustomConfig(ShareBaseBean bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, 6206550)) {
            PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, 6206550);
            return;
        }
        if (bean == null) {
            return;
        }
        // A sign counts as valid only when ShareConfig returns a non-null, non-empty list that
        // contains it. The matcher is built from that flag together with the bean's config key and
        // sign.
        List<String> channelSigns = ShareConfig.getChannelSigns();
        boolean isValidChannelSign = channelSigns != null && !channelSigns.isEmpty() && channelSigns.contains(bean.getChannelSign());
        CustomConfigMatcher customConfigMatcher = new CustomConfigMatcher(bean.getCustomConfigKey(), bean.getChannelSign(), isValidChannelSign);
        PTCustomConfig ptCustomConfig = customConfigMatcher.matchedConfig;
        // Bubble text is written only when the matched config passes both isValid and
        // isBubbleValid. It is stored under the config's channel key and replaces any bubble
        // already held for that channel.
        if (ptCustomConfig != null && ptCustomConfig.isValid()) {
            if (ptCustomConfig.isBubbleValid()) {
                final HashMap<String, String> bubbleLabels = bean.getBubbles();
                // A bean with no bubble map gets a new map holding just this entry; an existing
                // map is changed in place.
                if (bubbleLabels == null) {
                    HashMap<String, String> bubbles = new HashMap<>();
                    bubbles.put(ptCustomConfig.channel, ptCustomConfig.bubble);
                    bean.setBubbles(bubbles);
                } else {
                    bubbleLabels.put(ptCustomConfig.channel, ptCustomConfig.bubble);
                }
            }
        }
        // The matcher is stored on the bean whether or not a config matched or passed validation.
        bean.setCustomConfigMatcher(customConfigMatcher);
    }

    /**
     * Appends default channels to the caller's list in a fixed order and keeps any entries already
     * there; the list must be non-null. With isOutOrder true, only the three WeChat entries (codes
     * 128, 131072 and 256) are added. Otherwise these follow, in order: QQ, QQ zone, the 32768
     * entry, the addDefaultChannel entry, copy link, password, poster (only when isCustomChannel
     * is true), feedback, report and more.
     */
    public static void addAllChannels(Context context, List<ShareChannelBean> channels, boolean isCustomChannel, boolean isOutOrder, ShareBaseBean shareBaseBean, String subTitle, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, channels, Byte.valueOf(isCustomChannel ? (byte) 1 : (byte) 0), Byte.valueOf(isOutOrder ? (byte) 1 : (byte) 0), shareBaseBean, subTitle, url}, null, changeQuickRedirect, 6902760)) {
            PatchProxy.accessDispatch(new Object[]{context, channels, Byte.valueOf(isCustomChannel ? (byte) 1 : (byte) 0), Byte.valueOf(isOutOrder ? (byte) 1 : (byte) 0), shareBaseBean, subTitle, url}, null, changeQuickRedirect, 6902760);
            return;
        }
        if (context == null) return;
        boolean isChangeLabel = ShareConfig.isChangeLabel();
        // Label rows do not follow list order: the mini program entry uses row 2 and moments uses
        // row 1. Each code must keep its row if these lines are reordered.
        channels.add(new ShareChannelBean(128, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_weixin_friend)).setLabel(getChannelLabel(0, isChangeLabel))); //微信好友
        channels.add(new ShareChannelBean(131072, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_weixin_mini_program)).setLabel(getChannelLabel(2, isChangeLabel))); // 微信小程序
        channels.add(new ShareChannelBean(256, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_weixin_circle)).setLabel(getChannelLabel(1, isChangeLabel))); // 微信朋友圈
        if (!isOutOrder) {
            channels.add(new ShareChannelBean(512, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_qq)).setLabel(getChannelLabel(3, isChangeLabel))); // QQ 好友
            channels.add(new ShareChannelBean(2, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_qzone)).setLabel(getChannelLabel(4, isChangeLabel))); // QQ 空间
            channels.add(new ShareChannelBean(32768, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_micar)).setLabel(getChannelLabel(9, isChangeLabel)));
            // This entry takes subTitle as its description and also carries url, unlike the other
            // entries, which hold only an icon, a name and a label.
            addDefaultChannel(channels, shareBaseBean, subTitle, url);
            channels.add(new ShareChannelBean(2048, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_copy_url)).setLabel(getChannelLabel(7, isChangeLabel))); // 复制链接
            channels.add(new ShareChannelBean(4096, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_copy_password)).setLabel(getChannelLabel(11, isChangeLabel))); // 口令分享
            if (isCustomChannel) {
                channels.add(new ShareChannelBean(8192, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_generate_poster)).setLabel(getChannelLabel(5, isChangeLabel))); // 生成海报
            }
            channels.add(new ShareChannelBean(16384, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_feedback)).setLabel(getChannelLabel(8, isChangeLabel))); // 投诉
            channels.add(new ShareChannelBean(65536, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_report)).setLabel(getChannelLabel(12, isChangeLabel))); // 举报
            channels.add(new ShareChannelBean(1024, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_more)).setLabel(getChannelLabel(10, isChangeLabel)));// 更多
        }
    }

    // 获取渠道配置。
    @NonNull
    public static List<ShareChannelBean> getShareChannels(Context context, String channels, boolean hasReportAction) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, channels, Byte.valueOf(hasReportAction ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 737314)) {
            return (List<ShareChannelBean>) PatchProxy.accessDispatch(new Object[]{context, channels, Byte.valueOf(hasReportAction ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 737314);
        }
        // The list is created before the context check, so a null context still returns an empty
        // list rather than null, as the NonNull annotation promises.
        List<ShareChannelBean> shareChannels = new CopyOnWriteArrayList<>();
        if (context == null) return shareChannels;
        // When parsing yields null, channelsList stays empty and no channels are added.
        JsonArray jsonArray = ShareConfig.parseJsonArray(channels);
        List<String> channelsList = new ArrayList<>();
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                channelsList.add(jsonElement.getAsString());
            }
        }
        // Output order is fixed by the checks below, not by key order in the JSON. For example,
        // ["copy","wx","wx"] yields the WeChat friend entry and then copy link, and the repeated
        // key adds no second entry. Keys other than the eleven checked here are ignored.
        boolean isChangeLabel = ShareConfig.isChangeLabel();
        if (channelsList.contains("wx")) // 微信好友
            shareChannels.add(new ShareChannelBean(128, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_weixin_friend)).setLabel(getChannelLabel(0, isChangeLabel)));
        if (channelsList.contains("wxminiprogram")) // 微信小程序
            shareChannels.add(new ShareChannelBean(131072, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_weixin_mini_program)).setLabel(getChannelLabel(2, isChangeLabel)));
        if (channelsList.contains("pyq")) // 微信朋友圈
            shareChannels.add(new ShareChannelBean(256, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_weixin_circle)).setLabel(getChannelLabel(1, isChangeLabel)));
        if (channelsList.contains("qq")) // QQ 好友
            shareChannels.add(new ShareChannelBean(512, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_qq)).setLabel(getChannelLabel(3, isChangeLabel)));
        if (channelsList.contains("qqzone")) // QQ 空间
            shareChannels.add(new ShareChannelBean(2, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_qzone)).setLabel(getChannelLabel(4, isChangeLabel)));
        if (channelsList.contains("xiaomicar")) // 小米汽车
            shareChannels.add(new ShareChannelBean(32768, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_micar)).setLabel(getChannelLabel(9, isChangeLabel)));
        if (channelsList.contains("copy")) // 复制链接
            shareChannels.add(new ShareChannelBean(2048, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_copy_url)).setLabel(getChannelLabel(7, isChangeLabel)));
        if (channelsList.contains("password")) // 口令分享
            shareChannels.add(new ShareChannelBean(4096, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_copy_password)).setLabel(getChannelLabel(11, isChangeLabel)));
        if (channelsList.contains("feedback")) // 投诉
            shareChannels.add(new ShareChannelBean(16384, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_feedback)).setLabel(getChannelLabel(8, isChangeLabel)));
        if (channelsList.contains("more")) // 更多
            shareChannels.add(new ShareChannelBean(1024, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_more)).setLabel(getChannelLabel(10, isChangeLabel)));
        // The report entry needs both the caller's hasReportAction flag and the "report" key.
        if (hasReportAction && channelsList.contains("report")) // 举报
            shareChannels.add(new ShareChannelBean(65536, PaladinFacade.recordResult(R.drawable.share_ic_base_share_default), context.getString(R.string.share_channel_report)).setLabel(getChannelLabel(12, isChangeLabel)));
        return shareChannels;
    }

    /**
     * Appends one entry with code 262144. Its title comes from ShareChannelUtil for that code, and
     * it carries the given description and url.
     */
    public static void addDefaultChannel(List<ShareChannelBean> channels, ShareBaseBean shareBean, String description, String url) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{channels, shareBean, description, url}, null, changeQuickRedirect, 4729683)) {
            PatchProxy.accessDispatch(new Object[]{channels, shareBean, description, url}, null, changeQuickRedirect, 4729683);
            return;
        }
        int defaultIcon = PaladinFacade.recordResult(R.drawable.share_ic_base_share_default);
        String title = ShareChannelUtil.getChannelTitle(shareBean, 262144);
        channels.add(new ShareChannelBean(262144, defaultIcon, title, description, url));
    }

    /**
     * Runs checkWechatRedirect on a new Jarvis thread so the blocking network request stays off
     * the calling thread. This method returns at once and gives no result.
     */
    public static void checkWechatShareAsync(Context context, WXMediaMessage.IMediaObject mediaObject, ShareBaseBean bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, mediaObject, bean}, null, changeQuickRedirect, 15594182)) {
            PatchProxy.accessDispatch(new Object[]{context, mediaObject, bean}, null, changeQuickRedirect, 15594182);
            return;
        }
        Jarvis.newThread("share-check-wechat-thread", () -> checkWechatRedirect(mediaObject, context, bean)).start();
    }

    public static void checkWechatRedirect(WXMediaMessage.IMediaObject mediaObject, Context context, ShareBaseBean shareBean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mediaObject, context, shareBean}, null, changeQuickRedirect, 1613952)) {
            PatchProxy.accessDispatch(new Object[]{mediaObject, context, shareBean}, null, changeQuickRedirect, 1613952);
            return;
        }

        // Only webpage media objects are checked, and only while ShareConfig enables the ban
        // check; any other media type, or a disabled flag, does nothing.
        if (mediaObject instanceof WXWebpageObject) {
            if (ShareConfig.isWechatBanCheckEnabled()) {
                reportWechatBannedLink(context, shareBean);
            }
        }
    }

    /**
     * Asks a WeChat redirect endpoint to open the share link and treats a 302 whose location
     * differs from the link as a ban. A null bean or an empty link returns before any network
     * call.
     */
    public static void reportWechatBannedLink(Context context, ShareBaseBean shareBean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, shareBean}, null, changeQuickRedirect, 16748547)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBean}, null, changeQuickRedirect, 16748547);
            return;
        }
        // 待检查是否被微信封禁的分享链接
        String bannedLink = shareBean != null ? shareBean.getShareLink() : "";
        if (TextUtils.isEmpty(bannedLink)) return;
        try {
            // Uri.encode percent-encodes the link, so the link's own query characters stay inside
            // the url parameter.
            URL url = new URL("https://mp.weixinbridge.com/mp/wapredirect?url=" + Uri.encode(bannedLink));
            HttpURLConnection conn = (HttpURLConnection) HurlConnections.wrapForRequest(url.openConnection());
            // Redirects must not be followed here; otherwise the 302 status and its location
            // header would never reach this code.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");
            conn.connect();
            // Any other status, such as 200, ends the check without a report.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                // 重定向的url
                String redirectLocation = conn.getHeaderField("location");
                // A redirect back to the exact same link text means the link passes, so nothing is
                // reported.
                if (TextUtils.equals(redirectLocation, bannedLink)) return;
                // 分享内容的站点
                Uri bannedLinkUri = Uri.parse(bannedLink);
                // The site is the host followed by the path, without scheme or query.
                String bannedLinkSite = bannedLinkUri != null ? bannedLinkUri.getHost() + bannedLinkUri.getPath() : "";

                // The report carries the full link, its site, and the business name and cid that
                // ShareBeanUtils resolves from the bean.
                Map<String, Object> report = new HashMap<>();
                report.put("url", bannedLink);
                report.put("address", bannedLinkSite);
                report.put("bu_name", ShareBeanUtils.getBuName(context, shareBean));
                report.put("cid",  ShareBeanUtils.getCid(shareBean));

                SkyeyeReporter.getInstance().reportBiz("biz_share","share_wechat_org_perception","share_wechat_org_perception_banned", "分享链接被微信封禁", report);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sina Weibo is failed at once through ShareResultPresenter.handleShareFailed with a null
     * third argument, and every other channel goes to ShareChannelService. Both paths here return
     * null, so callers never get a ShareCallbacks object from this body.
     */
    public static ShareCallbacks share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback callback) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, channel, bean,callback}, null, changeQuickRedirect, 445182)) {
            return (ShareCallbacks) PatchProxy.accessDispatch(new Object[]{context, channel, bean,callback}, null, changeQuickRedirect, 445182);
        }
        if (channel == ShareCallbacks.Channel2.SINA_WEIBO) {
            ShareResultPresenter.handleShareFailed(channel, callback, null);
            return null;
        }
        ShareChannelService.share(context, channel, bean, callback);
        return null;
    }

    /**
     * 检查微信、QQ 渠道是否安装了客户端，未安装时提示并返回 true
     */
    public static boolean checkChannelInstalled(Activity activity, ShareChannelBean mode, int channel) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, mode, channel}, null, changeQuickRedirect, 15187684)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, mode, channel}, null, changeQuickRedirect, 15187684);
        }
        // True tells the caller to stop. It is returned without a toast when the activity or mode
        // is null, and after a toast when the client is missing.
        if (activity == null || mode == null) return true;
        // Codes 128 and 256 are the WeChat friend and moments entries; 512 and 2 are QQ and QQ
        // zone. Every other code, including the mini program entry 131072, returns false with no
        // install check.
        if (channel == 128 || channel == 256) {
            if (AppInstallUtils.isWeChatInstalled(activity)) {
                return false;
            } else {
                ShareToastUtils.showToast(activity, "未安装微信客户端");
                return true;
            }
        } else if (channel == 512 || channel == 2) {
            if (AppInstallUtils.isQQInstalled(activity)) {
                return false;
            } else {
                ShareToastUtils.showToast(activity, "未安装QQ客户端");
                return true;
            }
        }
        return false;
    }
}
