/*
 * Builds statistics events for the share module and writes them to the Statistics channel. The two
 * factory methods create a ShareEventBuilder, an EventInfo at URGENT level, give it the model-view
 * or click event name, and return it for chaining. setPageInfo or resetPageWithCid then sets the
 * page key and cid. write sends the event through the Channel method that matches its name, and it
 * passes a parsed index only when one is set.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

import java.util.Map;

public class ShareEventUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5529376303885881015L);
    }

    /**
     * MODEL_VIEW 事件构建者
     */
    public static ShareEventBuilder buildModelViewEvent(String bid, Map<String, Object> lab){
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bid, lab}, null, changeQuickRedirect, 13180281)) {
            return (ShareEventBuilder) PatchProxy.accessDispatch(new Object[]{bid, lab}, null, changeQuickRedirect, 13180281);
        }
        ShareEventBuilder builder = new ShareEventBuilder(bid, lab);
        // The event name set here decides which Channel method write calls later.
        builder.nm = EventName.MODEL_VIEW;
        builder.eventFlag = 1;
        return builder;
    }

    /**
     * 点击事件构建者
     */
    public static ShareEventBuilder buildClickEvent(String bid, Map<String, Object> lab) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bid, lab}, null, changeQuickRedirect, 10550693)) {
            return (ShareEventBuilder) PatchProxy.accessDispatch(new Object[]{bid, lab}, null, changeQuickRedirect, 10550693);
        }
        ShareEventBuilder builder = new ShareEventBuilder(bid, lab);
        builder.nm = EventName.CLICK;
        builder.eventFlag = 1;
        return builder;
    }

    /**
     * 事件构建者基类
     */
    public static class ShareEventBuilder extends EventInfo {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Page key passed to every Channel write call. It stays null until setPageInfo sets it,
         * and resetPageWithCid clears it back to null.
         */
        public String pageKey;

        /**
         * Defaults to 0; both factory methods set it to 1.
         */
        public int eventFlag = 0;

        public ShareEventBuilder(String bid, Map<String, Object> lab) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bid, lab}, this, changeQuickRedirect, 5976002)) {
                PatchProxy.accessDispatch(new Object[]{bid, lab}, this, changeQuickRedirect, 5976002);
                return;
            }
            this.level = EventLevel.URGENT;
            this.val_bid = bid;
            // A null lab leaves the inherited val_lab unchanged instead of overwriting it.
            if (lab != null) this.val_lab = lab;
        }

        public ShareEventBuilder setPageInfo(Object tag, String cid) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tag, cid}, this, changeQuickRedirect, 13623586)) {
                return (ShareEventBuilder) PatchProxy.accessDispatch(new Object[]{tag, cid}, this, changeQuickRedirect, 13623586);
            }
            // The key is derived from the tag by AppUtil.generatePageInfoKey, and the cid replaces
            // any earlier one. The builder itself is returned for chaining.
            this.pageKey = AppUtil.generatePageInfoKey(tag);
            this.val_cid = cid;
            return this;
        }

        /**
         * Drops the page key and sets a new cid, so later writes go out with a null page key.
         */
        public ShareEventBuilder resetPageWithCid(String cid) {
            this.pageKey = null;
            this.val_cid = cid;
            return this;
        }

        public void write(){
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7484739)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7484739);
                return;
            }
            // With no statistics channel available, the event is dropped without writing anything.
            Channel statisticsChannel = Statistics.getChannel();
            if (statisticsChannel == null) {
                return;
            }

            // An empty index selects the Channel overloads without an index. Event names other
            // than the four below write nothing.
            if (TextUtils.isEmpty(this.index)) {
                if (nm == EventName.CLICK) {
                    statisticsChannel.writeModelClick(pageKey, val_bid, val_lab, val_cid);
                } else if (nm == EventName.MODEL_VIEW) {
                    statisticsChannel.writeModelView(pageKey, val_bid, val_lab, val_cid);
                } else if (nm == EventName.PAGE_VIEW) {
                    statisticsChannel.writePageView(pageKey, val_cid, val_lab);
                } else if (nm == EventName.PAGE_DISAPPEAR) {
                    statisticsChannel.writePageDisappear(pageKey, val_cid);
                }
            } else {
                // A non-numeric index falls back to -1 through parseInt's default, so "3" gives 3
                // and "abc" gives -1. The try block keeps any parsing exception from leaving
                // write.
                int finalIndex = -1;
                try {
                    finalIndex = NumberUtils.parseInt(this.index, -1);
                } catch (Exception e) {
                    //do nothing
                }
                if (nm == EventName.CLICK) {
                    statisticsChannel.writeModelClick(pageKey, val_bid, val_lab, val_cid, finalIndex);
                } else if (nm == EventName.MODEL_VIEW) {
                    statisticsChannel.writeModelView(pageKey, val_bid, val_lab, val_cid, finalIndex);
                } else if (nm == EventName.PAGE_VIEW) {
                    statisticsChannel.writePageView(pageKey, val_cid, val_lab);
                } else if (nm == EventName.PAGE_DISAPPEAR) {
                    statisticsChannel.writePageDisappear(pageKey, val_cid);
                }
            }
        }
    }
}
