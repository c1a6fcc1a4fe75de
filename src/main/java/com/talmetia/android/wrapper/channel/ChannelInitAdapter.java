/*
 * Works out the app's distribution channel and records it, with related build details, in the
 * "build" property store for other initializers to read. init calls resolveChannel, then stores
 * the channel, the APK hash read under a configurable key, an optional build time, the sub-channel
 * and a build number, all taken from ChannelReader. resolveChannel tries, in order: the default
 * (for debug builds), the channel ChannelReader finds in the package, a preloaded channel that can
 * replace it, and the manifest meta-data.
 */
package com.talmetia.android.wrapper.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.preloaded.channel.PreloadedChannel;

public class ChannelInitAdapter {
    // Robust hotfix redirect; patched methods dispatch through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6273602095804681450L);
    }

    public static String resolveChannel(Context context, boolean isDebug, String defaultChannel) {
        Object[] args = {context, new Byte(isDebug ? (byte) 1 : (byte) 0), defaultChannel};
        ChangeQuickRedirect changeQuickRedirect = ChannelInitAdapter.changeQuickRedirect;
        // A patched version returns its own channel string, and the logic below is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4077345)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4077345);
        }
        if (TextUtils.isEmpty(defaultChannel)) {
            defaultChannel = "meituan";
        }
        // Debug builds return the default, or the built-in fallback when none is supplied, without
        // reading the package at all.
        if (isDebug) {
            return defaultChannel;
        }
        String channel = ChannelReader.getChannel(context);
        StringBuilder firstBuffer = new StringBuilder();
        StringBuilder secondBuffer = new StringBuilder();
        // A preloaded channel is consulted only when the packaged channel is present, differs from
        // the default and is not the test marker. For example, packaged "foo" with preloaded "bar"
        // yields "bar", while a packaged channel equal to the default is kept even if a preloaded
        // value exists.
        if (!TextUtils.isEmpty(channel) && !defaultChannel.equals(channel) && !TextUtils.equals(channel, "QAAutoTest")) {
            String readChannel = PreloadedChannel.readChannel(firstBuffer, secondBuffer);
            if (!TextUtils.isEmpty(readChannel)) {
                channel = readChannel;
            }
        }
        // This check fails only when ChannelReader found no channel, because a preloaded value
        // replaces only a non-empty one.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Fall back to the "channel" entry of the application's manifest meta-data
        try {
            // If metaData is null or the lookup throws, the exception is caught and
            // "exception_channel" is returned; a missing "channel" key returns null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("channel");
        } catch (Exception e) {
            return "exception_channel";
        }
    }

    @Init(
            id = "channel.init",
            mustFinishOnStage = false,
            supportMultipleProcess = true
    )
    public static void init(Context context, @AutoWired(id = "debug", propArea = "build", propKey = "debug") boolean debug, @AutoWired(id = "defaultChannel", optional = true, appSupplyOnlyName = "defaultChannel") String defaultChannel, @AutoWired(id = "apkHashKey", optional = true, appSupplyOnlyName = "apkHashKey") String apkHashKey) {
        Object[] args = {context, new Byte(debug ? (byte) 1 : (byte) 0), defaultChannel, apkHashKey};
        ChangeQuickRedirect changeQuickRedirect = ChannelInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7763650)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7763650);
            return;
        }
        // Initializers that list "channel.init" as a dependency, such as codelog, read these keys
        // from this same store, as does the badge fallback provider.
        PropertyStore store = TalmeTiaProxy.INSTANCE.getService("build");
        String resolvedChannel = resolveChannel(context, debug, defaultChannel);
        store.put("channel", resolvedChannel);
        // Without an apkHashKey the hash is read under "mthash"; a null result is stored as an
        // empty string, so apkHash is never stored as null.
        String channelInfo = ChannelReader.getChannelInfo(context, TextUtils.isEmpty(apkHashKey) ? "mthash" : apkHashKey);
        if (channelInfo == null) {
            channelInfo = "";
        }
        store.put("apkHash", channelInfo);
        String buildTime = ChannelReader.getChannelInfo(context, "mtbuildtime");
        // buildTime is written only when non-empty, while subChannel and buildNum are stored
        // exactly as returned, even when empty.
        if (!TextUtils.isEmpty(buildTime)) {
            store.put("buildTime", buildTime);
        }
        store.put("subChannel", ChannelReader.getSubChannel(context));
        store.put("buildNum", ChannelReader.getChannelInfo(context, "buildnum"));
    }
}
