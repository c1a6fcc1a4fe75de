/*
 * Applies the accessibility-ignores-invert-colors flag to a view. accept reads a boolean through
 * reader.getBool() and hands it, with the view, to visitor.visitAccessibilityIgnoresInvertColors,
 * and prop() is the factory. Each method first checks PatchProxy.isSupport for its own id. When
 * that returns true, it routes through accessDispatch and its body is skipped.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityIgnoresInvertColors implements Prop {
  public static final int INDEX_ID = 192;
  public static final String NAME = "accessibility-ignores-invert-colors";
  public static final String LOWER_CASE_NAME = "accessibilityIgnoresInvertColors";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once when the class is initialised, recording its id with PaladinFacade.
    PaladinFacade.recordId(-2739444739558294329L);
  }

  /**
   * On the local path every call creates a new object.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityIgnoresInvertColors.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11345139)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11345139);
            }
            return new AccessibilityIgnoresInvertColors();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityIgnoresInvertColors.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3674249)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3674249);
                return;
            }
            // The flag is read only after the redirect check fails, so a redirected call leaves
            // reader untouched here.
            visitor.visitAccessibilityIgnoresInvertColors(view, reader.getBool());
        }
}
