/*
 * Adapts the device utilities' file check to a FileFilter, so directory listings keep only files
 * that pass it.
 */
package com.meituan.android.common.fingerprint.utils;

import java.io.File;
import java.io.FileFilter;

public final class ValidFileFilter implements FileFilter {
    public static final ValidFileFilter INSTANCE = new ValidFileFilter();

    public static FileFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean accept(File pathname) {
        return DeviceUtils.isValidFile(pathname);
    }
}
