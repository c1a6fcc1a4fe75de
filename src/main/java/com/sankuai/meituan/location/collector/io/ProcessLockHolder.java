/*
 * Acquires a per-process file lock in the background and lets other threads wait for it, with a
 * time limit. tryGetSelfLock resolves the lock file, then runs a TimerJob that calls
 * FileLockUtils.tryFileLock once a second and keeps the returned record. A static latch with a
 * count of one joins both sides. A successful lock or the job's stop callback opens it, while
 * awaitSelfProcessRWLockObtain waits on it for at most five seconds.
 */
package com.sankuai.meituan.location.collector.io;

import android.content.Context;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.location.collector.io.util.FileLockUtils;
import com.sankuai.meituan.location.collector.utils.TimerJob;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 获得对应进程锁的辅助类
 */
public class ProcessLockHolder {
    private TimerJob selfLockObtainTask;// 后台获取文件锁的reTask
    private volatile FileLockUtils.FileLockRecord mSelfProcessFileLock = null;// 当前进程锁对应的FileLockRecord
    private static final int WAIT_TIME_IN_SECOND = 5;
    /**
     * The latch is shared by all instances, and once it reaches zero every later await returns at
     * once.
     */
    private static CountDownLatch sSelfProcessLockObtainLatch = new CountDownLatch(1);
    private static final String TAG = "ProcessLockHolder ";

    static {
        PaladinFacade.recordId(2088745545461329980L);
    }

    public static void awaitSelfProcessRWLockObtain() {
        try {
            sSelfProcessLockObtainLatch.await(WAIT_TIME_IN_SECOND, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.log(e);
        }
    }

    public void tryGetSelfLock( Context context) {
        final File lockFile = FileNameProvider.ensureSelfProcessLockExist(context);
        // This return never counts down the latch, so waiting threads sit out the full five-second
        // timeout.
        if (lockFile == null) {
            LogUtils.log(TAG + "got lock fail:null");
            return;//拿不到进程锁,直接返回
        }
        selfLockObtainTask = new TimerJob().setInterval(1000).setRunnable(new Runnable() { //本进程默认每1s重试一次,直到获得锁.
            @Override
            public void run() {
                mSelfProcessFileLock = FileLockUtils.tryFileLock(lockFile);
                if (mSelfProcessFileLock != null) {
                    sSelfProcessLockObtainLatch.countDown();
                    selfLockObtainTask.stop();
                    LogUtils.log(TAG + "got self lock success");
                } else {
                    LogUtils.log(TAG + "got self lock failed,will retry");
                }
            }
        }).setOnStopRunnable(
                new Runnable() {//最多循环五次,否则终止waiting状态,避免阻塞,该次超时时不isLockObtained()
                    @Override
                    public void run() {
                        // The stop callback releases waiters when the job stops without success,
                        // so they are not held past the retry limit.
                        if (sSelfProcessLockObtainLatch.getCount() > 0) {
                            sSelfProcessLockObtainLatch.countDown();
                        }
                    }
                }).setMaxRetryTime(WAIT_TIME_IN_SECOND);//最多5s
        selfLockObtainTask.start();
    }
}
