/*
 * Adapts the MSI share API onto the share library. share() wraps the incoming context, and
 * dispatchShare sends the call on param.type to one handler. Each handler either calls the library
 * directly through ShareByWeixin or ShareChannelUtils and reports through MTShareCallback, or
 * starts a share activity by Intent and hears back through a listener registered in
 * ShareActivity.listenerRegistry under this object's hash code. Two pieces of state are shared:
 * the instance field localImageFlag, which shareWithChannel sets and the channel helpers read, and
 * the static listenerId, which marks the most recently registered callback. Handlers also write
 * into param (appId, url, shareTemplate, imageUrl, localImage), so the steps that check a value
 * must run before the steps that build from it.
 */
package com.meituan.msi.addapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.FeatureSwitch;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.ShareStatusListener;
import com.sankuai.android.share.interfaces.ShareTextCallbackAdapter;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Collections;

public class IMTShare implements IShare {

    /**
     * Set by shareWithChannel when the image resolves to a local file, then copied into beans by
     * shareToWeixin, shareToQq and shareWebPage. As instance state it keeps its value between
     * calls on the same object until shareWithChannel resets it.
     */
    public boolean localImageFlag;
    /**
     * Identity hash of the callback from the latest registerShareListener call on any instance,
     * because the field is static. Listeners registered earlier compare against it and drop their
     * results once a newer registration has overwritten it.
     */
    public static int listenerId;

    public IMTShare() {
        localImageFlag = false;
    }

