/*
 * Applies the accessibility-live-region property to a view as an int index. accept reads a signed
 * LEB128 int and hands it, with the view, to visitor.visitAccessibilityLiveRegion. caseName turns
 * an index into its name through CaseNames. prop() creates instances. Each method first checks
 * PatchProxy.isSupport for its own id, and on true returns through accessDispatch instead of its
 * body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityLiveRegion implements Prop {
  public static final int INDEX_ID = 196;
  public static final String NAME = "accessibility-live-region";
  public static final String LOWER_CASE_NAME = "accessibilityLiveRegion";
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Position in this array equals the int constant below: None 0 gives "none", Polite 1 gives
   * "polite", Assertive 2 gives "assertive". Reordering entries would break that match.
   */
  public static final String[] CaseNames = {"none", "polite", "assertive"};
  /**
   * {@code "none"}
   */
  public static final int None = 0;
  /**
   * {@code "polite"}
   */
  public static final int Polite = 1;
  /**
   * {@code "assertive"}
   */
  public static final int Assertive = 2;

  /**
   * Returns the name stored at index if index is below the array length, otherwise null. For
   * example, 1 gives "polite", while 3 or more is past the three entries and gives null.
   */
  public static String caseName(int index) {
            Object[] objArr = {Integer.valueOf(index)};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLiveRegion.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10147090)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10147090);
            }
            if (index < CaseNames.length) {
                return CaseNames[index];
            } else {
                return null;
            }
        }

  static {
    // Registers this class's id with PaladinFacade once, at class initialisation.
    PaladinFacade.recordId(1266350296162520929L);
  }

  /**
   * Without a redirect, each call returns a fresh instance.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLiveRegion.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14832901)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14832901);
            }
            return new AccessibilityLiveRegion();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityLiveRegion.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5020933)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5020933);
                return;
            }
            // The value is read as an int rather than a string, and only when the body runs, so a
            // redirected call leaves reader untouched here.
            visitor.visitAccessibilityLiveRegion(view, reader.getIntSignedLeb128());
        }
}
