/*
 * Listens for the system's download-complete broadcast and turns each completed download into a
 * TrafficRecord carrying the download's URI and its received byte count. register must run after
 * Metrics has a context. It is synchronized and guarded by a flag, so the receiver is registered
 * at most once per process.
 */
package com.meituan.metrics.traffic.trace;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;

/** Counts each finished system download of the app as traffic of the "downloadManager" channel. */
public class DownloadReceiver extends BroadcastReceiver {
    private static volatile boolean registered;

    public static synchronized void register() {
        Context context = Metrics.getInstance().getContext();
        // Without a context nothing is registered and the flag stays false, so a later call can
        // try again.
        if (registered || context == null) {
            return;
        }
        context.registerReceiver(new DownloadReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or extra leaves id at -1, which ends handling just below.
        long id = intent == null ? -1 : intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (id < 0 || dm == null) {
            return;
        }
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(id));
        if (c == null) {
            return;
        }
        try {
            // Only the first row is read; an empty cursor records nothing.
            if (c.moveToFirst()) {
                TrafficRecord record = new TrafficRecord(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
                record.channel = "downloadManager";
                // A negative byte count is clamped to 0.
                record.rxBytes = Math.max(0, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                Metrics.getInstance().recordTraffic(record);
            }
        } finally {
            // The cursor is closed even if reading a column or recording throws.
            c.close();
        }
    }
}
