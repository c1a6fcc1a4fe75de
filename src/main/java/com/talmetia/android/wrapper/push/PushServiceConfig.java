/*
 * Supplies push environment values when no provider is injected. uuid and the debug flag are read
 * from the device and build property stores on each call. The MAC address is fetched through a
 * wifi manager created by Privacy, and the app name is read from the application label and cached
 * in appName. The icon and color getters return fixed sellermp resources, the drawable ids passing
 * through PaladinFacade.recordResult, and the default URL is empty.
 */
package com.talmetia.android.wrapper.push;

import android.content.Context;

import com.dianping.base.push.pushservice.PushEnvironmentIdProvider;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.Privacy;

public class PushServiceConfig extends PushEnvironmentIdProvider {
    static {
        PaladinFacade.recordId(337606563940217281L);
    }

    /**
     * Cached by getAppName() after the first lookup; null means not yet loaded.
     */
    public String appName = null;
    /**
     * Used for the wifi manager, resources and application info; stored as given, not converted to
     * the application context.
     */
    public Context context;

    public PushServiceConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getUuid() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
    }

    @Override
    public String getMacAddress() {
        String macAddress = "";
        try {
            // A new wrapper tagged talmeTia-Wrapper is created on each call; unlike appName, the
            // result is not cached.
            macAddress = Privacy.createWifiManager(context, "talmeTia-Wrapper").getMacAddress();
        } catch (Exception e) {
            // 获取失败时返回空字符串
        }
        return macAddress;
    }

    @Override
    public String getAppName() {
        if (appName == null) {
            // labelRes is the resource id of the manifest label, resolved once through the
            // context's resources; later calls return the cached string.
            appName = context.getResources().getString(context.getApplicationInfo().labelRes);
        }
        return appName;
    }

    @Override
    public boolean isDebug() {
        return TalmeTiaProxy.INSTANCE.getService("build").get("debug", false);
    }

    @Override
    public int getLargeIconRes() {
        return PaladinFacade.recordResult(com.rentenia.android.sellermp.R.drawable.img_push_notification_icon);
    }

    @Override
    public int getColorRes() {
        // 消息图标背景颜色
        return com.rentenia.android.sellermp.R.color.push_notification_icon_bg_color;
    }

    @Override
    public int getSmallIconRes() {
        // 消息小图标
        return PaladinFacade.recordResult(com.rentenia.android.sellermp.R.drawable.img_push_notification_icon_small);
    }

    @Override
    public String getDefaultUrl() {
        return "";
    }

    @Override
    public int getWhiteIconRes() {
        return PaladinFacade.recordResult(com.rentenia.android.sellermp.R.drawable.img_push_notification_white_icon);
    }
}