    /**
     * The context must be an MsiContext for the cast below. The adapter forwards MTShareResponse
     * results unchanged. Any other success value, including the null sent by the activity-based
     * listeners, reaches the page as null. Failures pass their code and message straight to
     * context.onError.
     */
    @MsiApiDefaultImpl
    @Override
    public void share(@NonNull MTShareParam param, @NonNull ApiContext2 context) {
        dispatchShare(new ApiContext((MsiContext) context), param, new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof MTShareResponse) {
                    context.onSuccess(result);
                } else {
                    context.onSuccess(null);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                context.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Routing on param.type: 0 goes to the direct friend share when channel is "WXSceneSession"
     * and to the bundle dialog otherwise. 5 shares text, 1 shares an image and needs a non-empty
     * path, 2 shares to a named channel, 3 makes a password, 6 opens the common dialog, and 7
     * shares a poster. Any other type, such as 4, returns without reporting to apiContext or
     * callback.
     */
    public void dispatchShare(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        if (param.type == 0) {
            if (TextUtils.equals(param.channel, "WXSceneSession")) {
                shareToWeixinFriend(apiContext, param, callback);
            } else {
                shareWithCommonDialogBundle(apiContext, param, callback);
            }
        } else if (param.type == 5) {
            shareText(apiContext, param, callback);
        } else if (param.type == 1) {
            if (TextUtils.isEmpty(param.path)) {
                // Errors in this class go to apiContext directly rather than through callback, so
                // share()'s adapter does not see them.
                apiContext.onError(500, "not support", ApiErrors.bizError(20029));
                return;
            }
            shareImageToWeixin(apiContext, param, callback);
        } else if (param.type == 2) {
            shareWithChannel(apiContext, param, callback);
        } else if (param.type == 3) {
            sharePassword(apiContext, param, callback);
        } else if (param.type == 6) {
            shareWithCommonDialog(apiContext, param, callback);
        } else if (param.type == 7) {
            sharePoster(apiContext, param, callback);
        }
    }

    @VisibleForTesting
    public boolean checkParams(ApiContext apiContext, MTShareParam param, ApiCallback2 callback) {
        // isNetworkUrl is false for an empty imageUrl too. So when there is no FileProvider, an
        // empty imageUrl also stops here with 20012.
        if (!URLUtil.isNetworkUrl(param.imageUrl) && apiContext.getFileProvider() == null) {
            apiContext.onError(500, "failed to get FileProvider",
                    ApiErrors.bizError(20012));
            return false;
        }

        // prepareImage returns false only for a local path whose resolved file is missing.
        if (!prepareImage(apiContext, param)) {
            apiContext.onError(500, "file is null", ApiErrors.bizError(20003));
            return false;
        }

        // The page's appId wins and the request's appId is only a fallback. If both are empty, the
        // share stops with 400.
        if (TextUtils.isEmpty(param.appId)) {
            param.appId = apiContext.getMsiContext().getRequest().appId;
        }

        if (TextUtils.isEmpty(param.appId)) {
            apiContext.onError(400, "no appId", ApiErrors.bizError(20029));
            return false;
        }

        // This check sees the one-based value the page sent, before buildMiniProgramBean lowers
        // it. Only the paths that call checkParams (shareWithCommonDialog and shareImageToWeixin)
        // refuse template 4.
        if (param.shareTemplate == 4) {
            apiContext.onError(500, "不支持的小程序模版类型",
                    ApiErrors.bizError(20025));
            return false;
        }

        return true;

    }

    /**
     * Copies the common fields from param into a new bean, and also writes back into param. An
     * empty url is replaced by a default, and buildMiniProgramBean lowers shareTemplate by one, so
     * a second call on the same param would lower it again. Template, mini-program bean and share
     * source are set only when a mini-program bean was built.
     */
    public final ShareBaseBean buildShareBean(MTShareParam param) {
        ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, param.content);
        shareBaseBean.setCid(param.cid);
        shareBaseBean.setAppId(param.appId);
        shareBaseBean.setPath(param.path);
        shareBaseBean.setImageUrl(param.imageUrl);
        if (TextUtils.isEmpty(param.url)) {
            param.url = "http://i.meituan.com/";
        }
        shareBaseBean.setUrl(param.url);
        shareBaseBean.setMiniProgramType(param.shareMiniProgramType);
        shareBaseBean.setWithShareTicket(param.withShareTicket);
        MiniProgramBaseBean miniProgramBaseBean = buildMiniProgramBean(param);
        if (miniProgramBaseBean != null) {
            // Reads shareTemplate after buildMiniProgramBean changed it, so the bean gets the
            // zero-based value. For example, a page value of 2 is stored as 1.
            shareBaseBean.setShareTemplate(param.shareTemplate);
            shareBaseBean.setMiniProgramBean(miniProgramBaseBean);
            shareBaseBean.setShareSource(param.shareSource);
        }
        // Extra parameters travel as their string form. Every bean built in this class follows the
        // same pattern.
        if (param.extraParameters != null) {
            shareBaseBean.setExtraParameters(param.extraParameters.toString());
        }
        return shareBaseBean;
    }

    /**
     * Returns null unless shareTemplate is positive and shareTemplateConfig is present. Otherwise
     * it copies the image and address fields that every template uses, plus the fields of one
     * template chosen by the lowered value. Example: a page value of 3 becomes 2, so hotel score,
     * area, description and level are copied. A lowered value above 3 keeps only the common
     * fields.
     */
    public final MiniProgramBaseBean buildMiniProgramBean(MTShareParam mtShareParam) {
        int shareTemplate = mtShareParam.shareTemplate;
        MiniProgramBaseBean miniProgramBaseBean = null;
        if (shareTemplate > 0 && mtShareParam.shareTemplateConfig != null) {
            // the page passes templates one-based, the share library counts from zero
            mtShareParam.shareTemplate--;
            miniProgramBaseBean = new MiniProgramBaseBean();
            miniProgramBaseBean.imageUrl = mtShareParam.imageUrl;
            miniProgramBaseBean.addressName = mtShareParam.shareTemplateConfig.address;
            miniProgramBaseBean.landMarkName = mtShareParam.shareTemplateConfig.landmarkName;
            if (mtShareParam.shareTemplate == 0) {
                miniProgramBaseBean.poiPhone = mtShareParam.shareTemplateConfig.poiPhone;
                miniProgramBaseBean.poiCategory = mtShareParam.shareTemplateConfig.poiCategory;
                miniProgramBaseBean.poiStar = mtShareParam.shareTemplateConfig.poiStar;
                miniProgramBaseBean.poiPerPrice = mtShareParam.shareTemplateConfig.poiPerPrice;
            } else if (mtShareParam.shareTemplate == 1) {
                miniProgramBaseBean.dealPoiName = mtShareParam.shareTemplateConfig.dealPoiName;
                miniProgramBaseBean.dealGroupName = mtShareParam.shareTemplateConfig.dealGroupName;
                miniProgramBaseBean.dealGroupPrice = mtShareParam.shareTemplateConfig.dealGroupPrice;
                miniProgramBaseBean.dealMarketPrice = mtShareParam.shareTemplateConfig.dealMarketPrice;
            } else if (mtShareParam.shareTemplate == 2) {
                miniProgramBaseBean.hotelScore = mtShareParam.shareTemplateConfig.hotelScore;
                miniProgramBaseBean.hotelArea = mtShareParam.shareTemplateConfig.hotelArea;
                miniProgramBaseBean.hotelDescription = mtShareParam.shareTemplateConfig.hotelScoreDesc;
                miniProgramBaseBean.hotelLevel = mtShareParam.shareTemplateConfig.hotelLevel;
            } else if (mtShareParam.shareTemplate == 3) {
                // Names cross over in this branch: the bean's movieName takes the cinema name,
                // filmName takes the movie name, and moviePlayTime takes the show date.
                miniProgramBaseBean.movieName = mtShareParam.shareTemplateConfig.movieCinemaName;
                miniProgramBaseBean.filmName = mtShareParam.shareTemplateConfig.movieName;
                miniProgramBaseBean.filmType = mtShareParam.shareTemplateConfig.movieFilmType;
                miniProgramBaseBean.movieDuration = mtShareParam.shareTemplateConfig.movieDuration;
                miniProgramBaseBean.moviePlayer = mtShareParam.shareTemplateConfig.moviePlayer;
                miniProgramBaseBean.movieLanguageType = mtShareParam.shareTemplateConfig.movieLanguageType;
                miniProgramBaseBean.moviePlayTime = mtShareParam.shareTemplateConfig.movieShowDate;
                miniProgramBaseBean.movieScoreOrHeat = mtShareParam.shareTemplateConfig.movieScoreOrHeat;
            }
        }
        return miniProgramBaseBean;
    }

    /**
     * Sends an image-only bean through ShareByWeixin on whatever channel it is given.
     * shareWithChannel also routes QQ and QQZone here when the feature switch is off. The bean
     * carries no title or content, only the image and the local-image flag set earlier by
     * shareWithChannel, and MTShareCallback reports the outcome.
     */
    public void shareToWeixin(ApiContext apiContext, MTShareParam param, ApiCallback2 callback, ShareCallbacks.Channel2 channel) {
        ShareBaseBean shareBean = new ShareBaseBean("", "");
        shareBean.setLocalImage(localImageFlag);
        shareBean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }

        ShareByWeixin weixin = new ShareByWeixin(MsiEnvironment.getContext(), channel);
        MTShareCallback mtShareCallback = new MTShareCallback(callback, param, apiContext);
        weixin.share(shareBean, mtShareCallback);
    }

