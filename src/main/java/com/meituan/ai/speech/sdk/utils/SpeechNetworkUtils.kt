/*
 * Keeps the last network type code read from ConnectionUtils, together with the time it was read,
 * and turns that code into a Chinese label. getNetworkType goes through this cache, which queries
 * again only when no read has happened yet or the stored read is at least cacheTime old.
 */
package com.meituan.ai.speech.sdk.utils

import android.content.Context
import android.net.NetworkInfo
import android.os.SystemClock
import android.support.annotation.Keep
import com.sankuai.common.utils.ConnectionUtils

@Keep
object SpeechNetworkUtils {
    @JvmField
    var cacheUpdatedNetworkType = 0
    @JvmField
    var queryUpdatedNetWorkTime: Long = 0L
    const val DEFAULT_CACHE_TIME = 600L

    /**
     * 实际调用网络接口检测，非缓存结果
     */
    private fun doGetUpdatedNetworkType(context: Context?): Int {
        // -1 when nothing is connected, else the type code of the active network.
        return ConnectionUtils.getNetworkType(context)
    }

    /**
     * 边更新边缓存的网络检查结果
     */
    fun getUpdatedNetworkTypeByCache(context: Context?, cacheTime: Long = DEFAULT_CACHE_TIME): Int {
        // Times are elapsedRealtime milliseconds, so the default 600 means 600 ms: after a read at
        // 10000, a call at 10400 returns the cache and a call at 10600 queries again.
        if ((queryUpdatedNetWorkTime == 0L) || (SystemClock.elapsedRealtime() - queryUpdatedNetWorkTime) >= cacheTime) {
            queryUpdatedNetWorkTime = SystemClock.elapsedRealtime()
            cacheUpdatedNetworkType = doGetUpdatedNetworkType(context)
        }

        return cacheUpdatedNetworkType
    }

    /**
     * 是否连接或连接中
     */
    private fun isConnectedOrConnecting(networkInfo: NetworkInfo?): Boolean {
        //防护
        try {
            // Any Throwable while reading the flag counts as not connected.
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        } catch (e: Throwable) {
            return false
        }
    }

    fun getNetworkType(context: Context?): String {
        // -1 comes from this class when nothing is connected; other codes come from ConnectionUtils.getNetworkType.
        return when (getUpdatedNetworkTypeByCache(context)) {
            -2 -> "未知网络状态"
            -1 -> "没有网络"
            0 -> "WIFI网络"
            1 -> "wap"
            2 -> "2G网络"
            3 -> "3G网络"
            4 -> "4G网络"
            5 -> "5G网络"
            else -> "代码未知"
        }
    }
}
