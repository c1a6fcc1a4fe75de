/*
 * Has no members besides the patch redirect field, and its static block only makes a PaladinFacade
 * record call when the class loads.
 */
package com.meituan.elsa.effect.render;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class RenderResources {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(3691471418789704494L);
  }
}
