/*
 * Turns a File into a Uri: on Android 7.0 (API 24) and later through FileProvider, earlier as a
 * plain file Uri. EPassportSdkManager supplies the context, so the SDK must already hold one.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 构建文件对应的Uri对象，Android7.0起，访问文件系统的uri必须为fileprovider类型
 */
public class FileUriUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(729682650097524267L);
    }

    public static Uri toFileUri(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, 10733459)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, 10733459);
        }

        Context context = EPassportSdkManager.getContext();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The authority is the package name plus ".epassport.provider". FileProvider throws
            // IllegalArgumentException if no provider with that authority is declared, or if the
            // file lies outside that provider's configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".epassport.provider", file);
        }
        return Uri.fromFile(file);
    }
}
