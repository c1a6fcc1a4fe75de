/*
 * Decides whether a share bean carries a usable poster config and, if so, fetches poster data on a
 * background pool, merges the returned image URL and trace info into the bean, then hands the bean
 * to the caller's callback through posterState. showPoster opens a loading dialog first and drives
 * the flow. hasPosterConfig stores the chosen config in the shared static posterConfig, which
 * requestPoster and its response handler read later, so it must run before requestPoster.
 * lastRequestTime is set just before dispatch and gives the elapsed time for failure reports.
 */
package com.sankuai.android.share.common.util;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareContentType;
import com.sankuai.android.share.bean.UpdateItemConfig;
import com.sankuai.android.share.common.LoadingDialogFragment;
import com.sankuai.android.share.constant.ShareErrorCode;
import com.sankuai.android.share.request.ShareInfoCallback;
import com.sankuai.android.share.request.ShareInfoLoader;
import com.sankuai.android.share.util.ShareReporter;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class PosterShareHelper {

    /**
     * Receives the bean after poster data has been merged in, or the unchanged bean when no poster
     * config applies.
     */
    public interface PosterCallback{
        void onPosterReady(ShareBaseBean shareBean);
    }

    /**
     * Runs the poster request so that showPoster returns without waiting on the network.
     */
    public static final ExecutorService posterLoadExecutor = Jarvis.newCachedThreadPool("share-poster-load-url");
    public static final PosterShareHelper2.MainThreadExecutor posterState = new PosterShareHelper2.MainThreadExecutor();
    public static UpdateItemConfig posterConfig; // 当前海报请求使用的配置
    public static Long lastRequestTime = 0L; // 海报请求开始时间，用于统计耗时

    /**
     * True only when the bean's update configs hold a "poster" entry, DeviceUtil2 allows poster
     * requests, and that entry has a non-empty download URL and update message.
     */
    public static boolean hasPosterConfig(ShareBaseBean baseBean) {

        if (baseBean != null && baseBean.getUpdateItemConfigs() != null && baseBean.getUpdateItemConfigs().containsKey("poster") && DeviceUtil2.isPosterRequestEnabled()) {
            // Stored before the URL and message checks, so an entry that then fails them still
            // replaces posterConfig.
            posterConfig = baseBean.getUpdateItemConfigs().get("poster");

           return posterConfig != null && !TextUtils.isEmpty(posterConfig.getDownloadUrl()) && !TextUtils.isEmpty(posterConfig.getUpdateMessage());
        }

        return false;
    }

    /**
     * With no usable config, the callback runs at once on the caller's thread with the unchanged
     * bean; otherwise it runs later, after the background request.
     */
    public static void showPoster(View layout, FragmentActivity shareActivity, ShareBaseBean shareBaseBean, @NonNull PosterCallback posterCallback) {

        LoadingDialogFragment.showLoading(shareActivity.getSupportFragmentManager());

        if (hasPosterConfig(shareBaseBean)) {
            // Taken before the task is queued, so reported intervals include any wait for a pool
            // thread.
            lastRequestTime = System.currentTimeMillis();
            posterLoadExecutor.execute(() -> {
                requestPoster(shareBaseBean, posterCallback, shareActivity, layout);
            });
        } else {
            posterCallback.onPosterReady(shareBaseBean);
        }
    }

    /**
     * Reads posterConfig, which hasPosterConfig set; the response handler reads it again, so a
     * later hasPosterConfig call changes which content types get applied.
     */
    public static void requestPoster(ShareBaseBean shareBean, PosterCallback posterCallback, FragmentActivity shareActivity, View layout) {

        new ShareInfoLoader().requestShareInfo(
                posterConfig.getDownloadUrl(),
                posterConfig.getUpdateMessage(),
                new ShareInfoCallback() {

                    @Override
                    public void onSuccess(JSONObject ret) {

                        try {

                            // IMAGE and TRACE are tested separately against the same version code,
                            // so one response can fill both. getString throws when
                            // "posterImageUrl" is absent, which sends control to the catch block,
                            // and the callback is then not called.
                            if (ShareContentType.IMAGE.matches(getPosterConfig().getVersionCode())) {
                                String posterImageUrl = ret.getString("posterImageUrl");
                                PosterConfig posterConfig = shareBean.getPosterConfig();
                                // An empty image URL leaves the bean's existing poster config as
                                // it was.
                                if (!TextUtils.isEmpty(posterImageUrl)) {

                                    // Creates a config when the bean has none, so the image URL
                                    // has somewhere to be stored.
                                    if (posterConfig == null) {
                                        posterConfig = new PosterConfig();
                                        posterConfig.setPosterImageString(posterImageUrl);
                                    } else {
                                        posterConfig.setPosterImageString(posterImageUrl);
                                    }

                                    shareBean.setPosterConfig(posterConfig);
                                }
                            }

                            // The "trace" value inside "extraInfo" is itself a JSON string, parsed
                            // here into an object.
                            if (ShareContentType.TRACE.matches(getPosterConfig().getVersionCode())) {
                                JSONObject traceJson = ret.optJSONObject("extraInfo");
                                JSONObject extras = new JSONObject();
                                if (traceJson != null && !TextUtils.isEmpty(traceJson.optString("trace"))) {
                                    String trace = traceJson.optString("trace");
                                    // A malformed trace string makes this constructor
                                    // throw, which lands in the catch block.
                                    extras = new JSONObject(trace);
                                }

                                // Keeps the bean's trace info from being replaced by an empty
                                // object when "extraInfo" or "trace" is missing.
                                if (extras.length() > 0) {
                                    shareBean.setTraceInfo(extras);
                                }
                            }

                            // The callback is posted through posterState instead of being run on
                            // this response thread.
                            PosterShareHelper2.MainThreadExecutor state = getPosterState();
                            state.execute(() -> notifyPosterReady(posterCallback, shareBean));

                        } catch (Exception e) {
                            // On any exception, the loading dialog is dismissed and a failure is
                            // reported with the fixed request-failure code; posterCallback is not
                            // called.
                            LoadingDialogFragment.dismissLoading(shareActivity.getSupportFragmentManager());

                            reportPosterPanelShow(shareBean, false , System.currentTimeMillis() - lastRequestTime, ShareErrorCode.ErrorRequestFailException.code, ShareErrorCode.ErrorRequestFailException.message);
                        }

                    }

                    private void notifyPosterReady(PosterCallback posterCallback, ShareBaseBean shareBean) {
                        posterCallback.onPosterReady(shareBean);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        // The error toast is posted through posterState, while the failure report
                        // with the server's code and message goes out directly from this thread.
                        PosterShareHelper2.MainThreadExecutor state = getPosterState();
                        state.execute(()-> showError(shareActivity, layout, msg));

                        reportPosterPanelShow(shareBean, false , System.currentTimeMillis() - lastRequestTime, code, msg);
                    }

                    private void showError(FragmentActivity shareActivity, View layout, String msg) {

                        LoadingDialogFragment.dismissLoading(shareActivity.getSupportFragmentManager());

                        // Falls back to a built-in message when the server message is empty; the
                        // toast is created with duration 0.
                        new CustomToast(layout, TextUtils.isEmpty(msg) ? "发生异常了，暂时无法生成图片～" : msg, 0).show();
                    }
                });

    }

    /**
     * Sends a business event carrying the elapsed time and the bean's bu name, bg name and cid,
     * then logs the time with a success or fail tag. For example, a failure after 1500 ms yields
     * the "_fail" event with code and message attached and the tag showPosterPanel=fail. A null
     * bean sends nothing.
     */
    public static void reportPosterPanelShow(ShareBaseBean shareBaseBean, boolean isSuccess, long timeInterval, int code, String message) {

        if (shareBaseBean == null) {
            return;
        }

        Map<String, Object> varsMap = new HashMap<>();

        varsMap.put("timeInterval", timeInterval);
        varsMap.put("buName", shareBaseBean.getBuName());
        varsMap.put("bgName", shareBaseBean.getBgName());
        varsMap.put("cid", shareBaseBean.getCid());

        // Code and message are added only for failures.
        if (!isSuccess) {
            varsMap.put("code", code);
            varsMap.put("message", message);
        }

        SkyeyeReporter.getInstance().reportBiz("biz_share", "share_poster_panel_show", isSuccess ? "share_poster_panel_show_success" : "share_poster_panel_show_fail", null, varsMap);

        Map<String, Object> tagMap = new HashMap<>();
        tagMap.put("showPosterPanel", isSuccess ? "success" : "fail");

        ShareReporter.reportLog("posterPanelShowCostTime", timeInterval, tagMap);

    }

    public static UpdateItemConfig getPosterConfig() {

        return posterConfig;
    }

    public static PosterShareHelper2.MainThreadExecutor getPosterState() {
        return posterState;
    }

    /**
     * Calls hasPosterConfig and so also updates posterConfig. The IMAGE test runs only when that
     * call passes, so posterConfig is never null there.
     */
    public static boolean isPosterImageEnabled(ShareBaseBean shareBaseBean) {
        return hasPosterConfig(shareBaseBean) && ShareContentType.IMAGE.matches(posterConfig.getVersionCode()) ;
    }
}
