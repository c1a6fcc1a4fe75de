/*
 * Runnable that holds a RecceOfflineFile2 and a boolean and, when run, passes both to
 * RecceOfflineFile2.lambda$postCacheUpdateCallback$1; create returns it typed as a plain Runnable
 * so it can be posted.
 */
package com.meituan.android.recce.offline;

public final class CacheUpdateTask implements Runnable {
    public final RecceOfflineFile2 file;
    public final boolean flag;

    public CacheUpdateTask(RecceOfflineFile2 recceOfflineFile2, boolean z) {
        this.file = recceOfflineFile2;
        this.flag = z;
    }

    public static Runnable create(RecceOfflineFile2 recceOfflineFile2, boolean z) {
        return new CacheUpdateTask(recceOfflineFile2, z);
    }

    @Override
    public void run() {
        RecceOfflineFile2.lambda$postCacheUpdateCallback$1(this.file, this.flag);
    }
}