    public void shareToQq(ApiContext apiContext, MTShareParam param, ApiCallback2 callback, ShareCallbacks.Channel2 channel) {
      // Asks the Tencent SDK whether the installed client supports the chosen channel before
      // building anything. QQ and QZONE each have their own check, and any other channel passes.
      // An unsupported client fails with code 10015.
      if (
          (ShareCallbacks.Channel2.QZONE.equals(channel) &&
                !Tencent.isSupportPushToQZone(apiContext.getActivity()))||
          ((ShareCallbacks.Channel2.QQ.equals(channel) &&
          !Tencent.isSupportShareToQQ(apiContext.getActivity())))){
        apiContext.onError(500, "failed", ApiErrors.fromCode(10015));
        return;
      }

        ShareBaseBean shareBean = new ShareBaseBean("", "");
        shareBean.setLocalImage(localImageFlag);
        shareBean.setImageOnly(true);
        shareBean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        // The call is marked pending right after the bean is handed to the library. The final
        // result arrives later through MTShareCallback.
        ShareChannelUtils.share(apiContext.getActivity(), channel,
                shareBean, new MTShareCallback(callback, param, apiContext));
        apiContext.onPending("");
    }

    /**
     * Validates with checkParams, builds the full bean, and opens the common share dialog inside
     * this app's own package. The dialog reports back through the listener registered under this
     * object's hash code. The same code is put on the intent as listenercode so the two can be
     * matched.
     */
    public final void shareWithCommonDialog(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        if (!checkParams(apiContext, param, callback)) {
            return;
        }
        final ShareBaseBean shareBean = buildShareBean(param);

        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        intent.putExtra("extra_share_data", shareBean);
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        // Registration happens before the activity starts, so a result delivered as soon as the
        // dialog finishes already finds its listener.
        registerShareListener(String.valueOf(this.hashCode()), callback, apiContext);
        apiContext.startActivityForResult(intent, 97);
    }

