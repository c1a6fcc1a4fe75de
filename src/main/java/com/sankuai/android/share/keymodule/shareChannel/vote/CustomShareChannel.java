/*
 * Builds an in-app link from the matched custom share config and starts it, then reports success
 * or failure to the caller and to reporting. share reads the matcher's config and extra params. If
 * jumpUrl carries a targetPath query value, it rebuilds that inner path; otherwise it appends to
 * jumpUrl itself. Both branches add buId and pass the result to launchShareUri, which starts an
 * Activity limited to this app's package. Every failure path goes through showFailure, which takes
 * its error code from getCustomShareFailure.
 */
package com.sankuai.android.share.keymodule.shareChannel.vote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.CustomConfigMatcher;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 自定义分享渠道
 */
public class CustomShareChannel extends BaseShareChannel {
    /**
     * Every method first asks PatchProxy.isSupport with this field; when it returns true, the call
     * is handed to accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-9082733100685966726L);
    }

    /**
     * 根据业务返回自定义分享失败的错误码
     */
    public static ShareErrorCode getCustomShareFailure(ShareBaseBean shareBaseBean) {
        // Maps the bean's business id to an error code: "gift" gives GiftShareFailed, "vote" gives
        // VoteShareFailed, and anything else gives the default. A null id also gives the default,
        // because TextUtils.equals tolerates null. The bean itself must be non-null.
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, 9330208)) {
            return (ShareErrorCode) PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, 9330208);
        }
        String bus = shareBaseBean.getBusinessId();
        if (TextUtils.equals(bus, "gift")) {
            return ShareErrorCode.GiftShareFailed;
        } else if (TextUtils.equals(bus, "vote")) {
            return ShareErrorCode.VoteShareFailed;
        } else {
            return ShareErrorCode.DefaultCustomShareFailed;
        }
    }

    @Override
    public void share(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        if (PatchProxy.isSupport(new Object[]{context, channel, shareBaseBean, shareCallback}, this, changeQuickRedirect, 1213448)) {
            PatchProxy.accessDispatch(new Object[]{context, channel, shareBaseBean, shareCallback}, this, changeQuickRedirect, 1213448);
            return;
        }
        CustomConfigMatcher customConfigMatcher = shareBaseBean.getCustomConfigMatcher();
        // With no matcher or no matched config there is nothing to build a link from, so the share
        // fails at once.
        if (customConfigMatcher == null || customConfigMatcher.matchedConfig == null) {
            showFailure(context, channel, shareBaseBean, shareCallback);
            ShareLogger.log("Custom share failed,  ConfigManager == null ");
            return;
        }
        PTCustomConfig matchedConfig = customConfigMatcher.matchedConfig;
        String jumpUrl = matchedConfig.jumpUrl;
        HashMap<String, String> params = customConfigMatcher.params;
        String bu = matchedConfig.cateId;
        String channelName = matchedConfig.channel;
        Uri uri = Uri.parse(jumpUrl);
        if (uri != null) {
            // targetPath holds an encoded inner path. Params go on that inner path, not on the
            // outer jumpUrl.
            String targetPath = uri.getQueryParameter("targetPath");
            if (!TextUtils.isEmpty(targetPath)) {
                try {
                    // Example: targetPath "%2Fpage%3Fa%3D1" decodes to "/page?a=1". With params
                    // {id=5} and cateId "food" this becomes "/page?a=1&id=5&buId=food".
                    // appendQueryParameter later encodes it again as a single value.
                    String targetPathDecode = URLDecoder.decode(targetPath, "UTF-8");
                    StringBuilder uriBuilder = new StringBuilder(targetPathDecode);
                    if (params != null) {
                        for (String key : params.keySet()) {
                            uriBuilder.append(getQuerySeparator(uriBuilder)).append(key).append("=").append(params.get(key));
                        }
                    }
                    // buId is appended after all params, so it is always present. A null cateId is
                    // appended as the text "null" by StringBuilder.
                    uriBuilder.append(getQuerySeparator(uriBuilder)).append("buId=").append(bu);
                    Set<String> names = uri.getQueryParameterNames();
                    HashMap<String, String> queryParamsMap = new HashMap<>();
                    for (String key : names) {   //uri 的参数
                        // Only targetPath gets the new value; every other outer parameter keeps
                        // its decoded value. A repeated key keeps only its first value.
                        String value = TextUtils.equals(key, "targetPath") ? uriBuilder.toString() : uri.getQueryParameter(key);
                        queryParamsMap.put(key, value);
                    }
                    Uri.Builder newUriBuilder = uri.buildUpon();
                    // The query must be cleared first, or the old targetPath would stay beside the
                    // new one. Re-adding from a HashMap does not keep the original parameter
                    // order.
                    newUriBuilder.clearQuery();  //清除原有参数
                    for (String key : queryParamsMap.keySet()) {    //重新添加参数
                        newUriBuilder.appendQueryParameter(key, queryParamsMap.get(key));
                    }
                    launchShareUri(context, channel, shareBaseBean, shareCallback, newUriBuilder.build());
                } catch (UnsupportedEncodingException e) {
                    showFailure(context, channel, shareBaseBean, shareCallback);
                    ShareLogger.log(channelName + " share failed, jumpUrl encode fail: + " + e.getMessage());
                }
            } else { //没有 targetPath 时直接在 jumpUrl 上拼接参数
                // Keys and values are appended as given, with no encoding, and the joined string
                // is parsed as the new Uri.
                StringBuilder uriBuilder = new StringBuilder(jumpUrl);
                if (params != null) {
                    for (String key : params.keySet()) {
                        uriBuilder.append(getQuerySeparator(uriBuilder)).append(key).append("=").append(params.get(key));
                    }
                }
                uriBuilder.append(getQuerySeparator(uriBuilder)).append("buId=").append(bu);
                Uri newUri = Uri.parse(uriBuilder.toString());
                launchShareUri(context, channel, shareBaseBean, shareCallback, newUri);
            }
        } else {
            showFailure(context, channel, shareBaseBean, shareCallback);
            ShareLogger.log("Custom share failed,  uri = null ");
        }
    }

    /**
     * Shows a toast only when the context is an Activity. The failure callback and the failure
     * report are sent in every case.
     */
    public final void showFailure(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        if (PatchProxy.isSupport(new Object[]{context, channel, shareBaseBean, shareCallback}, this, changeQuickRedirect, 8128554)) {
            PatchProxy.accessDispatch(new Object[]{context, channel, shareBaseBean, shareCallback}, this, changeQuickRedirect, 8128554);
            return;
        }
        //弹出分享失败提示，并回调失败结果
        if (context instanceof Activity) {
            new CustomToast((Activity) context, context.getString(R.string.vote_share_fail), -1).show();
        }
        ShareResultPresenter.handleShareFailed(channel, shareCallback, getCustomShareFailure(shareBaseBean));
        ShareChannelUtil.reportShareFailed(context, channel, shareBaseBean, getCustomShareFailure(shareBaseBean));
    }

    public final void launchShareUri(Context context, ShareCallbacks.Channel2 channel, ShareBaseBean shareBaseBean, ShareCallback shareCallback, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, channel, shareBaseBean, shareCallback, uri}, this, changeQuickRedirect, 3080456)) {
            PatchProxy.accessDispatch(new Object[]{context, channel, shareBaseBean, shareCallback, uri}, this, changeQuickRedirect, 3080456);
            return;
        }
        // setPackage limits resolution to this app's own activities, so a link no screen here
        // handles raises ActivityNotFoundException rather than opening another app.
        Intent intent = ShareBeanUtils.createIntent(uri);
        intent.setPackage(context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showFailure(context, channel, shareBaseBean, shareCallback);
            ShareLogger.log("Custom share failed, no activity for uri = " + uri);
            // Returning here stops the success callback and the success report below from running
            // after a failure.
            return;
        }

        // Success is reported as soon as startActivity returns. If nothing resolves, the failure
        // callback is sent instead.
        ShareResultPresenter.handleShareSuccess(ShareCallbacks.Channel2.CUSTOM, shareCallback);
        ShareChannelUtil.reportShareSuccess(context, channel, shareBaseBean);
        ShareLogger.log("share success, uri = " + uri);
    }

    /**
     * Returns "&" if the builder already contains "?", else "?". Example: "/page" gives "?" and
     * then "/page?id=5"; the next call sees "?" and gives "&". Any "?" counts, even one outside
     * the query.
     */
    public final String getQuerySeparator(StringBuilder uriBuilder) {
        if (PatchProxy.isSupport(new Object[]{uriBuilder}, this, changeQuickRedirect, 5473196)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uriBuilder}, this, changeQuickRedirect, 5473196);
        }
        if (uriBuilder.indexOf("?") != -1) {  //已有查询参数
            return "&";
        } else {
            return "?";
        }
    }
}
