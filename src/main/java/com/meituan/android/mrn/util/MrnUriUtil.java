/*
 * Checks whether a file URI points inside the bundle root and opens such paths as DioFile.
 */
package com.meituan.android.mrn.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.dio.easy.DioFile;

import java.io.File;

/**
 * File URIs that point into the stored MRN bundles (files/mrn_bundles): a bundle's own images, read as bundle files.
 */
public class MrnUriUtil {

    /** Whether the URI is a file of a stored bundle that exists. */
    public static boolean canResolve(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getPath())) {
            return false;
        }
        MRNBundleManager manager = MRNBundleManager.instance;
        if (manager == null) {
            return false;
        }
        String root = manager.rootDir.getAbsolutePath() + File.separator;
        // The root ends with a separator, so a sibling such as mrn_bundles2 does not match. The
        // path is normalized first, so ".." segments that leave the root fail. Existence is tested
        // only after the prefix check passes.
        return new File(uri.getPath()).toURI().normalize().getPath().startsWith(root) && resolve(uri).exists();
    }

    /** The bundle file the URI names. */
    public static DioFile resolve(Uri uri) {
        return new DioFile(uri.getPath());
    }
}
