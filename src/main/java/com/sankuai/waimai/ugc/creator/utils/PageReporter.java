/*
 * Sends analytics for the UGC creator pages through the Statistics library. The page-setup methods
 * attach labels and a cid to an Activity's page key. The reportEvent* and tab/filter methods each
 * pick a fixed bid/cid pair from the JudasEventConfig returned by CreatorManager.getJudasTracker()
 * and funnel into reportEvent. reportEvent builds a click through StatisticsHelper and sends it on
 * the default channel. reportPageView writes a page show or disappear event keyed by the page
 * object, and onFragmentResume and onFragmentPause drive it from fragment lifecycle callbacks.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.judas.JudasEventConfig;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;

import java.util.HashMap;
import java.util.Map;

public class PageReporter {
    /**
     * Checked at the start of most methods, where PatchProxy may dispatch the call with the same
     * arguments and skip the rest of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8868011321678835695L);
    }

    /**
     * 初始化页面和页面的自定义label
     */
    public static void initPageWithLabels(Activity act, String cid, Map<String, Object> labels) {
        if (PatchProxy.isSupport(new Object[]{act, cid, labels}, null, changeQuickRedirect, 14689212)) {
            PatchProxy.accessDispatch(new Object[]{act, cid, labels}, null, changeQuickRedirect, 14689212);
            return;
        }
        // A missing cid or Activity makes the call a silent no-op, so callers cannot tell whether
        // the page was initialised.
        if (TextUtils.isEmpty(cid) || null == act) {
            return;
        }
        // Labels go onto the page key derived from the Activity.
        // StatisticsHelper.initPageStatistics then derives a key from the same Activity to set the
        // channel and page name.
        Statistics.setValLab(AppUtil.generatePageInfoKey(act), labels);
        StatisticsHelper.initPageStatistics(cid, act);
    }

    /**
     * 初始化自定义的label，添加类型参数等信息
     */
    public static void initPageCommon(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 1215221)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 1215221);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        // The config's values are nested under the single key "custom" rather than merged in flat,
        // so the page gets one label whose value is that whole object.
        Map<String, Object> labels = new HashMap<>();
        labels.put("custom", CreatorManager.getConfig().getJudasValues());
        initPageWithLabels(activity, config.commonPageCid, labels);
    }

    /**
     * 初始化页面
     */
    public static void initPageDefault(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 4213300)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 4213300);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        // Passes null labels, so this page gets no custom label, unlike initPageCommon.
        initPageWithLabels(activity, config.defaultPageCid, null);
    }

    /**
     * 上报包含自定义页面参数的事件
     *
     * @param viewFromObj 被回调的对象，也可以是activity
     */
    public static void reportEvent(String bid, String cid, Map<String, Object> customLabel, Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{bid, cid, customLabel, viewFromObj}, null, changeQuickRedirect, 11914815)) {
            PatchProxy.accessDispatch(new Object[]{bid, cid, customLabel, viewFromObj}, null, changeQuickRedirect, 11914815);
            return;
        }
        // Each required input is checked separately, and any empty bid or cid or a null target
        // drops the event without an error. This also guards the @NonNull parameters of
        // buildClickEvent, which are not enforced at runtime.
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if (null == viewFromObj) {
            return;
        }
        // The page key comes from viewFromObj, so passing a view's owner or the Activity chooses
        // which page the click is attributed to. addLabels ignores a null or empty map, so the
        // fixed-event helpers below can pass null.
        StatisticsHelper.buildClickEvent(bid, cid, viewFromObj)
                .addLabels(customLabel)
                .sendDefault();
    }


    public static void reportEventOne(Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{viewFromObj}, null, changeQuickRedirect, 14607201)) {
            PatchProxy.accessDispatch(new Object[]{viewFromObj}, null, changeQuickRedirect, 14607201);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        // For example, reportEventOne(activity) sends a click with bid eventOneBid and cid
        // commonPageCid, with no labels, on the "waimai" channel.
        reportEvent(config.eventOneBid, config.commonPageCid, null, viewFromObj);
    }

    public static void reportEventTwo(Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{viewFromObj}, null, changeQuickRedirect, 10297192)) {
            PatchProxy.accessDispatch(new Object[]{viewFromObj}, null, changeQuickRedirect, 10297192);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        // Shares fragmentPauseCid with reportEventFour. The two events differ only by bid.
        reportEvent(config.eventTwoBid, config.fragmentPauseCid, null, viewFromObj);
    }

    public static void reportEventThree(Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{viewFromObj}, null, changeQuickRedirect, 13565341)) {
            PatchProxy.accessDispatch(new Object[]{viewFromObj}, null, changeQuickRedirect, 13565341);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        // Uses fragmentResumeCid, the same cid that onFragmentResume reports as the page name.
        reportEvent(config.eventThreeBid, config.fragmentResumeCid, null, viewFromObj);
    }

    public static void reportEventFour(Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{viewFromObj}, null, changeQuickRedirect, 8874502)) {
            PatchProxy.accessDispatch(new Object[]{viewFromObj}, null, changeQuickRedirect, 8874502);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        reportEvent(config.eventFourBid, config.fragmentPauseCid, null, viewFromObj);
    }

    public static void reportEventFive(Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{viewFromObj}, null, changeQuickRedirect, 14316045)) {
            PatchProxy.accessDispatch(new Object[]{viewFromObj}, null, changeQuickRedirect, 14316045);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        reportEvent(config.eventFiveBid, config.commonPageCid, null, viewFromObj);
    }

    public static void reportEventSix(Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{viewFromObj}, null, changeQuickRedirect, 8039521)) {
            PatchProxy.accessDispatch(new Object[]{viewFromObj}, null, changeQuickRedirect, 8039521);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        // The only fixed event with its own dedicated cid in the config.
        reportEvent(config.eventSixBid, config.eventSixCid, null, viewFromObj);
    }

    /** The media page's photo tab was chosen; reported on the media page's cid. */
    public static void reportPhotoTabClick(Object viewFromObj) {
        JudasEventConfig config = CreatorManager.getJudasTracker();
        reportEvent(config.photoTabBid, config.commonPageCid, null, viewFromObj);
    }

    /**
     * Counterpart of reportPhotoTabClick. Only the bid differs, and the cid is still the media
     * page's commonPageCid.
     */
    public static void reportVideoTabClick(Object viewFromObj) {
        JudasEventConfig config = CreatorManager.getJudasTracker();
        reportEvent(config.videoTabBid, config.commonPageCid, null, viewFromObj);
    }

    public static void reportVideoFilters(String value, Object viewFromObj) {
        if (PatchProxy.isSupport(new Object[]{value, viewFromObj}, null, changeQuickRedirect, 910788)) {
            PatchProxy.accessDispatch(new Object[]{value, viewFromObj}, null, changeQuickRedirect, 910788);
            return;
        }
        JudasEventConfig config = CreatorManager.getJudasTracker();
        Map<String, Object> labels = new HashMap<>();
        // Put even when value is null, since HashMap accepts null values. The map is then
        // non-empty and addLabels merges it in.
        labels.put("video_filters", value);
        reportEvent(config.videoFiltersBid, config.videoFiltersCid, labels, viewFromObj);
    }

    /**
     * @param labels   非必选
     */
    public static void reportPageView(Object pageKey, String pageName, boolean isShow, Map<String, Object> labels) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object[] argument
        // array.
        if (PatchProxy.isSupport(new Object[]{pageKey, pageName, new Byte(isShow ? (byte) 1 : (byte) 0), labels}, null, changeQuickRedirect, 4459217)) {
            PatchProxy.accessDispatch(new Object[]{pageKey, pageName, new Byte(isShow ? (byte) 1 : (byte) 0), labels}, null, changeQuickRedirect, 4459217);
            return;
        }
        // pageName is required because it is the name written for both show and disappear events.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (null == pageKey) {
            return;
        }
        String key = AppUtil.generatePageInfoKey(pageKey);
        // Labels are only sent with the show event. On disappear they are ignored even if given.
        if (isShow) {
            Statistics.getChannel().writePageView(key, pageName, labels);
        } else {
            Statistics.getChannel().writePageDisappear(key, pageName);
        }
    }

    public static void onFragmentResume(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, 4978152)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, 4978152);
            return;
        }
        final JudasEventConfig config = CreatorManager.getJudasTracker();
        // The fragment itself is the page-key source, and the config's fragmentResumeCid serves as
        // the page name of a show event.
        reportPageView(fragment, config.fragmentResumeCid, true, null);
    }

    public static void onFragmentPause(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, 3790962)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, 3790962);
            return;
        }
        final JudasEventConfig config = CreatorManager.getJudasTracker();
        // Same fragment key as onFragmentResume but with fragmentPauseCid, written as a disappear
        // event without labels.
        reportPageView(fragment, config.fragmentPauseCid, false, null);
    }
}
