/*
 * Applies the accessibility-states property to a view. accept reads a string with
 * reader.getString() and forwards it, with the view, to visitor.visitAccessibilityStates, and
 * prop() creates instances. Both methods check PatchProxy.isSupport with their own id first. When
 * that returns true, they hand off to accessDispatch and skip the local body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityStates implements Prop {
  public static final int INDEX_ID = 186;
  public static final String NAME = "accessibility-states";
  public static final String LOWER_CASE_NAME = "accessibilityStates";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Records this class's id with PaladinFacade once, when the class is initialised.
    PaladinFacade.recordId(4784338522554805259L);
  }

  /**
   * Each call makes a new instance unless a redirect applies.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityStates.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15395918)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15395918);
            }
            return new AccessibilityStates();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityStates.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4768068)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4768068);
                return;
            }
            // The states arrive as one string, not as a list. It is read only on this path, so a
            // redirected call leaves reader to the dispatched code.
            visitor.visitAccessibilityStates(view, reader.getString());
        }
}
