/*
 * Drives an ElsaEffectView: effects and images are pushed into the attached view, and this object
 * registers itself as the view's callback. Through onSurfaceTexture and onGlTexture it forwards
 * render output to a RenderCallback listener when one is set. Animation flags and counters decide
 * in onGlTexture whether a frame is forwarded or the animation continues, and delayed posts use a
 * Handler on the creating thread's looper. setGlView must run before addEffect, setImageBuffer,
 * setBufferReadyCallback or the animation methods, or they leave the view untouched. Image service
 * results are Base64-decoded into a Bitmap and set on the view as a mask texture or as its main
 * image.
 */
package com.meituan.elsa.effect.render.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.effect.glview.ElsaEffectView;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.RenderCallback;
import com.meituan.elsa.effect.render.AnimatedEffectRenderer;
import com.meituan.elsa.effect.resource.RenderResultListener;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GlEffectRenderer
    implements AnimatedEffectRenderer, RenderCallback, RenderResultListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String TAG;
  public Context context;
  public ElsaEffectView glView;
  public ElsaEffectInfo effectInfo;
  public ElsaEffectInfo defaultEffectInfo;
  /**
   * Counts consecutive frames to keep animating before one is forwarded. Any negative value,
   * including the default -1, means no limit, and 0 makes every frame go to the listener.
   */
  public int renderLimit;
  /**
   * Delay in milliseconds passed to Handler.postDelayed in onGlTexture.
   */
  public int renderDelay;
  public Bitmap maskBitmap;
  /**
   * Counts the frames seen by onGlTexture since the last forward or startAnimation, both of which
   * reset it to 0.
   */
  public int renderCount;
  public RenderCallback listener;

  /**
   * Passed to requestRenderWithMode and increased by one after each request, in startAnimation and
   * in resumeRender.
   */
  public int frameIndex;
  /**
   * Starts true. While it is false, onGlTexture forwards every frame to the listener.
   */
  public boolean animating;

  public Handler handler;

  static {
    PaladinFacade.recordId(1097972536808518334L);
    TAG = GlEffectRenderer.class.getSimpleName();
  }

  public GlEffectRenderer(Context context) {
    Object[] args = {context};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 11866312)) {
      PatchProxy.accessDispatch(args, this, redirect, 11866312);
      return;
    }
    this.renderLimit = -1;
    this.renderDelay = 30;
    this.renderCount = 0;
    this.frameIndex = 0;
    this.animating = true;
    // Bound to the constructing thread's looper, so delayed posts and the removal in release act
    // on that thread's message queue.
    this.handler = new Handler(Looper.myLooper());
    this.context = context;
    // A fresh, unconfigured effect that reset installs when the animation stops.
    this.defaultEffectInfo = new ElsaEffectInfo();
  }

  /**
   * init and setModel do nothing here and always report 0. Effects reach the view only through
   * addEffect and reset.
   */
  @Override
  public int init(ElsaInitConfig config) {
    return 0;
  }

  @Override
  public int setModel(ElsaModel model) {
    return 0;
  }

  @Override
  public int addEffect(ElsaEffectInfo effectInfo) {
    Object[] args = {effectInfo};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 10678367)) {
      return (Integer) PatchProxy.accessDispatch(args, this, redirect, 10678367);
    }
    // Without a view the effect is not even stored, so setGlView later does not replay it. The
    // result is 0 either way.
    if (this.glView != null) {
      LogFacade.logInfo("ElsaLog_", TAG, "addEffect mEffectGLView != null");
      this.effectInfo = effectInfo;
      this.glView.addEffect(effectInfo);
      this.glView.resetRenderMode();
      this.glView.redraw();
    } else {
      LogFacade.logDebug("ElsaLog_", TAG, "mEffectGLView == null");
    }

    return 0;
  }

  @Override
  public void setImageWithName(String name, ElsaImageBuffer imageBuffer) {}

  @Override
  public void setImageBuffer(ElsaImageBuffer imageBuffer) {
    Object[] args = {imageBuffer};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 6402647)) {
      PatchProxy.accessDispatch(args, this, redirect, 6402647);
      return;
    }
    if (this.glView != null) {
      LogFacade.logVerbose("ElsaLog_", TAG, "setImageBuffer");
      this.glView.setImageWrapper(imageBuffer);
    }
  }

  @Override
  public void setTexture(EglDimensions texture) {}

  @Override
  public void setFaceCallback(IFaceDetectCallback callback) {}

  @Override
  public void release() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 4747972)) {
      PatchProxy.accessDispatch(args, this, redirect, 4747972);
      return;
    }
    // A null token makes removeCallbacksAndMessages drop every pending post on the handler,
    // including those queued by onGlTexture.
    if (glView != null) {
      glView.release();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void startAnimation() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 13701166)) {
      PatchProxy.accessDispatch(args, this, redirect, 13701166);
      return;
    }
    animating = true;
    // Clearing renderCount restarts the limit window. The render request uses the current
    // frameIndex, which is then incremented.
    renderCount = 0;
    if (glView != null) {
      glView.requestRenderWithMode(frameIndex++);
    }
  }

  @Override
  public void stopAnimation() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 15462533)) {
      PatchProxy.accessDispatch(args, this, redirect, 15462533);
      return;
    }
    // Order matters: reset swaps in the default effect before resumeRender asks for another frame.
    // Since animating is now false, the texture from that frame goes straight to the listener.
    animating = false;
    reset();
    resumeRender();
  }

  @Override
  public void setGlView(ElsaEffectView glView) {
    Object[] args = {glView};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 1991073)) {
      PatchProxy.accessDispatch(args, this, redirect, 1991073);
      return;
    }
    // glView must be non-null, because setCallback is called on it directly. This renderer is then
    // registered as the view's callback.
    this.glView = glView;
    glView.setCallback(this);

    LogFacade.logVerbose("ElsaLog_", TAG, "initGLContext");
  }

  @Override
  public void onSurfaceTexture(SurfaceTexture st) {
    Object[] args = {st};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 13553175)) {
      PatchProxy.accessDispatch(args, this, redirect, 13553175);
      return;
    }
    // Passes the SurfaceTexture on unchanged when a listener is set, and drops it otherwise.
    if (listener != null) {
      listener.onSurfaceTexture(st);
    }
  }

  @Override
  public void onBitmap(Bitmap vulkanImage) {}

  @Override
  public void onGlTexture(EglDimensions dimensions) {
    Object[] args = {dimensions};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9599276)) {
      PatchProxy.accessDispatch(args, this, redirect, 9599276);
      return;
    }
    LogFacade.logVerbose(
        "ElsaLog_", TAG, "glTexture id: " + dimensions.depth + " mRenderNum: " + renderCount);
    // 渲染限制
    int count = renderCount + 1;
    renderCount = count;
    // Keeps animating when an effect is set, animation is on, and the count is either under a
    // positive limit or the limit is negative. With renderLimit 3, calls 1 and 2 take this branch,
    // and call 3 falls through, forwarding that texture and resetting the count. With the default
    // -1, no frame is forwarded while animating with an effect set.
    if (effectInfo != null
        && animating
        && ((count < renderLimit && renderLimit > 0) || renderLimit < 0)) {
      handler.postDelayed(
          new Runnable() {
            @Override
            public void run() {}
          },
          renderDelay);

    } else {
      // On the forwarding path the counter restarts, so the next limit window counts from 1 again.
      renderCount = 0;
      if (listener != null) {
        listener.onGlTexture(dimensions);
      }
    }
  }

  @Override
  public void setBufferReadyCallback(ElsaEffectView.ImageBufferReadyCallback callback) {
    Object[] args = {callback};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 183820)) {
      PatchProxy.accessDispatch(args, this, redirect, 183820);
      return;
    }
    // Ignored if called before setGlView, and the callback is not kept for a later view.
    if (glView != null) {
      glView.setImageBufferReadyCallback(callback);
    }
  }

  public void resumeRender() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 2259087)) {
      PatchProxy.accessDispatch(args, this, redirect, 2259087);
      return;
    }
    if (glView != null) {
      // Requests one more frame with the current index and advances it, like startAnimation but
      // without touching animating or renderCount.
      glView.requestRenderWithMode(frameIndex++);
    }
  }

  public void reset() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12721759)) {
      PatchProxy.accessDispatch(args, this, redirect, 12721759);
      return;
    }
    // The effect is swapped only when a view is attached. Without one, effectInfo keeps its
    // previous value and only the log line runs.
    if (glView != null) {
      effectInfo = defaultEffectInfo;
      glView.addEffect(effectInfo);
      glView.resetRenderMode();
    }
    LogFacade.logInfo("ElsaLog_", TAG, "reset");
  }

  @Override
  public void onProcessImageServiceResult(
      int code, String info, String processType, RenderResult result) {
    Object[] args = {new Integer(code), info, processType, result};
    ChangeQuickRedirect redirect = GlEffectRenderer.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 13827036)) {
      PatchProxy.accessDispatch(args, this, redirect, 13827036);
      return;
    }
    LogFacade.logVerbose("ElsaLog_", TAG, "code:" + code + " processType: " + processType);

    // When code is 0, the result's image is Base64-decoded to bytes and then to a Bitmap.
    // BitmapFactory returns null if the bytes are not a decodable image.
    if (code == 0) {
      byte[] decode = Base64.decode(result.getImg(), Base64.DEFAULT);
      Bitmap image = BitmapFactory.decodeByteArray(decode, 0, decode.length);
      // processType must be non-null, because switching on a null String throws
      // NullPointerException, and types other than the two cases are ignored. glView is used here
      // without a null check, so setGlView must have run first.
      switch (processType) {
        // The decoded bitmap is set as the texture named maskTexture, while deWatermark instead
        // replaces the view's main image. Both cases redraw at once.
        case "imageEnhance":
          glView.setImageWithName("maskTexture", image);
          glView.redraw();
          break;
        case "deWatermark":
          glView.setImage(image);
          glView.redraw();
          break;
      }
    } else {
      // On a non-zero code only imageEnhance reacts, setting maskBitmap back as maskTexture
      // without a redraw.
      switch (processType) {
        case "imageEnhance":
          glView.setImageWithName("maskTexture", maskBitmap);
          break;
      }
    }
  }
}
