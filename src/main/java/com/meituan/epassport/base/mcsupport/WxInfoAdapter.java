/*
 * Implements WxLoginView and declares a static getWxLoginHelper accessor, which the lifecycle
 * observer WxInfoAdapter$1 invokes with a null adapter when its owner is destroyed.
 */
package com.meituan.epassport.base.mcsupport;

import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginView;
import com.meituan.robust.ChangeQuickRedirect;

public class WxInfoAdapter implements WxLoginView {

  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    com.meituan.android.paladin.PaladinFacade.recordId(-8628387423750856803L);
  }

  public static WxLoginHelper getWxLoginHelper(WxInfoAdapter adapter) {
    throw null;
  }
}
