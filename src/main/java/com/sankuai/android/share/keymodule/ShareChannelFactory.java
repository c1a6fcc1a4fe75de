/*
 * Maps a share channel to a new handler object that performs that channel's share. createChannel
 * switches on the Channel2 value, builds a new BaseShareChannel subclass on every call and returns
 * it as a ShareChannelHandler. Several channels map to one handler type, and that handler receives
 * the concrete channel again when share is called on it. A channel with no mapping raises a
 * RuntimeException instead of returning null, so ShareLauncher uses the result without a null
 * check.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.keymodule.shareChannel.miCar.MicarShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareService;
import com.sankuai.android.share.keymodule.shareChannel.poster.PosterShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.qq.QqShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.CopyLinkService;
import com.sankuai.android.share.keymodule.shareChannel.service.FeedbackShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.service.MoreShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ReportShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.service.ScreenDownloadChannel;
import com.sankuai.android.share.keymodule.shareChannel.vote.CustomShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.weixin.WeixinShareService;

/**
 * 分享渠道工厂类
 */
public class ShareChannelFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-956834631583672121L);
    }

    /**
     * 创建对应的ShareChannelHandler
     */
    public static ShareChannelHandler createChannel(Context context, ShareCallbacks.Channel2 channel) {
        Object[] objArr = {context, channel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect found by PatchProxy returns its own handler in place of the switch below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5196812)) {
            return (ShareChannelHandler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5196812);
        }
        BaseShareChannel base = null;
        // Switching on a null channel throws a NullPointerException before any handler is built.
        switch (channel) {
            // The three WEIXIN_* channels share one service type and are told apart later by the
            // channel argument passed to share.
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
            case WEIXIN_MINI_PROGRAM:
                base = new WeixinShareService();
                break;
            case QQ:
            case QZONE:
                base = new QqShareService();
                break;
            case MORE_SHARE:
            case SMS:
                base = new MoreShareService();
                break;
            case COPY:
                base = new CopyLinkService();
                break;
            case PASSWORD:
                base = new PasswordShareService();
                break;
            case POSTER:
                base = new PosterShareChannel();
                break;
            case MICAR:
                base = new MicarShareChannel();
                break;
            case REPORT:
                base = new ReportShareChannel();
                break;
            case FEEDBACK:
                base = new FeedbackShareChannel();
                break;
            case SCREENSHOT_DOWNLOAD:
                base = new ScreenDownloadChannel();
                break;
            case CUSTOM:
                base = new CustomShareChannel();
                break;
            // Any Channel2 value without a case arrives here with base still null, and the check
            // below turns that into an exception.
            default:
                break;
        }
        if (base == null) {
            // The message includes the channel's toString, so the unmapped value can be identified
            // from the crash log.
            throw new RuntimeException("base is null, Can not find the channel according to the channelType. Is the channelType exist ? 【channelTye = " + channel + "】");
        }
        return base;
    }
}
