/*
 * Keeps per-database failure state so that corrupt-database and disk-full errors are reported once
 * and the log batches involved can be filtered as repeats. The constructor reads a stored flag
 * telling whether an earlier run hit such an error. reportDbState then reports the snapshot saved
 * at that time next to a fresh one and deletes both stored entries. recordRepeatedLogs handles a
 * new failure: it saves a snapshot through saveDbStatus and puts each log's traceId into an LRU
 * cache. isRepeatedLog consults that cache, but only once dbInfoSaved has been set by a recorded
 * failure.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteFullException;
import android.support.annotation.NonNull;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * describe :记录数据库相关的信息，并过滤重复上报的日志。
 */
public class DatabaseErrorFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String dbName;
    public Context context;
    public CIPStorageCenter storage;
    public String experiencedExceptionKey;//是否经历过异常的标记，以及对应的key
    public String statusKey;//关于db相关的信息都组装在这个key里面
    public volatile boolean everExperienced;//启动时读取的是否经历过异常的标记，决定是否上报db信息
    public ExceptionReporter logger;//进行异常上报的类
    public volatile boolean dbInfoSaved;//放置db相关的异常信息是否已设置
    public Gson gson;
    public LruCache<String, String> recentLogs;//记录最近上报的日志特征信息
    public DatabaseErrorFilter(@NonNull final Context context, String dbName, int lruCount) {
        // When PatchProxy.isSupport is true, the call goes to accessDispatch and the normal body
        // is skipped; every method below follows this pattern.
        if (PatchProxy.isSupport(new Object[]{context, dbName, new Integer(lruCount)}, this, changeQuickRedirect, 2897892)) {
            PatchProxy.accessDispatch(new Object[]{context, dbName, new Integer(lruCount)}, this, changeQuickRedirect, 2897892);
        } else {
            this.context = context;
            this.dbName = dbName;
            // Both keys end with the database name so instances sharing one storage area keep
            // separate flags and snapshots, e.g. dbName "a.db" gives
            // "dbEverExperiencedExceptionKeya.db".
            experiencedExceptionKey = "dbEverExperiencedExceptionKey" + dbName;
            statusKey = "dbEverStatusKey" + dbName;
            gson = new Gson();
            storage = CIPStorageCenter.instance(context, "mtplatform_babel-database-status", 2);
            // Read only here, so a failure saved later in this run does not change it, and
            // reportDbState only reports failures stored before this instance was built.
            everExperienced = storage.getBoolean(experiencedExceptionKey, false);
            logger = new ExceptionReporter("RepeatLogFilter", 3, 5000L);
            // lruCount bounds how many trace ids are remembered; Android's LruCache rejects a size
            // of zero or less, so it must be positive.
            recentLogs = new LruCache<>(lruCount);
            dbInfoSaved = false;
        }
    }
    /**
     * 进行db信息的上报
     * 如果曾记录过db异常信息，则上报当时保存的db信息与当前的db信息，供对比
     */
    public void reportDbState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6506236)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6506236);
            return;
        }
        if (!everExperienced) {
           return;
        }
        // Cleared before the work so the report is attempted at most once per instance, even if
        // the code below throws.
        everExperienced = false;
        try {
            Type type = new TypeToken<Map<String, String>>(){}
                    .getType();

            String oldCacheState = storage.getString(statusKey, "");
            // The old map is the snapshot written by saveDbStatus at failure time; the new one is
            // taken now with transactionResult "true" and no errorType, for comparison.
            Map<String, String> oldDBState = gson.fromJson(oldCacheState, type);
            Map<String, String> newDBState = collectSuccessDbInfo();
            Map<String, Object> state = new HashMap<>();
            state.put("oldDBState", oldDBState);
            state.put("newDBState", newDBState);
            //只记数到通用频道
            BabelLogger.report(new Log.Builder("reportDBState").tag("BabelRepeatReportFilter").optional(state).generalChannelStatus(true).build());
            //一次性上报后清除标记
            storage.remove(experiencedExceptionKey);
            storage.remove(statusKey);
        } catch (Exception e) {
            // Any failure while reporting goes to logger instead of propagating to the caller.
            logger.report(e);
        }
    }
    /**
     * 收集db相关的信息
     * @param trasactionCommit 是否提交成功
     * @param e 上报数据库异常时记录的异常信息
     * @return Map<String, String> 将属性以map形式存储
     */
    public final Map<String, String> buildDbInfo(boolean trasactionCommit, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{new Byte(trasactionCommit ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, 3843800)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{new Byte(trasactionCommit ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, 3843800);
        }
        Map<String, String> dbstate = new HashMap<>();

        // Only errorType depends on e; when e is null, as from collectSuccessDbInfo, that entry is
        // left out.
        if (e != null) {
            String errorType = e.getClass().getName();
            dbstate.put("errorType", errorType);
        }

        dbstate.put("time", String.valueOf(System.currentTimeMillis()));
        dbstate.put("dbName", dbName);
        dbstate.put("transactionResult", String.valueOf(trasactionCommit));
        dbstate.put("currentProcessName", ProcessUtils.getCurrentProcessName(context));

        //获取data/data/xxx.db文件的相关信息
        File db = new File(context.getDatabasePath(dbName).getPath());
        dbstate.put("exists", db.exists() ? "1" : "0");

        if (db.exists()) {
            dbstate.put("fileSize", String.valueOf(db.length()));
            dbstate.put("lastModified", String.valueOf(db.lastModified()));
            StringBuilder permission = new StringBuilder();
            // Built in ls style, e.g. a readable, writable, non-executable file gives "rw-".
            permission.append(db.canRead() ? "r" : "-")
                    .append(db.canWrite() ? "w" : "-")
                    .append(db.canExecute() ? "x" : "-");
            dbstate.put("permissions", permission.toString());
        }
        return dbstate;
    }
    /**
     * 记录重复的日志特征信息和db相关的信息
     * @param trasactionCommit 是否提交成功
     * @param e 上报数据库异常时记录的异常信息
     * @param infos 要记录的日志特征
     */
    public void recordRepeatedLogs(Throwable e, LinkedList<Log> infos, boolean trasactionCommit) {
        if (PatchProxy.isSupport(new Object[]{e, infos, new Byte(trasactionCommit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6854137)) {
            PatchProxy.accessDispatch(new Object[]{e, infos, new Byte(trasactionCommit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6854137);
            return;
        }
        // Only corruption and disk-full errors are tracked; any other throwable returns without
        // touching storage or the cache.
        if (!isDbFailure(e)) {
            return;
        }

        try {
            // saveDbStatus sets dbInfoSaved, which switches on isRepeatedLog for the trace ids
            // cached below.
            saveDbStatus(trasactionCommit, e);

            for (Log info : infos) {
                //这里将每条日志的traceId进行记录，以便后续过滤相同的日志
                if (info.innerProperty != null && info.innerProperty.traceId != null) {
                    recentLogs.put(info.innerProperty.traceId, "RepeatLogFilter");
                }
            }
        } catch (Exception ex) {
            logger.report(ex);
        }
    }

    public final String toJson(Map<String, String> dbState) {
        if (PatchProxy.isSupport(new Object[]{dbState}, this, changeQuickRedirect, 12492678)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dbState}, this, changeQuickRedirect, 12492678);
        }
        // Stays null if Gson throws, and saveDbStatus then writes no snapshot.
        String json = null;
        try {
            json = gson.toJson(dbState);
        } catch (Exception e) {
            logger.report(e);
        }
        return json;
    }
    /**
     * 如果最近一次没有上报过异常信息，就保存此次的异常特征信息
     * 每个实例只会尝试记录第一次遇到的异常
     */
    public final void saveDbStatus(boolean trasactionCommit, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{new Byte(trasactionCommit ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, 14240718)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(trasactionCommit ? (byte) 1 : (byte) 0), e}, this, changeQuickRedirect, 14240718);
            return;
        }
        if (dbInfoSaved) {
            return;
        }
        // Set before the storage check, so even when an older snapshot is kept, later calls return
        // early and isRepeatedLog stays enabled.
        dbInfoSaved = true;
        // A flag still in storage means an earlier snapshot has not been reported yet; it is kept
        // rather than overwritten.
        if (storage.getBoolean(experiencedExceptionKey, false)) {
            return;
        }
        //最近没有上报过异常，就保存此次的特征信息
        storage.setBoolean(experiencedExceptionKey, true);
        Map<String, String> exceptionDbInfo = buildDbInfo(trasactionCommit, e);
        String json = toJson(exceptionDbInfo);
        if (json != null) {
            storage.setString(statusKey, json);
        }
    }
    /**
     * 检测是否是数据库相关的问题
     * @param e 异常信息
     * @return 是否为数据库损坏或空间已满的异常
     */
    public final boolean isDbFailure(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 10845276)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 10845276);
        }
        // A null e fails both instanceof checks, so null counts as no database failure.
        return  e instanceof SQLiteDatabaseCorruptException
                || e instanceof SQLiteFullException;
    }
    /**
     * 返回一次成功结果
     * @return Map<String, String>
     */
    public final Map<String, String> collectSuccessDbInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 415225)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 415225);
        }
        // Snapshot with transactionResult "true" and no errorType entry.
        return buildDbInfo(true, null);
    }
    /**
     * 判断该次日志是否为需要过滤的重复日志
     * @param traceId 唯一日志id
     * @return boolean true:需要过滤掉false:不需要
     */
    public boolean isRepeatedLog(String traceId) {
        if (PatchProxy.isSupport(new Object[]{traceId}, this, changeQuickRedirect, 2241117)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{traceId}, this, changeQuickRedirect, 2241117);
        }
        //未开启db异常信息的保存则不需要执行后面流程，直接返回false
        if (!dbInfoSaved) {
            return false;
        }
        // True while the traceId stored by recordRepeatedLogs has not been evicted; LruCache.get
        // also marks the entry as recently used.
        return recentLogs.get(traceId) != null;
    }
}
