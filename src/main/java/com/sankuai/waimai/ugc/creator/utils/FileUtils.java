/*
 * Resolves a path inside the external storage area named "wm_ugc_creator", obtained from
 * CIPStorageCenter with the application context. When asked, it also creates the file empty along
 * with any missing parent directories. Any exception during lookup or creation makes the method
 * return null instead of throwing.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7546376897060700994L);
    }

    @Nullable
    public static File getExternalFile(String relativeFilePath, boolean needCreate) {
        if (PatchProxy.isSupport(new Object[]{relativeFilePath, needCreate ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 14544791)) {
            return (File) PatchProxy.accessDispatch(new Object[]{relativeFilePath, needCreate ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, 14544791);
        }
        try {
            final File file = CIPStorageCenter.requestExternalFilePath(AppContextHolder.getAppContext(), "wm_ugc_creator", relativeFilePath);
            // Creation runs only when requested and the file is missing; an existing file, or a
            // null result from storage, is returned as is.
            if (needCreate && file != null && !file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile == null) {
                    return null;
                }
                if (!parentFile.exists()) {
                    // If the directories cannot be made, createNewFile below throws an IOException
                    // and the catch turns that into a null return.
                    parentFile.mkdirs();
                }
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
