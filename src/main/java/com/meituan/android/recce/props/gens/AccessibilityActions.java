/*
 * Applies the accessibility-actions property to a view. accept reads a string with
 * reader.getString() and passes it, together with the view, to visitor.visitAccessibilityActions.
 * prop() builds instances. Each method first asks PatchProxy.isSupport about its own id and, when
 * that returns true, hands the call to accessDispatch instead of running its body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityActions implements Prop {
  public static final int INDEX_ID = 190;
  public static final String NAME = "accessibility-actions";
  public static final String LOWER_CASE_NAME = "accessibilityActions";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once, when the class is initialised, and registers this class's id with PaladinFacade.
    PaladinFacade.recordId(-763220190422347780L);
  }

  /**
   * When no redirect applies, every call makes a new instance, so two results are never the same
   * object.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityActions.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11274061)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11274061);
            }
            return new AccessibilityActions();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityActions.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2391269)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2391269);
                return;
            }
            // The string is read only when the body runs, so a redirected call does not touch
            // reader here.
            visitor.visitAccessibilityActions(view, reader.getString());
        }
}
