/*
 * Enforces a daily cap of 500000 uploads, keeping the day's count and date in static fields
 * mirrored to SharedPreferences. checkIfAllowReport loads the saved count once per process and
 * zeroes it when the SNTP-based date string changes. It then allows reporting while the count is
 * below the cap and sends a monitor exception when it is not; incUploadCount adds one and persists
 * it after each upload. clearPostData separately totals the cached log counts into sCacheCount. It
 * may delete the whole cache database once the persisted count reaches the cap, and passes a
 * seven-day cutoff to deletePostData when the total exceeds 2000.
 */
package com.meituan.android.common.statistics.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class ReportStrategyController {
    /**
     * 硬编码，最大可上报上限
     */
    private static final int MAX_UPLOAD_COUNT = 500000;

    /**
     * 清理旧增量数据
     * 超过7天，未上报成功的旧数据，均认为无效数据！
     */
    public static final int OLD_DATE_CNT_TO_CLEAR = 7;

    /**
     * 缓存打点数量阈值
     */
    public static final int LOG_CACHE_CNT_THRESHOLD = 2000;

    /**
     * 缓存上传数量, 用于判断是否允许上传
     */
    public static int sUploadCount;

    /***
     * 上一次的上报日期
     */
    public static String sLastReportDate;

    /**
     * 缓存打点数量
     */
    public static int sCacheCount;



    /***
     * 检查是否允许上报
     * 跨天时重置上报数量, 当日上报数量未达到上限时允许上报
     *
     * @return true if allow to report otherwise false
     */
    public static synchronized boolean checkIfAllowReport(Context context) {
        // Must run before the cross-day check: with sLastReportDate still null, the date
        // comparison would differ and a restart on the same day would wipe the saved count.
        initReportParamsWhenAppFirstStart(context);
        updateReportParamsWhenCrossDay(context);
        // Example: with 500000 uploads counted today, 500000 < 500000 is false, so reporting is
        // refused and the alert carries "500000".
        boolean result = sUploadCount < MAX_UPLOAD_COUNT;

        //严重: 50w 之外触发告警
        if (!result) {
            LxMonitorManager.getInstance().sendSDKException(
                    "report_not_allowed",
                    String.valueOf(sUploadCount)
            );
        }

        return result;
    }

    public static void clearPostData(Context context, ICacheHandler cacheHandler) {
        //统计异常时将缓存量置0
        try {
            // Reads the persisted count rather than sUploadCount, so it works even before
            // checkIfAllowReport has loaded any state.
            handleUploadExceed(context, cacheHandler);
            int cacheCount = 0;
            // Sums every value of the count map; an exception here or in any later step sets
            // sCacheCount to 0.
            Iterator<Integer> valuesIterator = cacheHandler.getCountDetail().values().iterator();
            while (valuesIterator.hasNext()) {
                cacheCount += valuesIterator.next();
            }
            sCacheCount = cacheCount;
            if (cacheCount > LOG_CACHE_CNT_THRESHOLD) {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The cutoff is exactly seven calendar days before now, e.g. noon on the 10th
                // gives noon on the 3rd.
                calendar.add(Calendar.DAY_OF_YEAR, -OLD_DATE_CNT_TO_CLEAR);
                cacheHandler.deletePostData(calendar.getTime().getTime());
            }
        } catch (Exception ex) {
            sCacheCount = 0;
        }
    }

    /**
     * 上报数量超过50W时 处理逻辑
     * 删除 mt-statistics-db-cache
     */
    private static void handleUploadExceed(Context context,ICacheHandler cacheHandler) {
        if (null == context || null == cacheHandler) {
            return;
        }

        int curUploadCount = getUploadCountFromCache(context);

        //使用本地缓存的上报数量
        if (curUploadCount < MAX_UPLOAD_COUNT) {
            return;
        }

        //DB超过100M时不删除
        long size = cacheHandler.getCacheDiskSize();
        // Only a database of at most 100 MiB (104857600 bytes) is deleted; a larger one is kept.
        if(size > 100 * 1024 * 1024){
            return;
        }

        boolean deleteFlag = false;
        String errMsg = null;
        try {
            // A false result or a thrown exception's text is still sent to the monitor, so failed
            // deletions are reported too.
            deleteFlag = SQLiteDatabase.deleteDatabase(context.getDatabasePath("mt-statistics-db-cache"));
        } catch (Exception e) {
            errMsg = e.toString();
        }


        //记录本地删除DB结果
        sendDeleteDbResult(deleteFlag, errMsg, curUploadCount, size);
    }

    /**
     * 增加已上报数量
     */
    public static synchronized void incUploadCount(Context context) {
        // The new value is persisted right away, so a restart on the same day resumes from it.
        ++sUploadCount;
        cacheUploadCount(context, sUploadCount);
    }

    /***
     * 每次启动app后初始化一次 lastReportDate 与上报数量
     *
     * @param context
     */
    private static synchronized void initReportParamsWhenAppFirstStart(Context context){
        //如果已经被初始化过了，则不再初始化
        if(sLastReportDate != null){
            return;
        }

        LogUtil.log("checkIfAllowReport init lastReportDate and uploadCount when app first start");

        //读取上次记录上报数量的时间戳
        long uploadCountTimestamp = getUploadCountTimestamp(context);
        // The stored timestamp becomes the date string later compared with today's, so the saved
        // count survives only if both fall on the same date.
        sLastReportDate = DateTimeUtils.stmToDate(uploadCountTimestamp);
        sUploadCount =  getUploadCountFromCache(context);
    }

    /**
     * 上报删除数据库的结果
     */
    private static void sendDeleteDbResult(boolean flag, String errMsg, int curUploadCount, long size) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_RESULT, flag);
            // org.json drops a key whose value is null, so "reason" appears only when deletion
            // threw.
            jsonObject.put(KEY_REASON, errMsg);
            jsonObject.put(KEY_UPLOAD_COUNT, curUploadCount);
            jsonObject.put(KEY_CACHE_DISK_SIZE, size);
        } catch (Exception e) {


        }
        LogUtil.log("handleUploadExceed:\n" + jsonObject);

        LxMonitorManager.getInstance().sendSDKException(
                "db_rebuild", jsonObject
        );
    }

    /***
     * 跨天时重置上报数量
     */
    private static synchronized void updateReportParamsWhenCrossDay(Context context){
        //本次时间相对上次上报日期发生了跨天
        long curTime = SntpUtil.currentTimeMillis();
        String reportDate = DateTimeUtils.stmToDate(curTime);
        LogUtil.log("checkIfAllowReport lastReportDate: " + sLastReportDate + ", today: " + reportDate + ", uploadCount: " + sUploadCount);
        // TextUtils.equals treats one null side as unequal, which forces a reset.
        if(!TextUtils.equals(reportDate, sLastReportDate)){
            LogUtil.log("checkIfAllowReport not same date, reset lastReportDate and uploadCount");
            sLastReportDate = reportDate;
            // The current time is stored, not midnight; the next start derives the same date
            // string from it.
            cacheUploadCountTimestamp(context, curTime);
            sUploadCount = 0;
            cacheUploadCount(context, sUploadCount);
        }
    }

    /***
     * 读取记录上报数量的时间戳
     */
    private static long getUploadCountTimestamp(Context context) {
        return SharedPreferencesHelper.getInstance(context).getLastSyncCountTime();
    }

    /***
     * 记录上报数量的时间戳
     */
    private static void cacheUploadCountTimestamp(Context context, long time) {
        SharedPreferencesHelper.getInstance(context).setLastSyncCountTime(time);
    }

    /***
     * 从缓存中获取上传数量
     */
    private static int getUploadCountFromCache(Context context) {
        return SharedPreferencesHelper.getInstance(context).getReportUploadCount();
    }

    /***
     * 把上传数量缓存到本地
     */
    public static void cacheUploadCount(Context context, int reportCount) {
        SharedPreferencesHelper.getInstance(context).setReportUploadCount(reportCount);
    }


    /***
     * 设置当前的上报数量
     */
    public static void setCurrentCount(int reportCount) {
        // Changes only the in-memory count; the stored value stays unless cacheUploadCount is also
        // called.
        sUploadCount = reportCount;
    }


    /**
     * 获取缓存量
     */
    public static int getCacheCount() {
        return sCacheCount;
    }

    /**
     * KEY_RESULT through KEY_CACHE_DISK_SIZE name the fields of the db_rebuild report built in
     * sendDeleteDbResult.
     */
    public static final String KEY_RESULT = "result";//数据库重建结果
    public static final String KEY_REASON = "reason";//数据库重建原因
    public static final String KEY_UPLOAD_COUNT = "upload_count";//缓存的上报总量
    public static final String KEY_CACHE_DISK_SIZE = "cache_disk_size";
    public static final String KEY_DISK_SIZE_BEFORE = "disk_size_before";
    public static final String KEY_DISK_SIZE_AFTER = "disk_size_after";
    public static final String KEY_LOG_CNT_DETAIL = "detail";
    public static final String KEY_GET_COUNT = "get_count";
}
