/*
 * Chooses the channel object for a channel id. When LXAppUtils says the context supports
 * non-main-process use, the ProcessController singleton makes the choice; otherwise a new
 * LocalChannel is built from the id, manager and context.
 */
package com.meituan.android.common.statistics.channel;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.ipc.independent.ProcessController;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据进程选择对应的通道
     */
    @NonNull
    public static IChannelInterface selectChannel(Context context, ChannelManager channelManager, String channelId) {
        Object[] objArr = {context, channelManager, channelId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is registered for this method, its result is returned and the
        // selection below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 35867)) {
            return (IChannelInterface) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 35867);
        } else if (LXAppUtils.isSupportedOnNonMainProcess(context)) {
            return ProcessController.getInstance().selectChannel(context, channelId, channelManager);
        } else {
            return new LocalChannel(channelId, channelManager, context);
        }
    }
}
