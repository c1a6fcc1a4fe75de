/*
 * Defines the loading-type property, whose value is an enumerated case stored as a signed LEB128
 * integer. accept decodes that integer from the binary reader and passes it to visitLoadingType.
 * caseName maps an index back to its case string through CaseNames, whose order matches the Icon
 * and TextIcon constants. As in the sibling props, each method defers to PatchProxy when a patch
 * is registered.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingType implements Prop {

  public static final String NAME = "loading-type";
  public static final String LOWER_CASE_NAME = "loadingType";
  public static final int INDEX_ID = 176;
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Array position equals the case index: Icon (0) is "icon" and TextIcon (1) is "text-icon".
   */
  public static final String[] CaseNames = {"icon",
      "text-icon"};

  static {
    PaladinFacade.recordId(-4365298134592375716L);
  }

  public static String caseName(int caseIndex) {
    Object[] objArr = {Integer.valueOf( caseIndex)};
    ChangeQuickRedirect changeQuickRedirect = LoadingType.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12496971)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12496971);
    }
    // Only the upper bound is checked, so caseIndex 1 gives "text-icon", and 2 or higher falls
    // through to null.
    if (caseIndex < CaseNames.length) {
      return CaseNames[caseIndex];
    }
    return null;
  }

  public static Prop prop() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = LoadingType.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16741209)) {
      return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16741209);
    }
    return new LoadingType();
  }

  @Override // com.meituan.android.recce.props.Prop
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] objArr = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = LoadingType.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2545054)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2545054);
    } else {
      // The raw integer is passed on as decoded; it can be mapped through caseName.
      visitor.visitLoadingType(view, reader.getIntSignedLeb128());
    }
  }

  public static final int Icon = 0;
  public static final int TextIcon = 1;
}