    /**
     * Opens the same dialog as shareWithCommonDialog, but without checkParams or a mini-program
     * bean. One bean holding title, content, url, timeline title, cid and image goes into a
     * SparseArray under five keys, so every key reads the same object. The array is wrapped in a
     * Bundle under the same extra name.
     */
    public final void shareWithCommonDialogBundle(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        Bundle b = new Bundle();
        SparseArray<ShareBaseBean> shareBeans = new SparseArray<>();
        final ShareBaseBean shareBean = new ShareBaseBean(param.title, param.content, param.url);

        shareBean.setWxTimeLineTitle(param.wxTimeLineTitle);
        shareBean.setCid(param.cid);
        shareBean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        shareBeans.put(512, shareBean);
        shareBeans.put(2, shareBean);
        shareBeans.put(256, shareBean);
        shareBeans.put(128, shareBean);
        shareBeans.put(1024, shareBean);
        b.putSparseParcelableArray("extra_share_data", shareBeans);
        intent.putExtra("extra_share_data", b);
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        registerShareListener(String.valueOf(this.hashCode()), callback, apiContext);
        apiContext.startActivityForResult(intent, 97);
    }

    /**
     * Shares a link-style bean with title, content, url and image straight to the friend channel,
     * with no dialog and no listener. MTShareCallback reports the outcome.
     */
    public final void shareToWeixinFriend(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        ShareBaseBean shareBean = new ShareBaseBean(param.title, param.content, param.url, param.imageUrl);
        shareBean.setCid(param.cid);
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }

