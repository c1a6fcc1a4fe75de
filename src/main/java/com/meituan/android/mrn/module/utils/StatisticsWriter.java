/*
 * Thin static wrappers that send each kind of statistics record to a statistics channel: model
 * click, view and edit, page view and disappear, business order and pay, and system check. Every
 * write goes through getChannel, which chooses the default channel for an empty or null type and
 * the named channel otherwise. updateTag2 always uses the default channel.
 */
package com.meituan.android.mrn.module.utils;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;

import java.util.Map;

public class StatisticsWriter {
    public static Channel getChannel(String channelType) {
        // An empty or null channelType selects the default channel, so callers that have no
        // specific channel can pass either one.
        return TextUtils.isEmpty(channelType) ? Statistics.getChannel() : Statistics.getChannel(channelType);
    }

    public static void writeModelClick2(String channelType, String action, String value, String reportTag, Map<String, Object> option) {
        // The channel takes option before reportTag here, the reverse of this method's parameter
        // order, while the page-view and page-disappear calls below pass reportTag before option.
        getChannel(channelType).writeModelClick(action, value, option, reportTag);
    }

    public static void writeModelView2(String channelType, String action, String value, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writeModelView(action, value, option, reportTag);
    }

    public static void writePageView2(String channelType, String action, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writePageView(action, reportTag, option);
    }

    public static void writePageDisappear2(String channelType, String action, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writePageDisappear(action, reportTag, option);
    }

    public static void writeModelEdit2(String channelType, String action, String value, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writeModelEdit(action, value, option, reportTag);
    }

    public static void writeBizOrder2(String channelType, String action, String value, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writeBizOrder(action, value, option, reportTag);
    }

    public static void writeBizPay2(String channelType, String action, String value, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writeBizPay(action, value, option, reportTag);
    }

    public static void writeSystemCheck2(String channelType, String action, String value, String reportTag, Map<String, Object> option) {
        getChannel(channelType).writeSystemCheck(action, value, option, reportTag);
    }

    public static void updateTag2(Map<String, Object> map, String pageId) {
        // Unlike the write methods, the tag update ignores channel type, always targets the
        // default channel, and passes pageId before the map.
        Statistics.getChannel().updateTag(pageId, map);
    }
}
