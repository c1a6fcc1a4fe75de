/*
 * Applies the accessibility-hint property to a view. accept reads a string with reader.getString()
 * and forwards it, with the view, to visitor.visitAccessibilityHint, and prop() creates instances.
 * Before its own body, each method asks PatchProxy.isSupport about its id. On true, the call goes
 * to accessDispatch instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityHint implements Prop {
  public static final int INDEX_ID = 189;
  public static final String NAME = "accessibility-hint";
  public static final String LOWER_CASE_NAME = "accessibilityHint";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Registers this class's id with PaladinFacade once, at class initialisation.
    PaladinFacade.recordId(9057275658532562732L);
  }

  /**
   * Without a redirect, each call returns a fresh instance.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityHint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10007876)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10007876);
            }
            return new AccessibilityHint();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityHint.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12432084)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12432084);
                return;
            }
            // The read happens only here, after the redirect check, so a redirected call consumes
            // nothing from reader in this method.
            visitor.visitAccessibilityHint(view, reader.getString());
        }
}
