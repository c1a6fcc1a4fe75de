/*
 * Shared file filter whose accept result is exactly what PackageAttachmentUtils.matches returns
 * for the file.
 */
package com.meituan.msc.modules.update.packageattachment;

import java.io.File;

public final class ModuleFileFilter implements PackageAttachment.FileFilter {
    /**
     * INSTANCE is set when the class initializes, so it is never null here despite being declared
     * below.
     */
    public static PackageAttachment.FileFilter getInstance() {
        return INSTANCE;
    }

    public static final ModuleFileFilter INSTANCE = new ModuleFileFilter();

    @Override
    public boolean accept(File file) {
        return PackageAttachmentUtils.matches(file);
    }
}
