/*
 * Saves a share image to device storage once the storage-write permission is obtained. share
 * checks for an Activity and a bean, then asks the privacy guard for permission. On a grant, given
 * directly or through SharePermissionFragment, saveImageAsync hands the save to a pool thread.
 * That thread posts the outcome through sDownloadLock to onSaveResult, which notifies the
 * callback, the monitor, a toast and a statistics event. The response field is created at the
 * start of each share call and read by each later step when it runs.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.RequestPermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ShareTextStore;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionFragment;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.PosterShareHelper2;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.monitor.ShareMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareMonitorResponse;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class ScreenDownloadChannel extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and created once when the class loads. It runs
     * checkPermissionAndSave off the thread that received the permission result.
     */
    public static final ExecutorService DOWNLOAD_EXECUTOR;
    /**
     * Receives onSaveResult from pool threads and is shared by all instances.
     */
    public static final PosterShareHelper2.MainThreadExecutor sDownloadLock;
    /**
     * Monitor record for the latest share call. Each share call replaces it, and the close, save
     * and failure paths read whatever it holds at the time they run.
     */
    public ShareMonitorResponse response;

    static {
        PaladinFacade.recordId(-1265296468661876697L);
        DOWNLOAD_EXECUTOR = Jarvis.newCachedThreadPool("share-screen-download");
        sDownloadLock = new PosterShareHelper2.MainThreadExecutor();
    }

    @Override
    public void share(final Context context, final ShareCallbacks.Channel2 shareChannel2, final ShareBaseBean shareBaseBean, final ShareCallback shareCallback) {
        Object[] params = {context, shareChannel2, shareBaseBean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        // When PatchProxy supports this call and id, accessDispatch runs the redirected body and
        // the method returns without its own code.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12239735)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12239735);
            return;
        }
        // Created before any check, so even the invalid-data path has a response to report
        // against.
        this.response = ShareMonitorFactory.getInstance().createResponse("share_screen_download_response", shareChannel2, shareBaseBean);
        // The permission request needs an Activity. A plain Context or a null bean ends the call
        // as a Data error, recorded in channel statistics and the monitor; shareCallback is not
        // passed to either.
        if (!(context instanceof Activity) || shareBaseBean == null) {
            ShareChannelUtil.reportShareFailure(context, shareChannel2, shareBaseBean, ShareErrorCode.Data);
            ShareMonitor.reportInvalidData(this.response);
            return;
        }
        final Activity activity = (Activity) context;
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        // Without a guard, no permission prompt is shown and the call ends with
        // FailedApplyPrvicyAPI in statistics and the monitor.
        if (permissionGuard == null) {
            ShareErrorCode shareErrorCode = ShareErrorCode.FailedApplyPrvicyAPI;
            ShareChannelUtil.reportShareFailure(context, shareChannel2, shareBaseBean, shareErrorCode);
            ShareMonitor.reportFailure(this.response, shareErrorCode.code, shareErrorCode.message);
        } else {
            // The guard's answer comes back later; the lambda forwards permissionId and resultCode
            // with the captured arguments to requestStoragePermission.
            permissionGuard.requestPermission(activity, "Storage.write", "pt-7abfd4f3cb8dd167",
                    (RequestPermissionCallback) (permissionId, resultCode) -> requestStoragePermission(shareBaseBean, context, shareChannel2, shareCallback, activity, permissionId, resultCode));
        }
    }

    /**
     * A result code above zero counts as granted. For example, 1 goes straight to saveImageAsync,
     * while 0 or a negative value opens SharePermissionFragment.
     */
    private void requestStoragePermission(final ShareBaseBean shareBaseBean, final Context context, final ShareCallbacks.Channel2 shareChannel2, final ShareCallback shareCallback, final Activity activity, String permissionId, int resultCode) {
        Object[] params = {shareBaseBean, context, shareChannel2, shareCallback, activity, permissionId, Integer.valueOf(resultCode)};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7993219)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7993219);
        } else if (resultCode > 0) {
            saveImageAsync(shareBaseBean, context, shareChannel2, shareCallback, activity);
        } else {
            // Permission not granted yet: let the user grant it or close the prompt
            SharePermissionFragment.show(activity.getFragmentManager(), new SharePermissionFragment.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Granting inside the fragment takes the same save path as an immediate grant.
                    ScreenDownloadChannel.this.saveImageAsync(shareBaseBean, context, shareChannel2, shareCallback, activity);
                }

                @Override
                public void close() {
                    // shareBaseBean is non-null here because share returned early on null. Only
                    // non-silent beans tell the callback of the failure, but the monitor always
                    // records a cancel with FailedApplyPermission.
                    if (!shareBaseBean.isSilent()) {
                        ShareResultPresenter.handleShareFailed(shareChannel2, shareCallback, ShareErrorCode.FailedApplyPermission);
                    }
                    ShareMonitorResponse shareMonitorResponse = ScreenDownloadChannel.this.response;
                    ShareErrorCode shareErrorCode = ShareErrorCode.FailedApplyPermission;
                    ShareMonitor.reportCancel(shareMonitorResponse, shareErrorCode.code, shareErrorCode.message);
                }
            });
        }
    }

    public final void saveImageAsync(final ShareBaseBean shareBaseBean, final Context context, final ShareCallbacks.Channel2 shareChannel2, final ShareCallback shareCallback, Activity activity) {
        Object[] params = {shareBaseBean, context, shareChannel2, shareCallback, activity};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 4809901)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 4809901);
            return;
        }
        // Only a non-empty image URL queues work on DOWNLOAD_EXECUTOR; TextUtils.isEmpty treats
        // null as empty.
        if (!TextUtils.isEmpty(shareBaseBean.getImageUrl())) {
            DOWNLOAD_EXECUTOR.execute(() -> checkPermissionAndSave(context, shareBaseBean, shareChannel2, shareCallback));
        }
        // Runs right after queuing, without waiting for the save. The callback's outcome comes
        // later from onSaveResult.
        ShareChannelUtil.reportShareSuccess(context, shareChannel2, shareBaseBean);
    }

    /**
     * Runs on a DOWNLOAD_EXECUTOR thread. saved is final so the lambda below can capture it.
     */
    private void checkPermissionAndSave(final Context context, final ShareBaseBean shareBaseBean, final ShareCallbacks.Channel2 shareChannel2, final ShareCallback shareCallback) {
        Object[] params = {context, shareBaseBean, shareChannel2, shareCallback};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1247918)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1247918);
            return;
        }
        final boolean saved = DensityUtil.saveImage(context, shareBaseBean.getImageUrl());
        // Report the result back through the main-thread executor
        sDownloadLock.execute(() -> onSaveResult(saved, shareChannel2, shareCallback, context, shareBaseBean));
    }

    private void onSaveResult(boolean saved, ShareCallbacks.Channel2 shareChannel2, ShareCallback shareCallback, Context context, ShareBaseBean shareBaseBean) {
        Object[] params = {Byte.valueOf(saved ? (byte) 1 : 0), shareChannel2, shareCallback, context, shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14954398)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14954398);
        } else if (saved) {
            ShareResultPresenter.handleShareSuccess(shareChannel2, shareCallback);
            ShareMonitor.reportSuccess(this.response);
            com.sankuai.android.share.common.ShareToastUtils.showToast(context, "保存成功");
            reportSaveStatistics(context, shareBaseBean, "success");
        } else {
            ShareResultPresenter.handleShareFailed(shareChannel2, shareCallback, ShareErrorCode.ErrorFailedSavePoster);
            reportSaveFailure(this.response, shareBaseBean);
            com.sankuai.android.share.common.ShareToastUtils.showToast(context, "保存失败");
            reportSaveStatistics(context, shareBaseBean, "fail");
        }
    }

    /**
     * Takes the response as an argument rather than reading the field, so the caller chooses which
     * record gets the failure.
     */
    public final void reportSaveFailure(ShareMonitorResponse shareMonitorResponse, ShareBaseBean shareBaseBean) {
        Object[] params = {shareMonitorResponse, shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 12932757)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 12932757);
            return;
        }
        ShareErrorCode shareErrorCode = ShareErrorCode.ErrorFailedSavePoster;
        ShareMonitor.reportFailure(shareMonitorResponse, shareErrorCode.code, shareErrorCode.message);
    }

    /**
     * Builds the attribute map for one save event and passes it to ShareChannelUtil.reportEvent.
     * Nothing is sent when result is empty or Statistics is not initialized.
     */
    public final void reportSaveStatistics(Context context, ShareBaseBean shareBaseBean, String result) {
        String bgName;
        Object[] params = {context, shareBaseBean, result};
        ChangeQuickRedirect changeQuickRedirect = ScreenDownloadChannel.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3092939)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3092939);
        } else if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
            Map hashMap = new HashMap();
            hashMap.put("title", "save");
            hashMap.put("title_name", "保存图片");
            hashMap.put("result", result);
            // value starts as the empty string and fills every missing field until it is
            // reassigned to the bean's appshare below. The puts that use it as empty must stay
            // before that reassignment.
            String value = "";
            if (shareBaseBean != null) {
                // Example: a bean whose bgName is null or empty sends bg_name as the empty string.
                if (TextUtils.isEmpty(shareBaseBean.getBgName())) {
                    bgName = value;
                } else {
                    bgName = shareBaseBean.getBgName();
                }
                hashMap.put("bg_name", bgName);
                hashMap.put("bu_name", ShareBeanUtils.getBuName(shareBaseBean));
                hashMap.put("cid", ShareBeanUtils.getCid(shareBaseBean));
                hashMap.put("type", "图片");
            } else {
                hashMap.put("bg_name", value);
                hashMap.put("bu_name", value);
                hashMap.put("cid", value);
                hashMap.put("type", value);
            }
            hashMap.put("main_title", shareBaseBean != null ? shareBaseBean.getMainTitle() : value);
            hashMap.put("sub_title", shareBaseBean != null ? shareBaseBean.getSubTitle() : value);
            hashMap.put("image_url", shareBaseBean != null ? shareBaseBean.getImageUrl() : value);
            // wxapp is always empty, because value has not yet been reassigned at this point.
            hashMap.put("wxapp", value);
            hashMap.put("pagenm", SharePageUtils.getPageName());
            hashMap.put("sort", "-999");
            // share_id, sort_type and qrcode_url are computed for the fixed SCREENSHOT_DOWNLOAD
            // channel, not for the channel the share was started with.
            ShareCallbacks.Channel2 shareChannel2 = ShareCallbacks.Channel2.SCREENSHOT_DOWNLOAD;
            hashMap.put("share_id", ShareBeanUtils.getShareId(context, shareChannel2, shareBaseBean));
            if (shareBaseBean != null) {
                value = shareBaseBean.getAppshare();
            }
            hashMap.put("appshare", value);
            JSONObject trace = ShareBeanUtils.getTrace(shareBaseBean);
            // A null trace is sent as the string -999, the same value written for sort.
            hashMap.put("trace", trace != null ? trace : "-999");
            hashMap.put("sort_type", ShareBeanUtils.getSortType(shareBaseBean, shareChannel2));
            hashMap.put("qrcode_url", ShareBeanUtils.getQrcodeUrl(shareBaseBean, shareChannel2));
            // Every key is set on both the bean and no-bean paths, so each event carries the same
            // set of keys.
            ShareChannelUtil.reportEvent(context, "b_e7rrs", "c_sxr976a", hashMap);
        }
    }
}
