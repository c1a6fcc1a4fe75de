/*
 * Stores statistics events in one SQLite table named event, as the disk cache behind
 * ICacheHandler. writeEvent inserts a row and stamps the event with its row id. getEvent reads
 * rows back in priority order. removeEvent and removeEventById delete rows by id, and
 * deletePostData deletes them by timestamp. Reads, writes and deletes synchronize on the single
 * instance from getInstance, and a failed one closes the connection and clears mEventTableExist so
 * the next call reopens it and re-runs createTable. Outcomes are counted through
 * SharedPreferencesHelper and reported through LxMonitorManager.
 */
package com.meituan.android.common.statistics.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责品类日志的磁盘缓存
 */
public class DBCacheHandler extends SQLiteOpenHelper implements ICacheHandler {

    /**
     * When this is set and PatchProxy.isSupport accepts a method's id, each method below hands its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the same value as the literal version 7 passed to the constructor and the threshold
     * checked in onUpgrade.
     */
    public static final int SCHEMA_VERSION = 7;

    /**
     * Created lazily by getInstance and kept for the life of the process, holding the Context of
     * the first caller.
     */
    @SuppressLint("StaticFieldLeak")
    public static DBCacheHandler sDBCacheHandler;
    /**
     * Used to locate the database file and to obtain the SharedPreferencesHelper that collects
     * operation counters.
     */
    public Context mContext;
    /**
     * Set once createTable has run its CREATE statement so later calls skip it. Cleared when the
     * table is dropped, when the file is deleted, or when the connection is closed after an error,
     * so that the next createTable runs again.
     */
    public boolean mEventTableExist;

