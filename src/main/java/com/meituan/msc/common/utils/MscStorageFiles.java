package com.meituan.msc.common.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

/**
 * Every path here resolves under the "mtplatform_msc" storage name; only getFileInDir lets the
 * caller choose the directory name.
 */
public class MscStorageFiles {
    public static File getInternalFile(Context context, String sourceDir) {
        return DirectoryUtils.ensureDirectory(
                CIPStorageCenter.requestFilePath(context, "mtplatform_msc", sourceDir, CIPStorageConfig.INTERNAL_FILE));
    }

    /**
     * 获取外部文件存储中对应的File对象。
     */
    public static File getExternalFile(Context context, String sourceDir) {
        // Argument order differs from the internal variant: sourceDir comes before the
        // "mtplatform_msc" name here.
        return DirectoryUtils.ensureDirectory(
                CIPStorageCenter.requestExternalFilePath(context, sourceDir, "mtplatform_msc"));
    }

    /**
     * 以 mtplatform_msc 为目录调用{@link #getFileInDir(Context context, String subDir, String dirName)}
     */
    public static File getDefaultFile(Context context, String sourceDir) {
        return getFileInDir(context, sourceDir, "mtplatform_msc");
    }

    /**
     * 在目录下某个子目录的文件
     */
    public static File getFileInDir(Context context, String subDir, String dirName) {
        // Unlike getInternalFile, this passes CIPStorageConfig.DEFAULT rather than CIPStorageConfig.INTERNAL_FILE, so the two can resolve to
        // different locations for the same names.
        return DirectoryUtils.ensureDirectory(
                CIPStorageCenter.requestFilePath(context, dirName, subDir, CIPStorageConfig.DEFAULT));
    }

    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, "mtplatform_msc");
    }
}
