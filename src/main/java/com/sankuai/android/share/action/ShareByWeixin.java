/*
 * Sends one share to WeChat through the WeChat open SDK and reports success, cancel or failure to
 * the ShareCallback through ShareResultPresenter. share checks the inputs and whether WeChat is
 * installed on the calling thread, then hands the work to send on a background thread. send builds
 * the message with buildMessage, registers a one-shot result receiver and then fires the request.
 * The outcome arrives later as an ACTION_RESULT broadcast whose int extra "result" carries
 * WeChat's error code, and listenForResult maps that code to the callback. A thumbBitmap set
 * beforehand replaces the bitmap that would otherwise be loaded from the bean's image url.
 */
package com.sankuai.android.share.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.util.AppInstallUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.talmetia.android.wrapper.weixin.WeixinConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares a bean to WeChat (friend, moments or mini program) with the WeChat SDK; the result comes back as the
 * "weixinshare" broadcast (extra "result" = WeChat's errCode) that the share init task sends.
 */
public class ShareByWeixin {
    /**
     * The receiver in listenForResult filters on exactly this action, so whatever relays WeChat's
     * response must broadcast this string with the int extra "result".
     */
    public static final String ACTION_RESULT = "weixinshare";
    private static final int THUMB_SIZE = 120;
    /**
     * thumbBytes stops lowering the JPEG quality once the output is at or under this many bytes,
     * 32768.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;
    private final Context context;
    private final ShareCallbacks.Channel2 channel;
    /**
     * Optional image set by setThumbBitmap; nothing clears it, so it stays set for every later
     * share made with this instance and wins over the bean's image url each time.
     */
    private Bitmap thumbBitmap;

    public ShareByWeixin(Context context, ShareCallbacks.Channel2 channel) {
        this.context = context;
        this.channel = channel;
    }

    public void setThumbBitmap(Bitmap bitmap) {
        this.thumbBitmap = bitmap;
    }

    /**
     * Null input and a missing WeChat app are reported synchronously on the caller's thread.
     * Everything after that runs on the new thread, so the callback may be invoked from that
     * thread or from the main thread when the result broadcast arrives.
     */
    public void share(final ShareBaseBean bean, final ShareCallback callback) {
        if (context == null || bean == null) {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Data);
            return;
        }
        if (!AppInstallUtils.isWeChatInstalled(context)) {
            ShareLogger.log("weixin share: wechat not installed");
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.Uninstalled);
            return;
        }
        Jarvis.newThread("share-weixin", new Runnable() {
            @Override
            public void run() {
                send(bean, callback);
            }
        }).start();
    }

    private void send(ShareBaseBean bean, final ShareCallback callback) {
        try {
            String appId = WeixinConfig.getWeixinAppId(context.getApplicationContext());
            IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
            WXMediaMessage msg = buildMessage(bean);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond timestamp gives each request its own transaction string, "share"
            // followed by the current time in millis.
            req.transaction = "share" + System.currentTimeMillis();
            req.message = msg;
            // Only the moments channel posts to the timeline; every other channel, the
            // mini-program one included, goes to a chat session.
            req.scene = channel == ShareCallbacks.Channel2.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            // The receiver is registered before sendReq so that a result broadcast cannot arrive
            // before anything is listening for it.
            listenForResult(callback);
            // false means WeChat could not be opened and is reported as FailedAwakeApp; true only
            // means the request left, and the real outcome comes through the broadcast.
            if (!api.sendReq(req)) {
                ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.FailedAwakeApp);
            }
        } catch (Exception e) {
            ShareLogger.log("weixin share failed: " + e);
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.FailedShared);
        }
    }

    /**
     * Picks the message type in a fixed priority: a mini program when the bean uses a path or the
     * channel is the mini-program one, then a web page when a url is set, then a bare image when a
     * bitmap exists and either imageOnly is set or the content is empty, and plain text otherwise.
     * For example a bean with a url and imageOnly set still becomes a web page, because the url
     * check comes first.
     */
    WXMediaMessage buildMessage(ShareBaseBean bean) {
        WXMediaMessage msg;
        // When reached from send this runs on the share thread, so a remote image download here
        // blocks only that thread.
        Bitmap thumb = thumbBitmap != null ? thumbBitmap : loadBitmap(bean.getImageUrl());
        if (bean.usesPath() || channel == ShareCallbacks.Channel2.WEIXIN_MINI_PROGRAM) {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.webpageUrl = bean.getUrl();
            mini.userName = bean.getAppId();
            mini.path = bean.getPath();
            mini.miniprogramType = bean.getMiniProgramType();
            mini.withShareTicket = bean.isWithShareTicket();
            msg = new WXMediaMessage(mini);
        } else if (!TextUtils.isEmpty(bean.getUrl())) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = bean.getUrl();
            msg = new WXMediaMessage(page);
        } else if (thumb != null && (bean.isImageOnly() || TextUtils.isEmpty(bean.getContent()))) {
            // The whole bitmap becomes the shared image, and the same bitmap is compressed again
            // into thumbData below.
            msg = new WXMediaMessage(new WXImageObject(thumb));
        } else {
            WXTextObject text = new WXTextObject();
            // Null content becomes an empty text, and the description is set to the same text so
            // the content fallback below is skipped.
            text.text = bean.getContent() == null ? "" : bean.getContent();
            msg = new WXMediaMessage(text);
            msg.description = text.text;
        }
        if (channel == ShareCallbacks.Channel2.WEIXIN_CIRCLE && !TextUtils.isEmpty(bean.getWxTimeLineTitle())) {
            msg.title = bean.getWxTimeLineTitle();
        } else {
            msg.title = bean.getTitle();
        }
        // Only the text branch sets a description; the other branches take the bean's content
        // here, which may still be null.
        if (msg.description == null) {
            msg.description = bean.getContent();
        }
        if (thumb != null) {
            msg.thumbData = thumbBytes(thumb);
        }
        return msg;
    }

    private Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream in = null;
        try {
            in = url.startsWith("http://") || url.startsWith("https://") ? new URL(url).openStream()
                    : new java.io.FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** A small JPEG of the image, under WeChat's 32 KB thumbnail limit. */
    static byte[] thumbBytes(Bitmap bitmap) {
        // The thumbnail is always exactly 120 by 120 pixels, whatever the proportions of the
        // source.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] bytes;
        // Quality tries 90, 70, 50, 30 and 10; after 10 it drops to -10 and the loop ends, so
        // bytes still over the limit at quality 10 are returned as they are. For example 40 KB at
        // 90 followed by 28 KB at 70 returns the quality-70 bytes.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 20;
        } while (bytes.length > MAX_THUMB_BYTES && quality > 0);
        return bytes;
    }

    /**
     * The receiver lives on the application context and removes itself on the first matching
     * broadcast, so each registration handles at most one result; an error while unregistering is
     * swallowed so the result is still delivered.
     */
    private void listenForResult(final ShareCallback callback) {
        final Context app = context.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    app.unregisterReceiver(this);
                } catch (Exception ignored) {
                }
                // A broadcast without the extra reads as ERR_COMM and counts as a failure; ERR_OK
                // maps to success, ERR_USER_CANCEL to cancel and every other code to FailedShared.
                int code = intent.getIntExtra("result", BaseResp.ErrCode.ERR_COMM);
                if (code == BaseResp.ErrCode.ERR_OK) {
                    ShareResultPresenter.handleShareSuccess(channel, callback);
                } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ShareResultPresenter.handleShareCancel(channel, callback);
                } else {
                    ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.FailedShared);
                }
            }
        }, new IntentFilter(ACTION_RESULT));
    }
}