    /**
     * Class-level synchronization makes only the first call build the instance; the Context passed
     * on later calls is ignored.
     */
    public static synchronized DBCacheHandler getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12890599)) {
            return (DBCacheHandler) PatchProxy.accessDispatch(args, null, redirect, 12890599);
        }
        if (sDBCacheHandler == null) {
            sDBCacheHandler = new DBCacheHandler(context);
        }
        return sDBCacheHandler;
    }

    /**
     * Names the file mt-statistics-db-cache at version 7 and passes LXDBErrorHandler as the error
     * handler. SQLiteOpenHelper opens the file only on the first getWritableDatabase call.
     */
    public DBCacheHandler(Context context) {
        super(context, "mt-statistics-db-cache", (SQLiteDatabase.CursorFactory) null, 7, new LXDBErrorHandler());
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16001623)) {
            PatchProxy.accessDispatch(args, this, redirect, 16001623);
            return;
        }
        this.mContext = context;
    }

    /**
     * Deletes every row whose ctm is at or before maxCtm, so maxCtm 1700 runs DELETE FROM event
     * WHERE ctm <= 1700. A zero or negative maxCtm does nothing, and unlike the other writes this
     * one records no counters.
     */
    @Override
    public void deletePostData(long maxCtm) {
        Object[] args = {new Long(maxCtm)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5328015)) {
            PatchProxy.accessDispatch(args, this, redirect, 5328015);
        } else if (maxCtm > 0) {
            String sql = "DELETE FROM event WHERE ctm <= " + maxCtm;
            LogUtil.log("start delete post data: " + sql);
            synchronized (this) {
                SQLiteDatabase database = null;
                try {
                    database = getWritableDatabase();
                    database.execSQL(sql);
                } catch (Exception e) {
                    tryHandleSQLiteException(database, e);
                }
            }
        }
    }

    /**
     * SQLiteOpenHelper calls this only for a new file; createTable still skips the CREATE if
     * mEventTableExist is already true.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Object[] args = {database};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3616421)) {
            PatchProxy.accessDispatch(args, this, redirect, 3616421);
            return;
        }
        createTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Object[] args = {database, new Integer(oldVersion), new Integer(newVersion)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7540325)) {
            PatchProxy.accessDispatch(args, this, redirect, 7540325);
            return;
        }
        LogUtil.log("start update db from " + oldVersion + " to " + newVersion);
        // Any older schema is discarded: the table is dropped and recreated, so cached rows are
        // lost. A failure is reported but not rethrown, so the open still completes.
        if (oldVersion < 7) {
            try {
                LogUtil.log("onUpgrade oldVersion < 7");
                recreateTable(database);
            } catch (Exception e) {
                LxMonitorManager.getInstance().sendSDKException("db_upgrade", e.toString());
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Object[] args = {database, new Integer(oldVersion), new Integer(newVersion)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2816295)) {
            PatchProxy.accessDispatch(args, this, redirect, 2816295);
            return;
        }
        LogUtil.log("start downgrade database from version " + oldVersion + " to " + newVersion);
        // Every downgrade drops and recreates the table, which discards all cached rows.
        try {
            recreateTable(database);
        } catch (Exception e) {
            LxMonitorManager.getInstance().sendSDKException("db_downgrade", e.toString());
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase database) {
        Object[] args = {database};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12507440)) {
            PatchProxy.accessDispatch(args, this, redirect, 12507440);
            return;
        }
        // Turning off write-ahead logging makes SQLite use a rollback journal; getCacheDiskSize
        // still adds any -wal and -shm files it finds.
        super.onConfigure(database);
        if (database != null) {
            database.disableWriteAheadLogging();
        }
    }

    @Override
    public void writeEvent(ICacheHandler.Event event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9785178)) {
            PatchProxy.accessDispatch(args, this, redirect, 9785178);
            return;
        }
        LogUtil.log("start to write event");
        boolean success = false;
        // A null event, an empty category, or a missing environment or evs is rejected before any
        // database work and without touching the counters.
        if (event == null || TextUtils.isEmpty(event.getCategory()) || event.getEnvironment() == null || event.getEvs() == null) {
            LxMonitorManager.getInstance().sendSDKException("db_insert", "event invalid: " + event);
            return;
        }
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            contentValues.put("channel", event.getCategory());
            contentValues.put("environment", event.getEnvironment().toString());
            contentValues.put("evs", event.getEvs().toString());
            contentValues.put("level", Integer.valueOf(event.getLevel()));
            // The stored ctm prefers the stm field inside evs. optLong yields 0 when stm is
            // absent, so with no stm and a getCtm of 1500 the row stores 1500.
            long optLong = event.getEvs().optLong("stm");
            if (optLong <= 0) {
                optLong = event.getCtm();
            }
            contentValues.put("ctm", Long.valueOf(optLong));
        } catch (Throwable e) {
            LxMonitorManager.getInstance().sendSDKException("db_insert", e.toString());
            return;
        }
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(this.mContext);
        synchronized (this) {
            SQLiteDatabase database = null;
            try {
                database = getWritableDatabase();
                // Called on every write because an earlier error may have closed the connection
                // and cleared mEventTableExist; while the flag is set this only logs.
                createTable(database);
                long rowId = database.insertOrThrow("event", (String) null, contentValues);
                // The row id is written back into the event so that removeEvent can later delete
                // the row by autokey.
                event.setId(rowId);
                if (rowId == -1) {
                    LxMonitorManager.getInstance().sendSDKException("db_insert", "insert id == -1");
                } else {
                    success = true;
                }
                LogUtil.log("write event end with id=" + rowId);
            } catch (Throwable e) {
                tryHandleSQLiteException(database, e);
                LxMonitorManager.getInstance().sendSDKException("db_insert", e.toString());
            }
            // Both outcomes update the counters inside the lock, because an exception from the
            // insert is caught just above.
            instance.updateDbOpStatus(success ? 4 : 8);
            instance.uploadStatIncrease(success ? "db_insert_success_count" : "db_insert_failed_count", 1);
        }
    }

    /**
     * Deletes the rows of the given events using the ids that writeEvent set; the result and the
     * counters come from removeEventById.
     */
    @Override
    public boolean removeEvent(List<ICacheHandler.Event> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10817785)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 10817785)).booleanValue();
        }
        LogUtil.log("start to remove event list");
        return removeEventById(getIdsFromEvents(list));
    }

    /**
     * Adds the sizes of the database file and of any -wal and -shm companions, and returns -1 if
     * reading them throws. File.length reports 0 for a missing main file.
     */
    @Override
    public long getCacheDiskSize() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 607137)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, redirect, 607137)).longValue();
        }
        synchronized (this) {
            long size = -1;
            try {
                String absolutePath = this.mContext.getDatabasePath("mt-statistics-db-cache").getAbsolutePath();
                File file = new File(absolutePath);
                long length = file.length() + 0;
                File walFile = new File(absolutePath + "-wal");
                long withWal = length + (walFile.exists() ? walFile.length() : 0);
                File shmFile = new File(absolutePath + "-shm");
                size = withWal + (shmFile.exists() ? shmFile.length() : 0);
            } catch (Exception ignored) {
            }
            return size;
        }
    }

    /**
     * where and whereArgs become the query's selection and maxCount becomes its LIMIT.
     */
    @Override
    public List<ICacheHandler.Event> getEvent(String where, String[] whereArgs, int maxCount) {
        Object[] args = {where, whereArgs, new Integer(maxCount)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5232725)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, 5232725);
        }
        if (LogUtil.isLogEnabled()) {
            LogUtil.log("start to query event list: where=" + where + ", whereArg=" + Arrays.toString(whereArgs) + ", maxCount=" + maxCount);
        }
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(this.mContext);
        synchronized (this) {
            List<ICacheHandler.Event> linkedList = new LinkedList<>();
            // only cleared once the failure has been reported
            boolean success = true;
            try {
                SQLiteDatabase writableDatabase = getWritableDatabase();
                // Rows come back by level ascending, then with rows whose ctm in milliseconds
                // falls on today's local date ahead of older ones, then by autokey in insertion
                // order. Example: with two level-0 rows, autokey 3 from yesterday and autokey 5
                // from today, row 5 is returned first.
                try (Cursor query = writableDatabase.query("event", (String[]) null, where, whereArgs, (String) null, (String) null, "level ASC, CASE WHEN date('now','localtime') = date(CAST(ctm/1000 AS INTEGER),'unixepoch','localtime') THEN 1 ELSE 0 END DESC, autokey ASC", String.valueOf(maxCount))) {
                    // Returning here still runs the finally block with success true, so an empty
                    // result counts as a successful query of zero rows. The result log further
                    // down is skipped.
                    if (query == null || query.getCount() == 0) {
                        return linkedList;
                    }
                    query.moveToFirst();
                    do {
                        // Columns are read by position in table order: autokey, channel,
                        // environment, evs, level, ctm; pfcount is not read. Null text becomes
                        // null, a null level or ctm becomes -1, and a null autokey becomes id 0.
                        ICacheHandler.Event event = new ICacheHandler.Event(query.isNull(1) ? null : query.getString(1), query.isNull(2) ? null : query.getString(2), query.isNull(3) ? null : query.getString(3), query.isNull(4) ? -1 : query.getInt(4), query.isNull(5) ? -1 : query.getLong(5));
                        event.setId(query.isNull(0) ? 0 : query.getLong(0));
                        linkedList.add(event);
                    } while (query.moveToNext());
                }
            } catch (Throwable e) {
                try {
                    // getWritableDatabase can itself throw here, so the recovery attempt is
                    // wrapped to keep the original error as the one reported.
                    tryHandleSQLiteException(getWritableDatabase(), e);
                } catch (Throwable ignored) {
                }
                LxMonitorManager.getInstance().sendSDKException("db_query", e.toString());
                success = false;
            } finally {
                if (success) {
                    instance.uploadStatIncrease("db_query_data_count", linkedList.size());
                    instance.uploadStatIncrease("db_query_success_count", 1);
                    instance.updateDbOpStatus(1);
                } else {
                    instance.uploadStatIncrease("db_query_failed_count", 1);
                    instance.updateDbOpStatus(2);
                }
            }
            if (LogUtil.isLogEnabled()) {
                LogUtil.log("query event list with result: " + getIdsFromEvents(linkedList));
            }
            return linkedList;
        }
    }

    /**
     * Closes the given connection and deletes the database file with
     * SQLiteDatabase.deleteDatabase. It then creates a fresh file and table through a separate
     * connection, which is closed at the end. The outcome, with a reason on failure, is always
     * sent as a db_rebuild report.
     */
    public synchronized void rebuildDB(SQLiteDatabase database) {
        Object[] args = {database};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9103884)) {
            PatchProxy.accessDispatch(args, this, redirect, 9103884);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        SQLiteDatabase newDatabase = null;
        try {
            if (database != null && database.isOpen()) {
                LogUtil.log("close old db SQLiteDatabase@" + database.hashCode() + " before delete db file");
                database.close();
            }
            File databasePath = this.mContext.getDatabasePath(getDatabaseName());
            if (SQLiteDatabase.deleteDatabase(databasePath)) {
                // The old table went with the file, so the flag must be cleared or createTable
                // below would skip the new file.
                this.mEventTableExist = false;
                newDatabase = SQLiteDatabase.openOrCreateDatabase(databasePath, (SQLiteDatabase.CursorFactory) null);
                if (newDatabase != null) {
                    createTable(newDatabase);
                    jSONObject.put("result", true);
                } else {
                    jSONObject.put("result", false);
                    jSONObject.put("reason", "create new db failed");
                }
            } else {
                jSONObject.put("result", false);
                jSONObject.put("reason", "delete db failed");
            }
        } catch (Exception e) {
            try {
                jSONObject.put("result", false);
                jSONObject.put("reason", "exception:" + e);
            } catch (Exception ignored) {
            }
        } finally {
            if (newDatabase != null) {
                newDatabase.close();
            }
        }
        LxMonitorManager.getInstance().sendSDKException("db_rebuild", jSONObject);
    }

    private void createTable(SQLiteDatabase database) {
        Object[] args = {database};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9682641)) {
            PatchProxy.accessDispatch(args, this, redirect, 9682641);
        } else if (this.mEventTableExist) {
            LogUtil.log("event table exist, create abort");
        } else {
            // A failure is swallowed and leaves mEventTableExist false, so the next caller tries
            // the CREATE again.
            try {
                String sql = "CREATE TABLE IF NOT EXISTS event(autokey INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT, environment TEXT, evs TEXT, level INTEGER, ctm INTEGER, pfcount INTEGER);";
                LogUtil.log("start create table: " + sql);
                database.execSQL(sql);
                this.mEventTableExist = true;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean removeEventById(List<Long> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14753543)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 14753543)).booleanValue();
        }
        if (LogUtil.isLogEnabled()) {
            LogUtil.log("start to remove event list by ids: " + list);
        }
        // A null or empty list returns false without opening the database or updating any counter.
        if (list == null || list.isEmpty()) {
            return false;
        }
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(this.mContext);
        synchronized (this) {
            SQLiteDatabase database = null;
            try {
                database = getWritableDatabase();
                // The ids are joined into one IN list, so ids 3 and 5 give DELETE FROM event WHERE
                // autokey IN (3,5).
                String sql = "DELETE FROM event WHERE autokey IN (" + TextUtils.join(",", list) + ")";
                LogUtil.log("start remove events with " + sql);
                database.execSQL(sql);
            } catch (Throwable e) {
                try {
                    tryHandleSQLiteException(database, e);
                    LxMonitorManager.getInstance().sendSDKException("db_delete", e.toString());
                } finally {
                    // The finally block keeps the failure counters updated even if reporting the
                    // exception throws.
                    instance.updateDbOpStatus(32);
                    instance.uploadStatIncrease("db_delete_failed_count", 1);
                    instance.uploadStatIncrease("db_delete_failed_data_count", list.size());
                }
                return false;
            }
            instance.updateDbOpStatus(16);
            // The data counters add the size of the requested list, not the number of rows the
            // statement removed, so ids that no longer exist are counted too.
            instance.uploadStatIncrease("db_delete_success_count", 1);
            instance.uploadStatIncrease("db_delete_success_data_count", list.size());
            return true;
        }
    }

    /**
     * Drops the event table and clears mEventTableExist before calling createTable, so the CREATE
     * is not skipped. Used by onUpgrade and onDowngrade.
     */
    private void recreateTable(SQLiteDatabase database) {
        Object[] args = {database};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6699380)) {
            PatchProxy.accessDispatch(args, this, redirect, 6699380);
            return;
        }
        database.execSQL("DROP TABLE IF EXISTS event");
        this.mEventTableExist = false;
        createTable(database);
    }

    /**
     * Closes the connection after a failed operation and clears mEventTableExist. The next
     * getWritableDatabase then opens a new connection, and the next write re-runs createTable.
     * Does nothing when either argument is null, as when getWritableDatabase itself threw.
     */
    private void tryHandleSQLiteException(SQLiteDatabase database, Throwable throwable) {
        Object[] args = {database, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8366389)) {
            PatchProxy.accessDispatch(args, this, redirect, 8366389);
        } else if (database != null && throwable != null) {
            try {
                database.close();
                this.mEventTableExist = false;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    @NonNull
    public Map<String, Integer> getCountDetail() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, 12189324)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, redirect, 12189324);
        }
        // Groups rows by age in whole local days: the julianday difference between today's date
        // and the local date of ctm, which is first divided by 1000 to get seconds. The age is 0
        // when that difference is null. Three rows from today and two from yesterday give key "0"
        // mapped to 3 and key "1" mapped to 2.
        String sql = "select coalesce(cast((julianday(date('now','localtime'), 'localtime') - julianday(date(ctm/1000, 'unixepoch', 'localtime'), 'localtime')) as integer), 0) as day, count(1) as cnt from event group by 1 ";
        LogUtil.log("start getCountDetail with sql " + sql);
        Map<String, Integer> hashMap = new HashMap<>();
        synchronized (this) {
            try (Cursor rawQuery = getWritableDatabase().rawQuery(sql, (String[]) null)) {
                if (rawQuery != null && rawQuery.getCount() != 0) {
                    rawQuery.moveToFirst();
                    do {
                        // Rows with a null day or a null count are skipped rather than stored.
                        if (!rawQuery.isNull(0) && !rawQuery.isNull(1)) {
                            hashMap.put(String.valueOf(rawQuery.getInt(0)), Integer.valueOf(rawQuery.getInt(1)));
                        }
                    } while (rawQuery.moveToNext());
                }
            } catch (Throwable e) {
                // On failure the map built so far, possibly empty, is returned instead of an
                // exception.
                try {
                    tryHandleSQLiteException(getWritableDatabase(), e);
                } catch (Throwable ignored) {
                }
            }
            return hashMap;
        }
    }

    /**
     * Returns the immutable Collections.emptyList for null or empty input. Otherwise it returns
     * the ids of the non-null events in list order, and removeEventById returns false if the list
     * is empty.
     */
    @NonNull
    private static List<Long> getIdsFromEvents(@Nullable List<ICacheHandler.Event> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object) null, redirect, 1019955)) {
            return (List) PatchProxy.accessDispatch(args, (Object) null, redirect, 1019955);
        }
        int size = list == null ? 0 : list.size();
        if (size == 0) {
            return Collections.emptyList();
        }
        List<Long> ids = new ArrayList<>(size);
        for (ICacheHandler.Event event : list) {
            if (event != null) {
                ids.add(Long.valueOf(event.getId()));
            }
        }
        return ids;
    }
}
