/*
 * Logs a removal and then deletes one named storage channel through CIPStorageCenter, returning
 * that call's result.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/** Removes a whole storage channel (its keys and directories). */
public class ChannelStorageCleaner {
    /** The first argument is an optional reason kept in the log. */
    public static boolean removeChannel(String reason, Context context, String channel) {
        // A null context or channel returns false without logging; a null reason only drops the
        // parenthesised suffix from the log line.
        if (context == null || channel == null) {
            return false;
        }
        LogUtils2.log("ChannelStorageCleaner", "remove channel ", channel, reason == null ? "" : " (" + reason + ")");
        return CIPStorageCenter.instance(context, channel).removeChannelObject();
    }
}
