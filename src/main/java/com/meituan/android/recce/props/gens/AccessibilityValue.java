/*
 * Applies the accessibility-value property to a view. accept reads a string with
 * reader.getString() and passes it, with the view, to visitor.visitAccessibilityValue, and prop()
 * builds instances. Each method first asks PatchProxy.isSupport about its id. On true, the call
 * returns through accessDispatch instead of the body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityValue implements Prop {
  public static final int INDEX_ID = 185;
  public static final String NAME = "accessibility-value";
  public static final String LOWER_CASE_NAME = "accessibilityValue";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Registers this class's id with PaladinFacade once, at class initialisation.
    PaladinFacade.recordId(-3364633255438839896L);
  }

  /**
   * Without a redirect, each call returns a new object.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityValue.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13444265)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13444265);
            }
            return new AccessibilityValue();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityValue.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15633793)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15633793);
                return;
            }
            // The value is taken as a string and read only after the redirect check fails, so a
            // redirected call does not touch reader here.
            visitor.visitAccessibilityValue(view, reader.getString());
        }
}
