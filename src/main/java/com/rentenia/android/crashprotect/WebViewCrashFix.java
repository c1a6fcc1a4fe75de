/*
 * Works around WebView data directory conflicts between processes on Android 9 and later. fixCrash
 * calls initWebviewDirectory and logs any Throwable it raises. In the main process, each known
 * webview_data.lock file is checked; every other process gets its own data directory suffix
 * instead. releaseStaleWebviewLocks builds the lock paths, tries to lock each existing file, and
 * replaces the file when the lock cannot be taken.
 */
package com.rentenia.android.crashprotect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.utils.RomUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

/**
 * 多进程共用 WebView 数据目录时的处理：
 * 子进程通过 WebView.setDataDirectorySuffix 使用独立目录，
 * 主进程释放残留的 webview_data.lock 文件。
 */
public class WebViewCrashFix {

    public static void fixCrash(@NonNull final Context context, @NonNull final AppType appType) {
        try {
            initWebviewDirectory(context);
        } catch (final Throwable throwable) {
            KLLogger.getInstance().logThrowable(throwable,
                                                "FixWebViewCrash#fixCrash, exception", throwable.getMessage());
        }
    }

    public static void initWebviewDirectory(@NonNull final Context context) {
        // setDataDirectorySuffix only exists from Android 9, so older versions do nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        final boolean mainProcess = ProcessUtils.isMainProcess(context);
        if (mainProcess) {
            // 主进程，放开webview_lock文件
            System.out.println("initWebviewDirectory mainProcess");
            releaseStaleWebviewLocks(context);
        } else {
            String processName = ProcessUtils.getCurrentProcessName(context);
            if (TextUtils.isEmpty(processName)) {
                // Falls back to the pid so that a process with no readable name still gets a
                // distinct suffix. The suffix must be set before any WebView is created in this
                // process, or the platform throws.
                processName = String.valueOf(android.os.Process.myPid());
            }
            System.out.println("initWebviewDirectory processName:" + processName);
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * 需要为特定厂商修补webview目录。
     * 我们需要额外的 hws_webview 目录。
     */
    public static boolean needsExtraWebviewDirs() {
        // True for Huawei-made devices not branded Google, or for any device running EMUI.
        boolean needsHuawei = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)
                && !"google".equalsIgnoreCase(Build.BRAND);
        return needsHuawei || RomUtils.isEmui();
    }

    public static void createLockFile(File file, boolean forceCreate) {
        try {
            // The file is only recreated when asked, and callers ask only after a successful
            // delete, so a file that could not be deleted is left as it is.
            if (forceCreate) {
                //如果文件不存在，create一个
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        KLLogger.getInstance().debug(" crateFile for webview_lock is falied");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次启动都检查 WebView data lock 文件，被占用或无法加锁时删除后重新创建。
     * 锁文件路径依赖框架内部私有实现细节。
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void releaseStaleWebviewLocks(final Context context) {
        final String dataDir = context.getDataDir().getAbsolutePath();
        final String packageName = context.getPackageName();
        final String dataPathSuffix = "_" + packageName;

        // A set keeps the paths unique, so each lock file is tried once.
        final Set<String> lockFiles = new HashSet<>();
        lockFiles.add(dataDir + "/app_webview/webview_data.lock");
        // For package a.b, this entry is dataDir/app_webview_a.b/webview_data.lock.
        lockFiles.add(dataDir + "/app_webview" + dataPathSuffix + "/webview_data.lock");
        if (needsExtraWebviewDirs()) {
            lockFiles.add(dataDir + "/app_hws_webview/webview_data.lock");
            lockFiles.add(dataDir + "/app_hws_webview" + dataPathSuffix + "/webview_data.lock");
        }
        for (String lockFilePath : lockFiles) {
            final File lockFile = new File(lockFilePath);
            if (lockFile.exists()) {
                try {
                    final RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
                    // tryLock returns null when another program holds the lock. A lock taken here
                    // is released at once, leaving the file in place.
                    final FileLock fileLock = randomAccessFile.getChannel().tryLock();
                    if (fileLock != null) {
                        fileLock.close();
                    } else {
                        // A held lock is treated as stale: the file is deleted, and recreated
                        // empty only if the delete worked.
                        boolean isDeleteSuccess = lockFile.delete();
                        createLockFile(lockFile, isDeleteSuccess);
                    }
                } catch (Exception e) {
                    // 无法获取锁时，直接删除锁文件后重新创建
                    boolean isDeleteSuccess = lockFile.exists() == true ? lockFile.delete() : false;
                    createLockFile(lockFile, isDeleteSuccess);
                }
            }
        }
    }

}
