/*
 * Static helpers for camera output files and a few related checks. ensureDirectory creates a
 * folder or fails with IOException, and buildFilePath relies on it before joining a directory and
 * a file name; createUniqueName supplies random names for those paths. The other helpers compare
 * two values with null handling, read a feature switch and turn a File into a file-scheme Uri.
 */
package com.meituan.msi.api.component.camera;

import android.net.Uri;

import com.meituan.msi.util.FeatureSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CameraFileUtils {
    /**
     * Shared patch hook: when PatchProxy.isSupport accepts a method's arguments, that method
     * returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5668550924171652066L);
    }

    public static File ensureDirectory(File directory) throws IOException {
        Object[] objArr = {directory};
        ChangeQuickRedirect changeQuickRedirect = CameraFileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3823152)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3823152);
        } else if (directory.isDirectory() || directory.mkdirs()) {
            return directory;
        } else {
            throw new IOException("Couldn't create directory '" + directory + "'");
        }
    }

    public static String createUniqueName(String suffix) {
        Object[] objArr = {suffix};
        ChangeQuickRedirect changeQuickRedirect = CameraFileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15831476)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15831476);
        }
        // A random UUID's string form is 36 characters, so a suffix of ".jpg" yields a
        // 40-character name; a null suffix is appended as the text "null".
        return UUID.randomUUID().toString() + suffix;
    }

    public static String buildFilePath(File directory, String fileName) throws IOException {
        Object[] objArr = {directory, fileName};
        ChangeQuickRedirect changeQuickRedirect = CameraFileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12256482)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12256482);
        }
        // Called only for its side effect and exception: the returned File is ignored, and a
        // directory that cannot be created aborts before any path is built.
        ensureDirectory(directory);
        // For directory /data/cam and name a.jpg this gives /data/cam/a.jpg, using File's string
        // form of the directory.
        return directory + File.separator + fileName;
    }

    public static boolean equalsNullSafe(Object objA, Object objB) {
        Object[] objArr = {objA, objB};
        ChangeQuickRedirect changeQuickRedirect = CameraFileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15376947)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15376947)).booleanValue();
        }
        // Two nulls count as equal; a null first argument with a non-null second gives false, and
        // otherwise objA's equals decides.
        if (objA == null && objB == null) {
            return true;
        }
        return objA != null && objA.equals(objB);
    }

    public static boolean isZoomFixEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CameraFileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5625354)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5625354)).booleanValue();
        }
        return FeatureSwitch.isEnabled("1230200_88393341_camera_fix_setZoom");
    }

    public static Uri toUri(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = CameraFileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16532518)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16532518);
        }
        return Uri.fromFile(file);
    }
}
