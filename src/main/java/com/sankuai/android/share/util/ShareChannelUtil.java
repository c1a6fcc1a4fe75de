/*
 * Maps integer channel types to Channel2 values, list keys and titles, and writes the share start,
 * finish and result logs and reports. Every log and report starts from the same base label map, so
 * channel, cid, business name and share id appear on each. The failure variants all funnel into
 * reportShareFailure.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallbacks;

import java.util.HashMap;
import java.util.Map;

/** Channel ids (ShareItem types), channel keys, and the share events and reports of each channel. */
public final class ShareChannelUtil {
    private ShareChannelUtil() {
    }

    /**
     * Any type not listed, including 0 or a sum of two types, gives INVALID. For example, 2048
     * gives COPY.
     */
    public static ShareCallbacks.Channel2 getChannelByType(int type) {
        switch (type) {
            case 128:
                return ShareCallbacks.Channel2.WEIXIN_FRIEDN;
            case 256:
                return ShareCallbacks.Channel2.WEIXIN_CIRCLE;
            case 131072:
                return ShareCallbacks.Channel2.WEIXIN_MINI_PROGRAM;
            case 512:
                return ShareCallbacks.Channel2.QQ;
            case 2:
                return ShareCallbacks.Channel2.QZONE;
            case 1:
                return ShareCallbacks.Channel2.SINA_WEIBO;
            case 8:
                return ShareCallbacks.Channel2.SMS;
            case 1024:
                return ShareCallbacks.Channel2.MORE_SHARE;
            case 2048:
                return ShareCallbacks.Channel2.COPY;
            case 4096:
                return ShareCallbacks.Channel2.PASSWORD;
            case 8192:
                return ShareCallbacks.Channel2.POSTER;
            case 16384:
                return ShareCallbacks.Channel2.FEEDBACK;
            case 32768:
                return ShareCallbacks.Channel2.MICAR;
            case 65536:
                return ShareCallbacks.Channel2.REPORT;
            case 262144:
                return ShareCallbacks.Channel2.CUSTOM;
            case 524288:
                return ShareCallbacks.Channel2.SCREENSHOT_DOWNLOAD;
            default:
                return ShareCallbacks.Channel2.INVALID;
        }
    }

    /** The channel's key as used in channel lists and block lists ("wx", "pyq", "qq"...). */
    public static String getChannelKey(int type) {
        // Not every channel has a key. Types 1 (SINA_WEIBO) and 8 (SMS) fall to the default and
        // give "1" and "8", and so do unknown types.
        switch (type) {
            case 128:
                return "wx";
            case 256:
                return "pyq";
            case 131072:
                return "wxminiprogram";
            case 512:
                return "qq";
            case 2:
                return "qqzone";
            case 32768:
                return "xiaomicar";
            case 2048:
                return "copy";
            case 4096:
                return "password";
            case 8192:
                return "poster";
            case 16384:
                return "feedback";
            case 65536:
                return "report";
            case 1024:
                return "more";
            case 262144:
                return "default";
            default:
                return String.valueOf(type);
        }
    }

    /** The channel key scoped by the bean's channel sign (sign:key), so a business can block a channel for itself. */
    public static String getBeanChannelKey(ShareBaseBean bean, int type) {
        String key = getChannelKey(type);
        String sign = bean == null ? null : bean.getChannelSign();
        // Sign "food" with type 256 gives "food:pyq"; an empty sign gives plain "pyq".
        return TextUtils.isEmpty(sign) ? key : sign + ":" + key;
    }

    public static String getBgName(ShareBaseBean bean) {
        return bean == null || bean.getBgName() == null ? "" : bean.getBgName();
    }

    /** Title of a channel entry: the panel text title for the default channel when set, else "系统分享". */
    public static String getChannelTitle(ShareBaseBean bean, int type) {
        // Only type 262144 can take the panel's text title, and only when that title is non-empty.
        if (type == 262144 && bean != null && bean.getPanelTextConfig() != null && !TextUtils.isEmpty(bean.getPanelTextConfig().title)) {
            return bean.getPanelTextConfig().title;
        }
        // Type 262144 without a panel title gets a fixed default text. Other types show their key,
        // so 512 gives "qq" and 8 gives "8".
        return type == 262144 ? "系统分享" : getChannelKey(type);
    }

    /**
     * The share id is read as it is, not generated, so it is "" until getShareId has run on this
     * bean.
     */
    static Map<String, Object> base(ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        Map<String, Object> lab = new HashMap<>();
        // String.valueOf turns a null channel into "null" instead of throwing.
        lab.put("channel", String.valueOf(channel));
        lab.put("cid", ShareBeanUtils.getCid(bean));
        lab.put("bu_name", ShareBeanUtils.getBuName(bean));
        lab.put("share_id", bean == null || bean.getShareId() == null ? "" : bean.getShareId());
        return lab;
    }

    public static void beforeShare(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        ShareLogger.log("share start " + base(channel, bean));
    }

    public static void onShareFinished(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        ShareLogger.log("share finished " + base(channel, bean));
    }

    /**
     * Success is only reported, not logged, unlike failure.
     */
    public static void reportShareSuccess(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean) {
        Map<String, Object> lab = base(channel, bean);
        ShareReporter.reportLog("share_result", 0, lab);
    }

    public static void reportShareFailure(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareErrorCode code) {
        Map<String, Object> lab = base(channel, bean);
        // A null code is reported as -1 with an empty message.
        lab.put("code", code == null ? -1 : code.code);
        lab.put("message", code == null ? "" : code.message);
        ShareLogger.log("share failed " + lab);
        ShareReporter.reportLog("share_result", 1, lab);
    }

    /**
     * Same as reportShareFailure: the same labels and the same report.
     */
    public static void reportShareFailed(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareErrorCode code) {
        reportShareFailure(context, channel, bean, code);
    }

    /**
     * Same as reportShareFailure: the same labels and the same report.
     */
    public static void reportError(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean bean, ShareErrorCode code) {
        reportShareFailure(context, channel, bean, code);
    }

    /** A click event (bid) on the page (cid) with the given labels. */
    public static void sendStatistics(Context context, String bid, String cid, Map<String, Object> lab) {
        // Builds the click event, moves it to the cid page, then writes it.
        ShareEventUtils.buildClickEvent(bid, lab).resetPageWithCid(cid).write();
    }

    @SuppressWarnings("unchecked")
    public static void reportEvent(Context context, String bid, String cid, Map lab) {
        sendStatistics(context, bid, cid, (Map<String, Object>) lab);
    }
}
