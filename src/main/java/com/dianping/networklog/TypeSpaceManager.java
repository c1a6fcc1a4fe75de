/*
 * Keeps a separate storage space for flagged log types: it marks types with a high bit, stores
 * per-type size limits and a day start in a CIPStorageCenter store, and clears the channel data
 * when the day rolls over or a user change is flagged. Each storage method first calls
 * ensureStorage to create the store lazily. initTypeSpace runs the daily check and then the
 * pending user reset, and only when type space is enabled and supported. The store, the user flag
 * and the cached day start are shared static state.
 */
package com.dianping.networklog;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.time.SntpClock;

import java.util.Map;

/**
 * Logan类型独立空间管理工具类
 */
public class TypeSpaceManager {

    /**
     * Null until ensureStorage first runs.
     */
    public static CIPStorageCenter storage;

    /**
     * Set by updateUserMatch, then read and reset by clearPendingReset.
     */
    public static volatile boolean sessionMatched = false;

    /** 日期归零时间 */
    public static volatile long dayStartMillis = 0;

    /**
     * 给独立空间的类型wrap额外的标志
     *
     * @param type 原始的类型
     * @return 独立空间的类型，将原始的类型根据二进制运算算出独立空间类型
     */
    public static int withTypeSpaceFlag(int type) {
        // Sets bit 28, so type 5 becomes 0x10000005; applying it twice gives the same value.
        return type | 0x10000000;
    }

    /**
     * 检查是否为独立空间类型
     *
     * @param type 类型
     * @return 是否为独立空间的类型，根据二进制运算确定结果
     */
    public static boolean hasTypeSpaceFlag(int type) {
        // Checks only bit 28, so 0x10000005 passes and 5 fails.
        return 0x10000000 == (type & 0x10000000);
    }

    /**
     * 刷新独立空间的当前日期和用户计数器
     */
    public static void initTypeSpace() {
        if (!Logan.enableTypeSpace || !TypeSpaceSupport.isSupported(Logan.getContext())) {
            return;
        }
        refreshDailyCounter();
        // Both steps can clear the channel data; the day check runs first.
        clearPendingReset();
    }

    /**
     * 刷新每天重置计数器
     * <p>
     * 1.如果是第一次初始化，缓存中拿不到dayStartMillis，自然也无法比较，直接跳过这个判断
     * 2.如果日期合法，拿当前时间与存储的dayStartMillis比较时间，如果处在同一天，不执行清空
     * 3.如果不在同一天，日期不合法或者超过1天，则直接清空。
     */
    public static void refreshDailyCounter() {
        long currentMillis = SntpClock.currentTimeMillis();
        // Zero means the day start is not loaded yet. When nothing is stored either, today's start
        // is saved but the cached field stays 0, so the check below is skipped on this first run.
        if (dayStartMillis == 0) {
            dayStartMillis = getCurrentDay();
            if (dayStartMillis == 0) {
                setCurrentDay(SessionUtils.getCurrentDayStart());
            }
        }
        // Clears when the clock is at or before the stored start, or 86,400,000 ms or more past
        // it. With a start at midnight, exactly the next midnight triggers a clear.
        if (dayStartMillis != 0 && (currentMillis <= dayStartMillis || (currentMillis >= dayStartMillis + 1000 * 86400L))) {
            clearChannelData();
            setCurrentDay(SessionUtils.getCurrentDayStart());
            // Reloads from the store so the cache matches the value just saved.
            dayStartMillis = getCurrentDay();
        }
    }

    /**
     * 如果用户标记已设置，则清空通道数据并重置标记
     */
    public static void clearPendingReset() {
        if (sessionMatched) {
            clearChannelData();
            sessionMatched = false;
        }
    }

    /**
     * 更新跨用户的标记
     */
    public static void updateUserMatch(String userID) {
        String currentUserID = SessionUtils.getUserId();
        // An empty or null userID never sets the flag. A user change is acted on only in clearPendingReset,
        // which clears the channel and then resets the flag.
        sessionMatched = !TextUtils.isEmpty(userID) && !userID.equals(currentUserID);
    }

    /**
     * 如果尚未创建就初始化存储
     */
    public static void ensureStorage() {
        if (storage == null) {
            storage = CIPStorageCenter.instance(Logan.getContext(), "LoganSizeConfig", 2);
        }
    }

    /**
     * 设置某个类型的最大空间为size
     *
     * @param type 二进制类型
     * @param size 设置的size
     */
    public static void setTypeMaxSize(int type, long size) {
        ensureStorage();
        // The key is the prefix plus the decimal type, so flagged type 5 gives
        // "TypeMaxSize268435461".
        storage.setLong("TypeMaxSize" + type, size);
    }

    /**
     * 获取某个二进制类型的最大大小
     *
     * @param type 类型
     * @return 拿到的存储中的size
     */
    public static long getTypeMaxSize(int type) {
        ensureStorage();
        // Returns 0 when no size is stored for the type.
        return storage.getLong("TypeMaxSize" + type, 0);
    }

    /**
     * 更新日期
     *
     * @param timeStamp 时间戳
     */
    public static void setCurrentDay(long timeStamp) {
        ensureStorage();
        storage.setLong("CurrentDay", timeStamp);
    }

    /**
     * 获取日期
     */
    public static long getCurrentDay() {
        ensureStorage();
        // A result of 0 means no day is stored, and refreshDailyCounter treats it as a first run.
        return storage.getLong("CurrentDay", 0);
    }

    /** 清空通道的数据 */
    public static void clearChannelData() {
        ensureStorage();
        storage.removeChannelObject();
    }

    /**
     * 获取专属通道的体积
     *
     * @return 读取配置文件，将专属空间的体积取出，加和为一个long并返回
     */
    public static long getTotalTypeSize() {
        long totalTypeSize = 0L;
        if (Logan.enableTypeSpace && TypeSpaceSupport.isSupported(Logan.getContext())) {
            ensureStorage();
            Map<String, ?> allSizeConfig = storage.getAll();
            // Sums only Long values under prefixed keys and skips values of other types. The total
            // stays 0 when type space is disabled or unsupported.
            for (String key : allSizeConfig.keySet()) {
                if (key.startsWith("TypeMaxSize")) {
                    Object value = allSizeConfig.get(key);
                    if (value instanceof Long) {
                        totalTypeSize += (long) value;
                        if (Logan.debug) {
                            Log.i("TypeStatisticsHelper", "Independent Space Size " + key + ":" + value);
                        }
                    }
                }
            }
        }
        return totalTypeSize;
    }
}
