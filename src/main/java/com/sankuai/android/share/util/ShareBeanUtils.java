/*
 * Derives label values from a share bean, with "" in place of null, so report maps never hold
 * null. It also creates share ids and fills poster defaults, both by writing into the objects
 * passed in. The rest are small helpers for intents, the settings screen and running on the main
 * thread.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallbacks;

import org.json.JSONObject;

import java.util.UUID;

/** Values derived from a share bean (ids, business name, qr url...) and small share helpers. */
public final class ShareBeanUtils {
    /**
     * Main-looper handler that runWhenReady posts to when called off the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ShareBeanUtils() {
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    public static String generateShareId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getCid(ShareBaseBean bean) {
        return bean == null || bean.getCid() == null ? "" : bean.getCid();
    }

    public static String getBuName(ShareBaseBean bean) {
        return bean == null || bean.getBuName() == null ? "" : bean.getBuName();
    }

    /** The business name, else the app's package name. */
    public static String getBuName(Context context, ShareBaseBean bean) {
        // An empty business name falls back to the package name. With a null context it stays "".
        String name = getBuName(bean);
        return TextUtils.isEmpty(name) && context != null ? context.getPackageName() : name;
    }

    /** The bean's share id (made if missing) with the channel appended, so shares per channel can be told apart. */
    public static String getShareId(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        // A null bean gives "", and no id is generated.
        if (bean == null) {
            return "";
        }
        // The first call stores the generated id in the bean, so later calls for other channels
        // share one base id.
        if (TextUtils.isEmpty(bean.getShareId())) {
            bean.setShareId(generateShareId());
        }
        // The suffix is the lowercased enum name. Id "abc" with QQ gives "abc_qq"; a null channel
        // gives just "abc".
        return channel == null ? bean.getShareId() : bean.getShareId() + "_" + channel.name().toLowerCase();
    }

    public static String getChannelShareId(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        return getShareId(context, channel, bean);
    }

    /** The url the poster's QR code leads to: the poster's own jump url, else the share url. */
    public static String getQrCodeUrl(ShareBaseBean bean, ShareCallbacks.Channel2 channel) {
        if (bean == null) {
            return "";
        }
        PosterConfig poster = bean.getPosterConfig();
        // The poster's jump url wins; otherwise the share url is used, and a null url gives "".
        if (poster != null && !TextUtils.isEmpty(poster.qrCodeJumpUrl)) {
            return poster.qrCodeJumpUrl;
        }
        return bean.getUrl() == null ? "" : bean.getUrl();
    }

    public static String getQrcodeUrl(ShareBaseBean bean, ShareCallbacks.Channel2 channel) {
        return getQrCodeUrl(bean, channel);
    }

    /** Position-independent sort type: whether the channel came from a custom (matched) config. */
    public static String getSortType(ShareBaseBean bean, ShareCallbacks.Channel2 channel) {
        // Gives "custom" only when a matcher exists and has matched; otherwise "default".
        return bean != null && bean.getCustomConfigMatcher() != null && bean.getCustomConfigMatcher().matched ? "custom" : "default";
    }

    /** The trace info of the bean as JSON, or null. */
    public static JSONObject getTrace(ShareBaseBean bean) {
        String text = bean == null ? null : bean.getTraceInfo();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Malformed trace text returns null, the same as missing text.
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static Intent createIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is required when the intent is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Fills the poster's missing texts and images from the bean. */
    public static void preparePosterConfig(Context context, ShareBaseBean bean, PosterConfig config) {
        // Edits the config in place and fills only empty fields, so values the business set are
        // kept.
        if (bean == null || config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.posterTitle)) {
            config.posterTitle = bean.getTitle();
        }
        if (TextUtils.isEmpty(config.posterDesc)) {
            config.posterDesc = bean.getContent();
        }
        // The bean's image is used only when the poster has neither an image string nor an image
        // url.
        if (TextUtils.isEmpty(config.posterImageString) && TextUtils.isEmpty(config.imageUrl)) {
            config.imageUrl = bean.getImageUrl();
        }
        if (TextUtils.isEmpty(config.qrCodeJumpUrl)) {
            config.qrCodeJumpUrl = bean.getUrl();
        }
    }

    public static void openPermissionSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // A failure to open the settings screen is swallowed; the user simply stays where they
        // are.
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** Runs the task on the main thread (now if already there). */
    public static void runWhenReady(Context context, Runnable task) {
        // On the main thread the task runs before this returns. From any other thread it is queued
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
