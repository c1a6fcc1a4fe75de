/*
 * Builds and sends statistics events. modelViewEvent and clickEvent return an EventBuilder preset
 * with the event name. Callers can set the cid and the public channel and index fields, then call
 * send, which passes the event to the Statistics channel through the write method that matches its
 * name. When Statistics.getChannel returns null, send writes nothing.
 */
package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class StatisticsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8901633633714802677L);
    }

    /**
     * Same as clickEvent except for the event name it sets.
     */
    public static EventBuilder modelViewEvent(String bid, Map<String, Object> params) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bid, params}, null, redirect, 11765558)) {
            return (EventBuilder) PatchProxy.accessDispatch(new Object[]{bid, params}, null, redirect, 11765558);
        }
        EventBuilder buildeEventInfo = new EventBuilder(bid, params);
        buildeEventInfo.nm = EventName.MODEL_VIEW;
        return buildeEventInfo;
    }

    public static EventBuilder clickEvent(String bid, Map<String, Object> params) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bid, params}, null, redirect, 3203062)) {
            return (EventBuilder) PatchProxy.accessDispatch(new Object[]{bid, params}, null, redirect, 3203062);
        }
        EventBuilder builder = new EventBuilder(bid, params);
        builder.nm = EventName.CLICK;
        return builder;
    }

    /**
     * EventInfo subclass that adds a target channel name and a legacy level; its fields are public
     * and are set directly or through setCid.
     */
    public static class EventBuilder extends EventInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Deprecated
        public int legacyLevel;
        public String channel;

        /**
         * The level is always URGENT; a null val_lab leaves the inherited value in place.
         */
        public EventBuilder(String bid, Map<String, Object> val_lab) {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{bid, val_lab}, this, redirect, 12491229)) {
                PatchProxy.accessDispatch(new Object[]{bid, val_lab}, this, redirect, 12491229);
                return;
            }
            this.legacyLevel = 0;
            this.level = EventLevel.URGENT;
            this.val_bid = bid;
            if (val_lab != null) {
                this.val_lab = val_lab;
            }
        }

        /**
         * Unlike the other methods here, this one bypasses the patch redirect; it returns this for
         * chaining.
         */
        public EventBuilder setCid(String cid) {
            this.val_cid = cid;
            return this;
        }

        public void send() {
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, redirect, 15095733)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, 15095733);
                return;
            }
            Channel channelLavache = Statistics.getChannel();
            if (channelLavache != null) {
                // A null or empty index makes the write calls without an index argument.
                if (TextUtils.isEmpty(this.index)) {
                    EventName eventName = this.nm;
                    if (eventName == EventName.CLICK) {
                        channelLavache.writeModelClick(this.channel, this.val_bid, this.val_lab, this.val_cid);
                    } else if (eventName == EventName.MODEL_VIEW) {
                        channelLavache.writeModelView(this.channel, this.val_bid, this.val_lab, this.val_cid);
                    } else if (eventName == EventName.PAGE_VIEW) {
                        channelLavache.writePageView(this.channel, this.val_cid, this.val_lab);
                    } else if (eventName == EventName.PAGE_DISAPPEAR) {
                        channelLavache.writePageDisappear(this.channel, this.val_cid);
                    }
                } else {
                    int iIndex = -1;
                    try {
                        // A non-numeric index such as "abc" keeps -1, which is then passed as the
                        // index; "3" gives 3.
                        iIndex = Integer.parseInt(this.index);
                    } catch (Exception e) {
                    }
                    EventName eventName = this.nm;
                    if (eventName == EventName.CLICK) {
                        channelLavache.writeModelClick(this.channel, this.val_bid, this.val_lab, this.val_cid, iIndex);
                    } else if (eventName == EventName.MODEL_VIEW) {
                        channelLavache.writeModelView(this.channel, this.val_bid, this.val_lab, this.val_cid, iIndex);
                    } else if (eventName == EventName.PAGE_VIEW) {
                        // Page view and page disappear take no index, so both branches make the
                        // same calls for them; any other event name writes nothing.
                        channelLavache.writePageView(this.channel, this.val_cid, this.val_lab);
                    } else if (eventName == EventName.PAGE_DISAPPEAR) {
                        channelLavache.writePageDisappear(this.channel, this.val_cid);
                    }
                }
            }
        }
    }
}
