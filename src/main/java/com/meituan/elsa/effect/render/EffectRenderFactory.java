/*
 * Creates renderers behind their interfaces so callers need not name a concrete class.
 * createRenderer wraps the default implementation in LockedEffectRenderer, which gives
 * lock-guarded, release-aware calls plus sizing and per-frame render. createGlRenderer returns a
 * GlEffectRenderer that draws through an attached view. Each method first lets an installed
 * PatchProxy redirect answer the call, in which case no renderer is built here.
 */
package com.meituan.elsa.effect.render;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.effect.render.impl.GlEffectRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectRenderFactory {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(9112900146931742733L);
  }

  public static EffectRenderer createRenderer(Context context) {
    Object[] args = {context};
    ChangeQuickRedirect redirect = EffectRenderFactory.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 6735530)) {
      return (EffectRenderer) PatchProxy.accessDispatch(args, null, redirect, 6735530);
    }
    return new LockedEffectRenderer(context);
  }

  public static AnimatedEffectRenderer createGlRenderer(Context context) {
    Object[] args = {context};
    ChangeQuickRedirect redirect = EffectRenderFactory.changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 7384199)) {
      return (AnimatedEffectRenderer) PatchProxy.accessDispatch(args, null, redirect, 7384199);
    }
    return new GlEffectRenderer(context);
  }
}
