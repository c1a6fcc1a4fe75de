/*
 * Applies the accessibility-labelled-by property to a view. accept reads a string with
 * reader.getString() and hands it, with the view, to visitor.visitAccessibilityLabelledBy, and
 * prop() creates instances. Both methods first check PatchProxy.isSupport for their own id. When
 * it reports support, they delegate to accessDispatch and skip the local body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityLabelledBy implements Prop {
  public static final int INDEX_ID = 195;
  public static final String NAME = "accessibility-labelled-by";
  public static final String LOWER_CASE_NAME = "accessibilityLabelledBy";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once at class initialisation to record this class's id with PaladinFacade.
    PaladinFacade.recordId(7624473236482621399L);
  }

  /**
   * Returns a distinct new object per call when no redirect applies.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLabelledBy.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 434950)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 434950);
            }
            return new AccessibilityLabelledBy();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLabelledBy.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14355953)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14355953);
                return;
            }
            // The string is read only after the redirect check fails, so a redirected call leaves
            // reader alone here.
            visitor.visitAccessibilityLabelledBy(view, reader.getString());
        }
}
