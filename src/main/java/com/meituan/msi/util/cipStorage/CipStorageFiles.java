/*
 * Resolves File locations for a file name in the "mtplatform_msi" channel of CIPStorageCenter,
 * each method choosing a different kind: internal files, external storage, internal cache and the
 * default config. The methods share no state and only delegate.
 */
package com.meituan.msi.util.cipStorage;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

import java.io.File;

/**
 * Desc: CIPStorageCenter文件管理类
 */
public class CipStorageFiles {
    public static File getFilePath(Context context, String fileName) {
        return CIPStorageCenter.requestFilePath(context, "mtplatform_msi", fileName, CIPStorageConfig.INTERNAL_FILE);
    }

    public static File getExternalFilePath(Context context, String fileName) {
        // Unlike the others, this call takes the file name before the channel name.
        return CIPStorageCenter.requestExternalFilePath(context, fileName, "mtplatform_msi");
    }

    public static File getSecondaryFilePath(Context context, String fileName) {
        return CIPStorageCenter.requestFilePath(context, "mtplatform_msi", fileName, CIPStorageConfig.INTERNAL_CACHE);
    }

    public static File getTertiaryFilePath(Context context, String fileName) {
        return CIPStorageCenter.requestFilePath(context, "mtplatform_msi", fileName, CIPStorageConfig.DEFAULT);
    }
}
