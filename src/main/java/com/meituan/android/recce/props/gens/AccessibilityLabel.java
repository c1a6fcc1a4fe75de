/*
 * Applies the accessibility-label property to a view. accept reads a string with
 * reader.getString() and passes it, with the view, to visitor.visitAccessibilityLabel, and prop()
 * builds instances. Each method begins by asking PatchProxy.isSupport about its own id, and on
 * true it returns through accessDispatch instead of its body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityLabel implements Prop {
  public static final int INDEX_ID = 188;
  public static final String NAME = "accessibility-label";
  public static final String LOWER_CASE_NAME = "accessibilityLabel";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Registers this class's id with PaladinFacade once, at class initialisation.
    PaladinFacade.recordId(2207489650469453734L);
  }

  /**
   * Without a redirect, each call yields a new instance.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLabel.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1817997)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1817997);
            }
            return new AccessibilityLabel();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLabel.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14813349)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14813349);
                return;
            }
            // The label is read only on this path, so a redirected call does not read from reader
            // here.
            visitor.visitAccessibilityLabel(view, reader.getString());
        }
}
