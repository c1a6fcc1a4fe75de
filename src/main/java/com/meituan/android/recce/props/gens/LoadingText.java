/*
 * Defines the loading-text property. The prop factory creates an instance, and accept reads one
 * string from the binary reader and passes it, with the view, to the visitor's visitLoadingText.
 * Each method first asks PatchProxy whether a replacement is registered on changeQuickRedirect,
 * and if one is, it dispatches to that replacement instead of running its own body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingText implements Prop {

  public static final String NAME = "loading-text";
  public static final String LOWER_CASE_NAME = "loadingText";
  /**
   * Numeric id of this prop, distinct from LoadingType's 176.
   */
  public static final int INDEX_ID = 177;
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(3319423693181569447L);
  }

  public static Prop prop() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = LoadingText.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7113194)) {
      return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7113194);
    }
    // Returns a fresh instance on each call; the class keeps no per-instance state.
    return new LoadingText();
  }

  @Override // com.meituan.android.recce.props.Prop
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    Object[] objArr = {view, reader, visitor};
    ChangeQuickRedirect changeQuickRedirect = LoadingText.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7921989)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7921989);
    } else {
      visitor.visitLoadingText(view, reader.getString());
    }
  }
}
