/*
 * Performs a share on one given channel. shareWithChannel gets a handler from ShareChannelFactory,
 * makes sure the bean carries a share id, and hands everything to ShareProcessor. shareAsync
 * defers that same call through ShareBeanUtils.runWhenReady. The bean is changed in place, so the
 * caller's object keeps any generated id.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.keymodule.ShareChannelFactory;
import com.sankuai.android.share.keymodule.ShareChannelHandler;
import com.sankuai.android.share.keymodule.processURL.ShareProcessor;
import com.sankuai.android.share.util.ShareBeanUtils;

/**
 * 按渠道发起分享的入口
 */
public class ShareLauncher {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2354492066362547704L);
    }

    /**
     * 直接按渠道执行分享
     *
     * @param context       上下文
     * @param channel       分享渠道
     * @param bean          分享数据
     * @param shareCallback 回调
     */
    public static void shareWithChannel(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback shareCallback) {
        Object[] objArr = {context, channel, bean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13008708)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13008708);
            return;
        }
        // 获取ShareChannelHandler
        ShareChannelHandler shareChannelHandler = ShareChannelFactory.createChannel(context, channel);
        // bean must be non-null here, since this method has no guard. An existing id is kept, so
        // repeated shares of one bean reuse it.
        if (TextUtils.isEmpty(bean.getShareId())) {
            bean.setShareId(ShareBeanUtils.generateShareId());
        }
        // 处理分享内容
        ShareProcessor.process(context, channel, bean, shareCallback, shareChannelHandler);
    }

    /**
     * 异步执行分享，等待环境准备就绪后执行分享
     *
     * @param context
     * @param channel
     * @param bean
     * @param shareCallback
     */
    public static void shareAsync(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareCallback shareCallback) {
        Object[] objArr = {context, channel, bean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16348160)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16348160);
            return;
        }
        // A null context or bean makes the async path return silently, and no callback is invoked.
        if (context == null || bean == null) {
            return;
        }

        // The lambda captures the same bean object, so any change made to it before the
        // environment is ready is included in the share.
        ShareBeanUtils.runWhenReady(context, () -> shareWithChannel(context, channel, bean, shareCallback));
    }
}
