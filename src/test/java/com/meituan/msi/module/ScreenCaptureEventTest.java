/*
 * Checks that the screenshot module tells a page about a new screenshot only once. A fake media
 * store always returns one freshly added screenshot row, and the test signals a change on the
 * external images URI twice. The first change must produce an onUserCaptureScreen message naming
 * the file; the second, which sees the same row, must not add another. Read permissions for both
 * older and newer Android versions are granted first, so the media store query is allowed.
 */
package com.meituan.msi.module;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The screenshot event module of a page's portal: a new screenshot in the media store is told to the page once. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureEventTest {

    /** The device's media store, holding one screenshot just taken. */
    public static class MediaStoreWithAScreenshot extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are MediaStore's image columns: file path, bucket, display name, MIME
            // type and the two timestamps.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "bucket_display_name", "_display_name", "mime_type",
                    "date_modified", "date_added"});
            // MediaStore dates are in seconds. They are set to now on every query, so the row
            // always looks just taken.
            long now = System.currentTimeMillis() / 1000;
            cursor.addRow(new Object[] {"/sdcard/Pictures/Screenshots/Screenshot_1.png", "Screenshots", "Screenshot_1.png",
                    "image/png", now, now});
            // The query arguments are ignored: every query, whatever its filter or sort order,
            // sees this same single row.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pageHearsTheNewScreenshotOnce() throws Exception {
        BridgeCalls.startApp();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Registers the fake under the media store authority, so content resolver calls to
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaStoreWithAScreenshot.class, MediaStore.AUTHORITY);
        final List<String> events = new CopyOnWriteArrayList<>();
        new ApiPortal.Builder().setEventDispatcher(new MsiEventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
                if ("onUserCaptureScreen".equals(name)) {
                    events.add(message);
                }
            }
        }).build();
        // Tells observers of the external images URI that it changed, as a newly saved screenshot
        // would.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The same file seen again is not told twice.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // A fixed wait of 15 rounds, about 300 ms, with no early exit, so a second message has
        // time to appear if one is sent.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.size() == 1 && events.get(0).contains("Screenshot_1.png"));
    }
}
