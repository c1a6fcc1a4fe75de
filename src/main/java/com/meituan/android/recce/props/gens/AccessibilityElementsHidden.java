/*
 * Applies the accessibility-elements-hidden flag to a view. accept reads a boolean with
 * reader.getBool() and hands it, with the view, to visitor.visitAccessibilityElementsHidden, and
 * prop() supplies instances. Both methods check PatchProxy.isSupport with their own id first. If
 * it reports support, they return through accessDispatch and skip the local body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityElementsHidden implements Prop {
  public static final int INDEX_ID = 193;
  /**
   * NAME is the hyphenated form and LOWER_CASE_NAME the camel-case form of the same property name.
   */
  public static final String NAME = "accessibility-elements-hidden";
  public static final String LOWER_CASE_NAME = "accessibilityElementsHidden";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(306075417750254979L);
  }

  /**
   * When no redirect applies, a new object is created on each call.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityElementsHidden.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2002676)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2002676);
            }
            return new AccessibilityElementsHidden();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityElementsHidden.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9958196)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9958196);
                return;
            }
            // The boolean is read only on this path, so a redirected call leaves reader to the
            // dispatched code.
            visitor.visitAccessibilityElementsHidden(view, reader.getBool());
        }
}
