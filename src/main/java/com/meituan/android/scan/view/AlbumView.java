/*
 * An image view that opens the system image picker when tapped. The host activity must forward
 * onActivityResult to handleActivityResult, which turns the picked URI into a file path. The
 * listener then gets either the path or a failure message. The path comes straight from a file
 * URI, or from the media store's DATA column for content URIs.
 */
package com.meituan.android.scan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** The album entry of the scan screen: picks an image and hands back its file path for decoding. */
public class AlbumView extends ImageView implements View.OnClickListener {
    /**
     * Request code used for the picker; handleActivityResult acts only on results carrying it.
     */
    public static final int REQUEST_ALBUM = 0x5ca1;

    public interface AlbumResultCallback {
        void onAlbumResult(String path);

        void onFail(String errorMsg);
    }

    public AlbumResultCallback resultListener;

    public AlbumView(Context context) {
        this(context, null);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setResultListener(AlbumResultCallback listener) {
        resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only an Activity can start for a result, so a tap in any other context does nothing.
        if (getContext() instanceof Activity) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            ((Activity) getContext()).startActivityForResult(pick, REQUEST_ALBUM);
        }
    }

    /** Takes the picker's answer; other requests are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener the result is dropped, even for the album request.
        if (requestCode != REQUEST_ALBUM || resultListener == null) {
            return;
        }
        // A cancelled pick, a missing intent or a missing URI all report the same failure.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            resultListener.onFail("no image picked");
            return;
        }
        String path = pathOf(data.getData());
        if (path == null) {
            resultListener.onFail("image not readable");
        } else {
            resultListener.onAlbumResult(path);
        }
    }

    /**
     * Returns null when no path can be found: an empty cursor, a null cursor, or a query that
     * throws.
     */
    public String pathOf(Uri uri) {
        // A file URI already holds the path, so the content resolver is not queried.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            // Reads the DATA column of the first row; the cursor is closed in the finally block on
            // every path.
            c = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
