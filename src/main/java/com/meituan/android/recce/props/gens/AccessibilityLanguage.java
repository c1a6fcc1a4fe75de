/*
 * Applies the accessibility-language property to a view. accept reads a string with
 * reader.getString() and passes it, with the view, to visitor.visitAccessibilityLanguage, and
 * prop() supplies instances. Each method asks PatchProxy.isSupport about its own id before
 * running. On true, the call is handed to accessDispatch instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityLanguage implements Prop {
  public static final int INDEX_ID = 191;
  public static final String NAME = "accessibility-language";
  public static final String LOWER_CASE_NAME = "accessibilityLanguage";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Records this class's id with PaladinFacade once, when the class is initialised.
    PaladinFacade.recordId(-2699660926493750115L);
  }

  /**
   * On the local path every call builds a new instance.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLanguage.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4345405)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4345405);
            }
            return new AccessibilityLanguage();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLanguage.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16605549)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16605549);
                return;
            }
            // The value is read only when the body runs, so a redirected call does not consume
            // from reader here.
            visitor.visitAccessibilityLanguage(view, reader.getString());
        }
}
