/*
 * Wraps a SurfaceTexture built on a GL texture name, together with a Surface over it, and lets a
 * consumer thread take frames in step with the producer. The SurfaceTexture calls
 * onFrameAvailable, which sets mFrameAvailable under mLock and signals mCondition. updateTexImage
 * takes the same lock and either latches a pending frame at once or waits briefly for that signal.
 * release sets mFinish, wakes any waiter and frees both objects; after that, updateTexImage
 * returns without touching the texture.
 */
package com.meituan.elsa;

import android.graphics.SurfaceTexture;
import android.support.annotation.Keep;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 负责创建surfaceTexture及surface
 */
@Keep
public class ElsaSurface implements SurfaceTexture.OnFrameAvailableListener {

    public static final String TAG = "ElsaSurface";
    public static ChangeQuickRedirect changeQuickRedirect;
    public SurfaceTexture surfaceTexture;
    public volatile boolean mFrameAvailable;
    public ReentrantLock mLock;
    public Condition mCondition;
    /**
     * Volatile so that the unlocked early checks in release and updateTexImage see a release made
     * on another thread.
     */
    public volatile boolean mFinish;
    public Surface surface;

    static {
        PaladinFacade.recordId(7091115789386819669L);
    }

    public ElsaSurface(int texName, long encodeContext) {
        // Robust 热修复补丁分发
        Object[] args = {new Integer(texName), new Long(encodeContext)};
        ChangeQuickRedirect redirect = ElsaSurface.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15598759)) {
            PatchProxy.accessDispatch(args, this, redirect, 15598759);
            return;
        }
        surfaceTexture = new SurfaceTexture(texName);
        surface = new Surface(surfaceTexture);
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
        mFinish = false;
        mFrameAvailable = false;
        // The listener is registered last, so the lock and condition already exist when the first
        // callback arrives.
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Object[] args = {surfaceTexture};
        ChangeQuickRedirect redirect = ElsaSurface.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8658168)) {
            PatchProxy.accessDispatch(args, this, redirect, 8658168);
            return;
        }
        mLock.lock();
        try {
            mFrameAvailable = true;
            mCondition.signalAll();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 释放surfacetexture
     */
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ElsaSurface.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4841645)) {
            PatchProxy.accessDispatch(args, this, redirect, 4841645);
            return;
        }
        // A repeated release returns here without taking the lock or releasing the objects a
        // second time.
        if (mFinish) {
            return;
        }
        mLock.lock();
        // mFinish is set while the lock is held, so a waiter woken by signalAll sees it and
        // returns before touching the released texture.
        mFinish = true;
        try {
            mCondition.signalAll();
            surfaceTexture.release();
            surface.release();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 最多阻塞20ms，等数据刷新
     */
    public void updateTexImage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ElsaSurface.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1247584)) {
            PatchProxy.accessDispatch(args, this, redirect, 1247584);
            return;
        }
        if (mFinish) {
            return;
        }
        mLock.lock();
        try {
            // Checked again under the lock, because release may have finished between the unlocked
            // check and acquiring the lock.
            if (mFinish) {
                return;
            }
            if (mFrameAvailable) {
                surfaceTexture.updateTexImage();
                mFrameAvailable = false;
            } else {
                boolean time_out = true;
                // 最多等待2次，每次10ms
                for (int i = 2; time_out && i > 0; i--) {
                    // await returns false on timeout, so time_out stays true and the loop waits
                    // once more, for a total of about 20 ms.
                    time_out = !mCondition.await(10, TimeUnit.MILLISECONDS);
                    if (mFinish) {
                        return;
                    }
                    // 有数据刷新
                    if (mFrameAvailable) {
                        mFrameAvailable = false;
                        surfaceTexture.updateTexImage();
                        time_out = false;
                    }
                }
                // After both waits expire with no signal, a warning is logged and the texture is
                // updated anyway, so the caller is not left without any update.
                if (time_out) {
                    LogFacade.logWarning("ElsaLog_", TAG, "updateTexImage: time out not render ");
                    surfaceTexture.updateTexImage();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * This is the Surface that a producer renders into; frames drawn to it reach the consumer
     * through onFrameAvailable and updateTexImage.
     */
    public Surface getSurface() {
        return surface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
}
