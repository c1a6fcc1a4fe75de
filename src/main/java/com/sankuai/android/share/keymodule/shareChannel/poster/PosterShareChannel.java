/*
 * Saves a share image or rendered poster to the device as a share channel, once storage-write
 * permission is granted. share checks the context and bean, asks the privacy guard for permission,
 * and calls saveShareImage on a grant, either directly or through SharePermissionFragment. That
 * method either saves the image URL as it is or builds a poster via PosterShareHelper2 and
 * savePosterBitmap. It then reports the outcome to the callback, the monitor and statistics. The
 * posterResponse field, replaced on every share call, is the monitor record that all later reports
 * use.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.share.ShareTextStore;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionFragment;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.PosterShareHelper2;
import com.sankuai.android.share.common.util.PosterView;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks.Channel2;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.monitor.ShareMonitorResponse;
import com.sankuai.android.share.monitor.ShareMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PosterShareChannel extends BaseShareChannel {
    /**
     * Monitor record for the current share; set at the start of share() and read by the permission
     * and save callbacks when they run, so they report against the record of the latest call.
     */
    public ShareMonitorResponse posterResponse;

    @Override
    public void share(final Context context, final Channel2 channel, final ShareBaseBean bean, final ShareCallback callback) {
        // Created before validation so that invalid input is also reported against a response.
        posterResponse = ShareMonitorFactory.getInstance()
                .createResponse("share_poster_response", channel, bean);
        // The permission request and fragment need an Activity, so any other Context, or a null
        // bean, ends here as a data error reported through ShareChannelUtil and the monitor.
        if (!(context instanceof Activity) || bean == null) {
            ShareChannelUtil.reportError(context, channel, bean, ShareErrorCode.Data);
            ShareMonitor.reportInvalidData(posterResponse);
            return;
        }
        final Activity activity = (Activity) context;
        //申请存储权限
        IPermissionGuard guard = Privacy.createPermissionGuard();
        // Without a guard no permission can be requested, so the share stops with the privacy API
        // error.
        if (guard == null) {
            ShareChannelUtil.reportError(context, channel, bean, ShareErrorCode.FailedApplyPrvicyAPI);
            ShareMonitor.reportFailure(posterResponse, ShareErrorCode.FailedApplyPrvicyAPI.code, ShareErrorCode.FailedApplyPrvicyAPI.message);
            return;
        }
        String token = "YOUR_PRIVACY_TOKEN";

        guard.requestPermission(activity, "Storage.write", token, (permissionId, result) -> {

            // A positive result means storage permission was granted; zero or a negative value
            // falls back to the in-app permission dialog.
            if (result > 0) {
                //权限申请成功，生成分享图
                saveShareImage(bean, context, channel, callback, activity);
            } else {
                //权限申请失败，请求动态权限
                SharePermissionFragment.show(activity.getFragmentManager(), new SharePermissionFragment.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveShareImage(bean, context, channel, callback, activity);
                    }

                    @Override
                    public void close() {
                        // Closing the dialog reports failure to the callback only for poster
                        // shares; image-only saves end without a callback, while the monitor
                        // records a cancel in both cases.
                        if (!bean.isImageOnly()) {
                            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.FailedApplyPermission);
                        }
                        ShareMonitor.reportCancel(posterResponse, ShareErrorCode.FailedApplyPermission.code, ShareErrorCode.FailedApplyPermission.message);
                    }
                });
            }
        });

    }


    public final void saveShareImage(final ShareBaseBean bean, final Context context, final Channel2 channel, final ShareCallback callback, final Activity activity) {
        // Image-only shares save the image at getImageUrl directly and show a toast on either
        // outcome; no poster is rendered.
        if (bean.isImageOnly()) {
            if (DensityUtil.saveImage(context, bean.getImageUrl())) {
                ShareResultPresenter.handleShareSuccess(channel, callback);
                ShareMonitor.reportSuccess(posterResponse);
                com.sankuai.android.share.common.ShareToastUtils.showToast(context, "保存成功");
                reportResult(context, bean, "success");
            } else {
                ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.ErrorFailedSavePoster);
                reportSaveFailure(posterResponse, bean);
                com.sankuai.android.share.common.ShareToastUtils.showToast(context, "保存失败");
                reportResult(context, bean, "fail");
            }
        } else {
            // A default PosterConfig is set so preparePosterConfig has one to work from; a null
            // result from it ends the method early, skipping onShareFinished and all result
            // reports.
            if (bean.getPosterConfig() == null) {
                bean.setPosterConfig(new PosterConfig());
            }
            final PosterConfig config = PosterView.preparePosterConfig(bean);
            if (config == null) {
                return;
            }
            // Bitmap rendering and saving happen only in the completion callback handed to
            // prepareAndComplete.
            PosterShareHelper2.prepareAndComplete(context, bean, () -> savePosterBitmap(context, config, bean, channel, activity, callback));
        }

        // Reached on both branches unless the poster config was null; it runs once
        // prepareAndComplete returns, which need not be after the poster has been saved.
        ShareChannelUtil.onShareFinished(context, channel, bean);
    }

    private void savePosterBitmap(Context context, PosterConfig config, ShareBaseBean bean, Channel2 channel, Activity activity, ShareCallback callback) {
        // Inflates a poster view from the config, draws the poster bitmap, binds the config with
        // the share id, and then saves the view's rendered bitmap; the outcome goes to the
        // callback, monitor and statistics as on the image-only path, but without a toast.
        PosterView posterView = new PosterView();
        posterView.inflateView(context, config);
        posterView.setPosterImage(config.getPosterBitmap(), config);
        posterView.bindPosterConfig(config, true, ShareBeanUtils.getShareId(context, channel, bean));
        if (DensityUtil.saveBitmap(activity, posterView.createPosterBitmap())) {
            ShareResultPresenter.handleShareSuccess(channel, callback);
            ShareMonitor.reportSuccess(posterResponse);
            reportResult(context, bean, "success");
        } else {
            ShareResultPresenter.handleShareFailed(channel, callback, ShareErrorCode.ErrorFailedSavePoster);
            reportSaveFailure(posterResponse, bean);
            reportResult(context, bean, "fail");
        }
    }

    /**
     * The bean argument is not used; the failure is reported with the save-poster error code and
     * message.
     */
    public final void reportSaveFailure(ShareMonitorResponse response, ShareBaseBean bean) {
        ShareMonitor.reportFailure(response, ShareErrorCode.ErrorFailedSavePoster.code, ShareErrorCode.ErrorFailedSavePoster.message);
    }

    public final void reportResult(Context context, ShareBaseBean bean, String resultType){
        // Statistics are sent only for a non-empty result type once Statistics is initialized;
        // otherwise the call does nothing.
        if (!TextUtils.isEmpty(resultType) && Statistics.isInitialized()) {
            Map<String, Object> valLab = new HashMap<>();
            valLab.put("title", "poster");
            valLab.put("title_name", "生成图片");
            valLab.put("result", resultType);
            // With a null bean, the fields set here, along with main_title, sub_title, image_url
            // and appshare below, fall back to empty strings, so the map keeps the same keys.
            if (bean != null) {
                valLab.put("bg_name",  TextUtils.isEmpty(bean.getBgName()) ? "" : bean.getBgName());
                valLab.put("bu_name", ShareBeanUtils.getBuName(bean));
                valLab.put("cid", ShareBeanUtils.getCid(bean));
                valLab.put("type", "图片");
            } else {
                valLab.put("bg_name", "");
                valLab.put("bu_name", "");
                valLab.put("cid", "");
                valLab.put("type", "");
            }
            valLab.put("main_title", bean != null ? bean.getTitle() : "");
            valLab.put("sub_title", bean != null ? bean.getSubTitle() : "");
            valLab.put("image_url", bean != null ? bean.getImageUrl() : "");
            valLab.put("wxapp", "");
            valLab.put("pagenm", SharePageUtils.getPageName());
            valLab.put("sort", "-999");
            valLab.put("share_id",ShareBeanUtils.getShareId(context, Channel2.POSTER, bean));
            valLab.put("appshare", bean != null ? bean.getAppShareId() : "");
            JSONObject jsonObject = ShareBeanUtils.getTrace(bean);
            // A missing trace is sent as the string -999, the same placeholder used for sort.
            valLab.put("trace", jsonObject != null ? jsonObject : "-999");
            valLab.put("sort_type", ShareBeanUtils.getSortType(bean, Channel2.POSTER));
            valLab.put("qrcode_url", ShareBeanUtils.getQrCodeUrl(bean,Channel2.POSTER));

            // The event and page ids are fixed for every poster result, success or failure.
            ShareChannelUtil.sendStatistics(context, "b_e7rrs", "c_sxr976a", valLab);
        }
    }
}
