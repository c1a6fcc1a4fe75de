/*
 * Wraps the Statistics library for page setup and for click or model-view events.
 * initPageStatistics labels a page object's key, sets its default channel to "waimai" and sets its
 * page name to a cid. The buildClickEvent methods return an EventBuilder already holding the event
 * name, bid, cid and page key. Callers then add labels and call send or sendDefault, which writes
 * to a Statistics channel only if a page key was set.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StatisticsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8944689226488648509L);
    }

    public static void initPageStatistics(String pageCid, Object pageObject) {
        if (PatchProxy.isSupport(new Object[]{pageCid, pageObject}, null, changeQuickRedirect, 13833914)) {
            PatchProxy.accessDispatch(new Object[]{pageCid, pageObject}, null, changeQuickRedirect, 13833914);
            return;
        }
        // Any exception from the three Statistics calls is swallowed, so a failure part-way leaves
        // the page partly set up and the caller is not told.
        try {
            Map<String, Object> labels = new HashMap<>();
            // Gives the page key an empty label map. The page key is recomputed from pageObject
            // for each of the three calls.
            Statistics.setValLab(AppUtil.generatePageInfoKey(pageObject), labels);
            //需要区分渠道，默认为waimai
            Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(pageObject), CHANNEL_WAIMAI);
            Statistics.resetPageName(AppUtil.generatePageInfoKey(pageObject), pageCid);
        } catch (Exception ignore) {
        }
    }

    public static EventBuilder buildClickEvent(@NonNull String bid, @NonNull String cid, @NonNull Object viewPage) {

        if (PatchProxy.isSupport(new Object[]{bid, cid, viewPage}, null, changeQuickRedirect, 6683325)) {
            return (EventBuilder) PatchProxy.accessDispatch(new Object[]{bid, cid, viewPage}, null, changeQuickRedirect, 6683325);
        }
        // A CLICK builder whose page key is derived from viewPage, so send routes it to
        // writeModelClick.
        return new EventBuilder(EventName.CLICK, bid).setCid(cid).setPage(viewPage);
    }

    /**
     * A compile-time constant, so it can be used by initPageStatistics above its declaration. It
     * is also the fallback channel in send.
     */
    private static final String CHANNEL_WAIMAI = "waimai";

    public static EventBuilder buildClickEventWithPage(@NonNull String bid, @NonNull String cid,
                                                       @NonNull String pageKey) {
        if (PatchProxy.isSupport(new Object[]{bid, cid, pageKey}, null, changeQuickRedirect, 12583822)) {
            return (EventBuilder) PatchProxy.accessDispatch(new Object[]{bid, cid, pageKey}, null, changeQuickRedirect, 12583822);
        }
        // Takes a page key the caller has already computed instead of deriving one from an object.
        return new EventBuilder(EventName.CLICK, bid).setCid(cid).setPageKey(pageKey);
    }

    /**
     * Collects one event's fields in an EventInfo plus a separate label map. Setters return this
     * for chaining, and pageKey stays null until setPage or setPageKey is called.
     */
    public static class EventBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String pageKey;
        @NonNull
        public EventInfo eI;
        @NonNull
        public HashMap<String, Object> labels;

        public EventBuilder(@NonNull EventName eventName, @NonNull String bid) {
            if (PatchProxy.isSupport(new Object[]{eventName, bid}, this, changeQuickRedirect, 16468078)) {
                PatchProxy.accessDispatch(new Object[]{eventName, bid}, this, changeQuickRedirect, 16468078);
                return;
            }
            // Both eI and labels are created here, which is why they are marked @NonNull.
            eI = new EventInfo();
            labels = new HashMap<>();
            eI.nm = eventName;
            eI.val_bid = bid;
        }

        public void sendDefault() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9381866)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9381866);
                return;
            }
            // Same as send with "waimai". An empty channel name passed to send also falls back to
            // "waimai".
            this.send(CHANNEL_WAIMAI);
        }

        public void send(String channelName) {
            if (PatchProxy.isSupport(new Object[]{channelName}, this, changeQuickRedirect, 4754990)) {
                PatchProxy.accessDispatch(new Object[]{channelName}, this, changeQuickRedirect, 4754990);
                return;
            }
            // A missing event name or an empty bid ends the call before anything is written.
            if (null == eI.nm) {
                return;
            }
            if (TextUtils.isEmpty(eI.val_bid)) {
                return;
            }

            // Labels are copied onto the event only when at least one was added. Otherwise val_lab
            // keeps whatever EventInfo already holds.
            if (!labels.isEmpty()) {
                eI.val_lab = labels;
            }
            // Only MODEL_VIEW and CLICK events with a non-empty page key are written, and any
            // other name or a missing key makes send a no-op. For example, buildClickEvent("b1",
            // "c1", activity).sendDefault() writes writeModelClick(key, "b1", labels, "c1") to the
            // "waimai" channel.
            if (EventName.MODEL_VIEW.equals(eI.nm) && !TextUtils.isEmpty(pageKey)) {
                Channel channel = Statistics.getChannel(TextUtils.isEmpty(channelName) ? CHANNEL_WAIMAI : channelName);
                channel.writeModelView(pageKey, eI.val_bid, eI.val_lab, eI.val_cid);
            }
            if (EventName.CLICK.equals(eI.nm) && !TextUtils.isEmpty(pageKey)) {
                Channel channel = Statistics.getChannel(TextUtils.isEmpty(channelName) ? CHANNEL_WAIMAI : channelName);
                channel.writeModelClick(pageKey, eI.val_bid, eI.val_lab, eI.val_cid);
            }
        }

        public EventBuilder setCid(String cid) {
            // No check is made here, so a null or empty cid is passed through to the channel as
            // given.
            eI.val_cid = cid;
            return this;
        }

        public EventBuilder setPage(Object viewPage) {
            if (PatchProxy.isSupport(new Object[]{viewPage}, this, changeQuickRedirect, 15193455)) {
                return (EventBuilder) PatchProxy.accessDispatch(new Object[]{viewPage}, this, changeQuickRedirect, 15193455);
            }
            // Overwrites any key set earlier with setPageKey. Whichever setter runs last wins.
            this.pageKey = AppUtil.generatePageInfoKey(viewPage);
            return this;
        }

        public EventBuilder setPageKey(String pageKey) {
            this.pageKey = pageKey;
            return this;
        }

        public EventBuilder addLabels(Map<String, Object> labels) {
            if (PatchProxy.isSupport(new Object[]{labels}, this, changeQuickRedirect, 16368105)) {
                return (EventBuilder) PatchProxy.accessDispatch(new Object[]{labels}, this, changeQuickRedirect, 16368105);
            }
            // Entries are merged by putAll, so a later call replaces values for keys already
            // present. A null or empty map leaves the labels unchanged.
            if (null != labels && !labels.isEmpty()) {
                this.labels.putAll(labels);
            }
            return this;
        }
    }
}
