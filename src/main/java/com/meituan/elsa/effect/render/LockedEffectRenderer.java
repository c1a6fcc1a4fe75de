/*
 * Wraps an EffectRenderImpl so that one ReentrantLock serializes every delegate call, and all
 * calls except release do nothing once the renderer is released. A volatile state field tracks the
 * lifecycle: 0 after construction, 1 after init, 2 after setModel and 3 after release, and only 3
 * blocks calls. Each operation first checks availability without the lock, so it can return early
 * without blocking. It then checks again under the lock, because release may have run while the
 * caller waited. release takes the same lock, so it waits for any in-flight call before tearing
 * down the delegate.
 */
package com.meituan.elsa.effect.render;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.effect.render.impl.EffectRenderImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.locks.ReentrantLock;

public class LockedEffectRenderer implements EffectRenderer {
  public static ChangeQuickRedirect changeQuickRedirect;
  public EffectRenderer delegate;
  public ReentrantLock lock;
  /**
   * Volatile so that the unlocked pre-check in each method sees a release made on another thread.
   * Once it is 3 it stays 3, because init and setModel only write it after isAvailable passes
   * under the lock.
   */
  public volatile int state;

  static {
    PaladinFacade.recordId(7774187433760982401L);
  }

  /**
   * Starts in state 0, which already counts as available, so render and the setters reach the
   * delegate even before init.
   */
  public LockedEffectRenderer(Context context) {
    Object[] args = {context};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8059518)) {
      PatchProxy.accessDispatch(args, this, redirect, 8059518);
      return;
    }
    state = 0;
    delegate = new EffectRenderImpl(context);
    lock = new ReentrantLock();
  }

  @Override
  public EglDimensions render(int frameIndex) {
    Object[] args = {new Integer(frameIndex)};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 3322156)) {
      return (EglDimensions) PatchProxy.accessDispatch(args, this, redirect, 3322156);
    }
    // If the renderer was released before the call, the result is null. If it was released while
    // this call waited for the lock, the result is a zero-sized EglDimensions instead, so callers
    // must handle both.
    if (!isAvailable()) return null;
    lock.lock();
    EglDimensions dimensions =
        isAvailable() ? delegate.render(frameIndex) : new EglDimensions(0, 0, 0);
    lock.unlock();
    return dimensions;
  }

  @Override
  public int setModel(ElsaModel model) {
    Object[] args = {model};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12581675)) {
      return (Integer) PatchProxy.accessDispatch(args, this, redirect, 12581675);
    }
    if (!isAvailable()) return -1;
    lock.lock();
    // The state moves to 2 before the delegate runs, whatever its return value, and a later init
    // moves it back to 1. Neither value changes availability, which only compares against 3.
    if (isAvailable()) state = 2;
    int ret = isAvailable() ? delegate.setModel(model) : -1;
    lock.unlock();
    return ret;
  }

  @Override
  public int init(ElsaInitConfig config) {
    Object[] args = {config};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 11317677)) {
      return (Integer) PatchProxy.accessDispatch(args, this, redirect, 11317677);
    }
    if (!isAvailable()) return -1;
    lock.lock();
    // As in setModel, the state is set to 1 before delegate.init runs, even if that call then
    // fails.
    if (isAvailable()) state = 1;
    int ret = isAvailable() ? delegate.init(config) : -1;
    lock.unlock();
    return ret;
  }

  @Override
  public int addEffect(ElsaEffectInfo effectInfo) {
    Object[] args = {effectInfo};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4523533)) {
      return (Integer) PatchProxy.accessDispatch(args, this, redirect, 4523533);
    }
    if (!isAvailable()) return -1;
    lock.lock();
    int ret = isAvailable() ? delegate.addEffect(effectInfo) : 0;
    lock.unlock();
    return ret;
  }

  @Override
  public void setImageWithName(String name, ElsaImageBuffer imageBuffer) {
    Object[] args = {name, imageBuffer};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4015007)) {
      PatchProxy.accessDispatch(args, this, redirect, 4015007);
      return;
    }
    // The void setters use the same double check and simply drop their input once the renderer is
    // released.
    if (!isAvailable()) return;
    lock.lock();
    if (isAvailable()) delegate.setImageWithName(name, imageBuffer);
    lock.unlock();
  }

  @Override
  public void setImageBuffer(ElsaImageBuffer imageBuffer) {
    Object[] args = {imageBuffer};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8941911)) {
      PatchProxy.accessDispatch(args, this, redirect, 8941911);
      return;
    }
    if (!isAvailable()) return;
    lock.lock();
    if (isAvailable()) delegate.setImageBuffer(imageBuffer);
    lock.unlock();
  }

  @Override
  public void setTexture(EglDimensions texture) {
    Object[] args = {texture};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 5056100)) {
      PatchProxy.accessDispatch(args, this, redirect, 5056100);
      return;
    }
    if (!isAvailable()) return;
    lock.lock();
    if (isAvailable()) delegate.setTexture(texture);
    lock.unlock();
  }

  @Override
  public void setFaceCallback(IFaceDetectCallback callback) {
    Object[] args = {callback};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 7505330)) {
      PatchProxy.accessDispatch(args, this, redirect, 7505330);
      return;
    }
    if (!isAvailable()) return;
    lock.lock();
    if (isAvailable()) delegate.setFaceCallback(callback);
    lock.unlock();
  }

  @Override
  public int resize(int width, int height) {
    Object[] args = {new Integer(width), new Integer(height)};
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 16751200)) {
      return (Integer) PatchProxy.accessDispatch(args, this, redirect, 16751200);
    }
    if (!isAvailable()) return -1;
    lock.lock();
    int ret = isAvailable() ? delegate.resize(width, height) : -1;
    lock.unlock();
    return ret;
  }

  @Override
  public void release() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14698877)) {
      PatchProxy.accessDispatch(args, this, redirect, 14698877);
      return;
    }
    // Taking the lock first makes release wait for any in-flight delegate call. Because state
    // becomes 3 under the lock, every call that acquires it later sees isAvailable false and skips
    // the delegate.
    lock.lock();
    state = 3;
    delegate.release();
    lock.unlock();
  }

  /**
   * True for states 0, 1 and 2, and false only after release has set 3.
   */
  public final boolean isAvailable() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = LockedEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 11438465)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 11438465);
    }
    return state < 3;
  }
}
