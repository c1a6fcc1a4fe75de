/*
 * Two stateless storage helpers used around image downloads. One reports whether shared external
 * storage is mounted for reading and writing. The other broadcasts a media scanner request so that
 * a saved file shows up in media browsers.
 */
package com.meituan.epassport.manage.utils.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class MediaScanUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-514334344130510938L);
    }

    public static boolean isExternalStorageMounted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8236378)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8236378);
        }
        // Only MEDIA_MOUNTED counts; read-only mounts and removed or unmounted states return
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void scanFile(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, 11961714)) {
            PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, 11961714);
        } else {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // path must be non-null, since new File(null) throws NullPointerException.
            scanIntent.setData(Uri.fromFile(new File(path)));
            context.sendBroadcast(scanIntent);
        }
    }
}