        ShareByWeixin weixin = new ShareByWeixin(MsiEnvironment.getContext(), ShareCallbacks.Channel2.WEIXIN_FRIEDN);
        MTShareCallback mtShareCallback = new MTShareCallback(callback, param, apiContext);
        weixin.share(shareBean, mtShareCallback);
    }

    /**
     * Copies only the non-empty text fields onto a blank bean and keeps the constructor's empty
     * strings for the rest. It then opens the share activity by deep-link URI, repeating
     * launchShareActivity's steps inline, except that the package is set before the listener is
     * registered.
     */
    public final void shareText(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        ShareBaseBean shareBean = new ShareBaseBean("", "");
        if (!TextUtils.isEmpty(param.content)) {
            shareBean.setContent(param.content);
        }
        if (!TextUtils.isEmpty(param.title)) {
            shareBean.setTitle(param.title);
        }
        if (!TextUtils.isEmpty(param.url)) {
            shareBean.setUrl(param.url);
        }
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        Intent intent = ShareBeanUtils.createIntent(Uri.parse("imeituan://www.meituan.com/shareActivity"));
        intent.putExtra("extra_share_data", shareBean);
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        registerShareListener(String.valueOf(this.hashCode()), callback, apiContext);
        apiContext.startActivityForResult(intent, -1);
    }

    /**
     * dispatchShare has already required a non-empty path. checkParams runs first because it loads
     * param.localImage and fills appId. The thumbnail is that bitmap: a decoded file, a screenshot
     * when imageUrl is empty, or whatever localImage already held for a network image.
     */
    public final void shareImageToWeixin(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        if (!checkParams(apiContext, param, callback)) {
            return;
        }
        ShareBaseBean shareBean = buildShareBean(param);
        ShareByWeixin weixin = new ShareByWeixin(getContext(apiContext), ShareCallbacks.Channel2.WEIXIN_FRIEDN);
        weixin.setThumbBitmap(param.localImage);
        weixin.share(shareBean, new MTShareCallback(callback, param, apiContext));

    }

    /**
     * Returns the activity only when the feature switch is on and an activity exists. Otherwise it
     * returns the application-wide context from MsiEnvironment.
     */
    public final Context getContext(ApiContext context) {
        if (FeatureSwitch.isEnabled("1221200_84598288_shareTemplate") && context.getActivity() != null) {
            return context.getActivity();
        }

        return MsiEnvironment.getContext();
    }

    /**
     * Checks title, url and channel in that order and reports the first one missing; title and
     * channel share error 20031. Only the two friend channel names pass. The password is then
     * generated asynchronously through ShareChannelUtils on the PASSWORD channel.
     */
    public final void sharePassword(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        if (TextUtils.isEmpty(param.title)) {
            apiContext.onError(500, "param title must not be null!", ApiErrors.bizError(20031));
            return;
        }

        if (TextUtils.isEmpty(param.url)) {
            apiContext.onError(500, "param url must not be null!", ApiErrors.bizError(20030));
            return;
        }

        if (TextUtils.isEmpty(param.channel)) {
            apiContext.onError(500, "param channel must not be null!", ApiErrors.bizError(20031));
            return;
        }

        // 口令只可以分享给微信好友
        if (!TextUtils.equals(param.channel, "WXSceneSession")
                && !TextUtils.equals(param.channel, "WXFriend")) {
            apiContext.onError(500, "PasswordShare only supported WXFriend channel!",
                    ApiErrors.bizError(20011));
            return;
        }

        final ShareBaseBean shareBean = new ShareBaseBean(param.title, "", param.url, param.imageUrl);
        shareBean.setBtnText(param.btnText);
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }

        // The password arrives as the message of a COMPLETE event. Any other event type, cancel
        // included, is reported as a generation failure with 20010.
        ShareChannelUtils.share(MsiEnvironment.getContext(), ShareCallbacks.Channel2.PASSWORD, shareBean, new ShareTextCallbackAdapter() {

            @Override
            public void onShareStatusMessage(ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType eventType, String message) {
                if (eventType == ShareCallback.ShareEventType.COMPLETE) {
                    if (TextUtils.isEmpty(message)) {
                        apiContext.onError(500, "password is empty!", ApiErrors.bizError(20010));
                        return;
                    }

                    // 口令生成成功，根据入参决定是否立刻分享
                    final MTShareResponse response = new MTShareResponse();
                    response.password = message;
                    if (param.justGeneratePassword) {
                        // 只需要返回口令，所以直接返回msi成功回调
                        callback.onSuccess(response);
                    } else {
                        // 根据口令，创建分享参数
                        ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, message, "", "");
                        if (param.extraParameters != null) {
                            shareBaseBean.setExtraParameters(param.extraParameters.toString());
                        }
                        ShareByWeixin weixin = new ShareByWeixin(MsiEnvironment.getContext(), ShareCallbacks.Channel2.WEIXIN_FRIEDN);
                        weixin.share(shareBaseBean, new ShareCallbackAdapter() {
                            @Override
                            public void onShareStatusDetail(ShareCallbacks.Channel2 channel, ShareCallback.ShareEventType eventType, ShareErrorCode detail) {
                                switch (eventType) {
                                    case FAILED:
                                        apiContext.onError(500, "failed", MTShareCallback.toApiResult(ShareCallback.ShareEventType.FAILED, detail));
                                        break;
                                    case COMPLETE:
                                        callback.onSuccess(response);
                                        break;
                                    case CANCEL:
                                        // Cancel passes the FAILED event type to toApiResult, so
                                        // it maps like a failure and differs from the failure
                                        // branch only in its message.
                                        apiContext.onError(500, "cancel", MTShareCallback.toApiResult(ShareCallback.ShareEventType.FAILED, detail));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }

                } else {
                    apiContext.onError(500, "create password failed!", ApiErrors.bizError(20010));
                }

            }
        });

    }

    /**
     * Needs a non-empty imageUrl, and also needs a FileProvider unless imageUrl is a network URL.
     */
    public final void shareWithChannel(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        if (TextUtils.isEmpty(param.imageUrl)) {
            apiContext.onError(500, "url should not be null!", ApiErrors.bizError(20030));
            return;
        }
        if (!URLUtil.isNetworkUrl(param.imageUrl) && apiContext.getFileProvider() == null) {
            apiContext.onError(500, "failed to get FileProvider!", ApiErrors.bizError(20012));
            return;
        }

        // A network URL that starts with the separator is also treated as local. Either case
        // replaces imageUrl with the local path from the FileProvider. The flag is set on the
        // instance and is reset here for each channel share.
        localImageFlag = false;
        if (!URLUtil.isNetworkUrl(param.imageUrl) || param.imageUrl.startsWith(File.separator)) {
            localImageFlag = true;
            // For a non-network URL, the earlier check guarantees a FileProvider at this point.
            param.imageUrl = apiContext.getFileProvider().getRealPath(param.imageUrl);
        }

        // With no channel, the image goes to the share activity through shareWebPage. Otherwise
        // one of four channel names picks the helper, and any other name does nothing and reports
        // nothing.
        if (TextUtils.isEmpty(param.channel)) {
            shareWebPage(apiContext, param, callback);
            return;
        }

        switch (param.channel) {
            case "WXSceneSession":
                shareToWeixin(apiContext, param, callback, ShareCallbacks.Channel2.WEIXIN_FRIEDN);
                break;
            case "WXTimeline":
                shareToWeixin(apiContext, param, callback, ShareCallbacks.Channel2.WEIXIN_CIRCLE);
                break;
            case "QQ":
                // With the switch on, QQ and QQZone go through shareToQq and its client check.
                // With it off, they use ShareByWeixin with the QQ channel.
                if (FeatureSwitch.isEnabled("1217400_83060344_share_to_qq")) {
                    shareToQq(apiContext, param, callback, ShareCallbacks.Channel2.QQ);
                } else {
                    shareToWeixin(apiContext, param, callback, ShareCallbacks.Channel2.QQ);
                }
                break;
            case "QQZone":
                if (FeatureSwitch.isEnabled("1217400_83060344_share_to_qq")) {
                    shareToQq(apiContext, param, callback, ShareCallbacks.Channel2.QZONE);
                } else {
                    shareToWeixin(apiContext, param, callback, ShareCallbacks.Channel2.QZONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the full bean, marks it as a poster, and copies posterConfig into the library's
     * PosterConfig. Because checkParams is not called, appId is not filled from the request and
     * template 4 is not refused. param.posterConfig must be non-null, since it is read directly.
     * The poster image comes from posterConfig.imageUrl, separate from the bean's own image.
     */
    public final void sharePoster(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        SharePosterConfig posterConfig = param.posterConfig;

        ShareBaseBean shareBean = buildShareBean(param);
        shareBean.setWxTimeLineTitle(param.wxTimeLineTitle);

        shareBean.setSharePoster(true);
        shareBean.setShowQrCode(posterConfig.showQrCode);
        PosterConfig posterData = new PosterConfig();
        posterData.setPosterTitle(posterConfig.posterTitle);
        posterData.setPosterMainTitle(posterConfig.mainTitle);
        posterData.setPosterImageString(posterConfig.imageUrl);
        posterData.setLogoImageUrl(posterConfig.logoImageUrl);
        posterData.setQrCodeDesc(posterConfig.qrCodeDesc);
        posterData.setQrCodeJumpUrl(posterConfig.qrCodeJumpUrl);
        posterData.setHidePosterMainTitle(posterConfig.isHideMainTitie);
        posterData.setCustomPoster(posterConfig.customPoster);
        posterData.setDirectPoster(posterConfig.directPoster);
        shareBean.setPosterConfig(posterData);
        launchShareActivity(apiContext, callback, shareBean);
    }

    /**
     * Reached from shareWithChannel when no channel is given, so imageUrl is already resolved and
     * localImageFlag already set. It opens an image-only bean with optional text fields in the
     * share activity.
     */
    public void shareWebPage(final ApiContext apiContext, final MTShareParam param, final ApiCallback2 callback) {
        ShareBaseBean shareBean = new ShareBaseBean("", "");
        shareBean.setLocalImage(localImageFlag);
        shareBean.setImageUrl(param.imageUrl);
        shareBean.setImageOnly(true);
        if (!TextUtils.isEmpty(param.content)) {
            shareBean.setContent(param.content);
        }
        if (!TextUtils.isEmpty(param.title)) {
            shareBean.setTitle(param.title);
        }
        if (!TextUtils.isEmpty(param.url)) {
            shareBean.setUrl(param.url);
        }
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        launchShareActivity(apiContext, callback, shareBean);
    }

    /**
     * Opens the share activity by deep-link URI, limited to this app's package, with the bean and
     * the listener code. The outcome comes back through the listener registered here under the
     * same code.
     */
    public final void launchShareActivity(final ApiContext apiContext, final ApiCallback2 callback, final ShareBaseBean shareBean) {
        Intent intent = ShareBeanUtils.createIntent(Uri.parse("imeituan://www.meituan.com/shareActivity"));
        intent.putExtra("extra_share_data", shareBean);
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        registerShareListener(String.valueOf(this.hashCode()), callback, apiContext);
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        apiContext.startActivityForResult(intent, -1);
    }

    /**
     * Sets param.localImage from one of two sources: a screenshot of the current activity when
     * imageUrl is empty, or a file decoded from a local path resolved through the FileProvider.
     * Network URLs leave localImage untouched. It returns false only when the resolved path is
     * empty or the file is missing; a null decode result or a null activity still returns true.
     */
    public final boolean prepareImage(ApiContext context, final MTShareParam param) {
        if (TextUtils.isEmpty(param.imageUrl) || URLUtil.isNetworkUrl(param.imageUrl)) {
            // isNetworkUrl accepts only http and https prefixes, so any network URL starts with
            // "http". This inner branch therefore captures only when imageUrl is empty.
            if (TextUtils.isEmpty(param.imageUrl) || !param.imageUrl.startsWith("http")) {
                param.localImage = captureActivity(context.getActivity());
            }
        } else {
            String path = context.getFileProvider().getRealPath(param.imageUrl);
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            if (file == null || !file.exists()) {
                return false;
            }
            param.localImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return true;
    }

    /**
     * Snapshots a view through its drawing cache. The cache bitmap is copied with createBitmap
     * before finally destroys the cache, so the returned bitmap stays valid. It returns null for a
     * null view, an empty cache, or an OutOfMemoryError during the copy. Once the try is reached,
     * the cache is always turned off and destroyed.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);

        try {
            Bitmap image = view.getDrawingCache();
            if (image != null) {
                return Bitmap.createBitmap(image);
            }
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return null;

    }

    /**
     * Captures the window's decor view, the root of its view tree, so the snapshot covers the
     * whole window. A null activity gives null.
     */
    public Bitmap captureActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        return captureView(activity.getWindow().getDecorView());
    }

    /**
     * Registers a listener under listenerCode and records the callback's identity hash in the
     * static listenerId. Results are delivered only while listenerId still equals this callback's
     * hash. Example: share A registers callback hash 11, then share B sets listenerId to 22; A's
     * later result compares 22 with 11 and returns without reporting.
     */
    public final void registerShareListener(final String listenerCode, final ApiCallback2 callback, final ApiContext apiContext) {
        IMTShare.listenerId = System.identityHashCode(callback);
        ShareActivity.listenerRegistry.register(listenerCode, new ShareStatusListener() {

            @Override
            public void onShareResult(ShareCallbacks.Channel2 channel2, ShareCallback.ShareEventType eventType) {
                if (getListenerId() != System.identityHashCode(callback)) {
                    return;
                }
                // FAILED maps to 20001 and CANCEL to 10017, both through apiContext. COMPLETE
                // succeeds with null, which share() forwards as null. Other event types are
                // ignored.
                switch (eventType) {
                    case FAILED:
                        apiContext.onError(500, "failed", ApiErrors.bizError(20001));
                        break;
                    case CANCEL:
                        apiContext.onError(500, "cancel", ApiErrors.fromCode(10017));
                        break;
                    case COMPLETE:
                        callback.onSuccess(null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onShareTypeChanged(int type) {
                JsonObject _args = apiContext.getInnerArgs();
                if (_args == null) {
                    return;
                }
                final JsonElement _taskId = _args.get("taskId");
                if (_taskId == null) {
                    return;
                }

                String taskId = _taskId.isJsonPrimitive() ? _taskId.getAsString() : null;
                if (taskId == null) {
                    MsiLog.error("Share InnerArg error: " + _taskId);
                    return;
                }
                // map the share library's channel flag to the channel index reported to the page
                int channelType = -1;
                // The mapping follows bit order except at the top: 1 gives 1, 4 gives 3 and 512
                // gives 10, but 2048 gives 11 and 1024 gives 12. An unknown flag is logged, and
                // the event is still sent with channel -1.
                switch (type) {
                    case 1:
                        channelType = 1;
                        break;
                    case 2:
                        channelType = 2;
                        break;
                    case 4:
                        channelType = 3;
                        break;
                    case 8:
                        channelType = 4;
                        break;
                    case 16:
                        channelType = 5;
                        break;
                    case 32:
                        channelType = 6;
                        break;
                    case 64:
                        channelType = 7;
                        break;
                    case 128:
                        channelType = 8;
                        break;
                    case 256:
                        channelType = 9;
                        break;
                    case 512:
                        channelType = 10;
                        break;
                    case 2048:
                        channelType = 11;
                        break;
                    case 1024:
                        channelType = 12;
                        break;
                    case 4096:
                        channelType = 13;
                        break;
                    case 8192:
                        channelType = 14;
                        break;
                    default:
                        MsiLog.error("Share Channel error: " + taskId + ", " + type);
                }
                EventDispatcher dispatcher = apiContext.getEventDispatcher();
                BroadcastEvent event = new BroadcastEvent("MTShare.onClickChannel",
                        Collections.singletonMap("channel", channelType));
                event.setInnerData(Collections.singletonMap("taskId", taskId));
                dispatcher.dispatchBroadcastEvent(event);
            }
        });

    }

    /**
     * Every registered listener reads this to check whether its own callback is still the latest
     * one registered.
     */
    public static int getListenerId() {
        return listenerId;
    }

}
