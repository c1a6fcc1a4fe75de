/*
 * Provides an exclusive, file-backed lock at a given path. acquire creates parent directories,
 * opens the file, blocks on a FileChannel lock, and then checks by device and inode that the
 * locked file is still the one at the path. If another holder deleted the file in the meantime,
 * acquire reopens it and locks again. Deadlock errors are retried after a short sleep. release
 * deletes the file first and only then frees the lock and closes the channel and stream, which is
 * what lets stale waiters notice the change. Callers pair create, acquire and release on one
 * instance.
 */
package com.meituan.met.mercury.load.core;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Path of the lock file. acquire builds the File from it on every call, and
     * isLockedFileCurrent stats it to compare with the descriptor being held.
     */
    public String path;
    @GuardedBy("this")
    public File lockFile;
    @GuardedBy("this")
    public FileChannel channel;
    @GuardedBy("this")
    public FileOutputStream outputStream;
    @GuardedBy("this")
    public FileLock lock;
    static {
        PaladinFacade.recordId(-1033131520222011063L);
    }

    public FileLocker(String path) {
        if (!com.meituan.robust.PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 6319002)) {
            this.path = path;
        } else {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 6319002);
        }
    }

    /**
     * Returns only once this process holds an exclusive lock on the file currently at path.
     * Otherwise it throws IOException: at once for any failure other than a deadlock report, or
     * after the deadlock retries run out.
     */
    public void acquire() throws IOException {

        if (!com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14277262)) {
            lockFile = new File(path);
            File parent = lockFile.getParentFile();
            if (!parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            // Opening a FileOutputStream creates the file if it is absent and truncates it. Its
            // content is never used; only the lock on it matters.
            outputStream = new FileOutputStream(lockFile);
            channel = outputStream.getChannel();
            int time = 0;
            // time++ < 6 admits time 0 through 5, so there are at most six attempts. A stale-file
            // reopen gives its attempt back through time-- below.
            while (time++ < 6) {
                try {
                    // lock() blocks until no other holder has a lock on this file.
                    lock = channel.lock();
                    if (!isLockedFileCurrent()) {
                        // The previous holder deleted the file while this process waited, so lock
                        // the file now at the path instead.
                        com.sankuai.common.utils.IoUtils.closeQuietly(channel);
                        com.sankuai.common.utils.IoUtils.closeQuietly(outputStream);
                        lock = null;
                        outputStream = new FileOutputStream(lockFile);
                        channel = outputStream.getChannel();
                        time--;
                        continue;
                    }
                    return;
                } catch (IOException e) {
                    String message = e.getMessage();
                    // A deadlock report is retried after sleeping 10 ms, giving the other side
                    // time to progress. Each such retry uses one of the six attempts.
                    if (message != null && message.contains("Resource deadlock would occur")) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ignore) {
                        }
                        continue;
                    } else {
                        throw e;
                    }
                }
            }
            throw new IOException("FileLock failed: (end retry)");
        } else {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14277262);
        }
    }

    public void release() {


        if (!com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2415186)) {
            //删除lock文件
            try {
                // Deleting before unlocking matters. A waiter that then wins the lock on the
                // deleted file finds a missing or different inode at path, and reopens.
                if (lockFile != null && lockFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    lockFile.delete();
                }
            } catch (Exception ignore) {
            }
            //释放 lock 锁
            if (lock != null) {
                try {
                    lock.close();
                } catch (IOException ignore) {
                }
            }
            //关闭文件管道
            com.sankuai.common.utils.IoUtils.closeQuietly(channel);
            com.sankuai.common.utils.IoUtils.closeQuietly(outputStream);
            // Clearing these references lets acquire run again on the same instance. lockFile is
            // left set.
            lock = null;
            channel = null;
            outputStream = null;
        } else {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2415186);
        }
    }

    /**
     * Compares the device and inode of the open descriptor with those of the file at path. If the
     * path no longer exists, stat throws and the result is false, which makes acquire reopen.
     */
    private boolean isLockedFileCurrent() {
        try {
            StructStat held = Os.fstat(outputStream.getFD());
            StructStat current = Os.stat(path);
            return held.st_dev == current.st_dev && held.st_ino == current.st_ino;
        } catch (ErrnoException | IOException e) {
            return false;
        }
    }

    /**
     * Same as the constructor, unless PatchProxy supplies the instance.
     */
    @NonNull
    public static FileLocker create(@NonNull String path) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 832340)) {
            return (FileLocker) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 832340);
        }
        return new FileLocker(path);
    }
}
