/*
 * Applies the accessible flag to a view. accept reads a boolean with reader.getBool() and passes
 * it, with the view, to visitor.visitAccessible, and prop() creates instances. Before its body,
 * each method asks PatchProxy.isSupport about its own id. On true, the call is routed through
 * accessDispatch instead.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Accessible implements Prop {
  public static final int INDEX_ID = 184;
  public static final String NAME = "accessible";
  /**
   * NAME and LOWER_CASE_NAME are identical here because the single-word name has no hyphen to
   * convert.
   */
  public static final String LOWER_CASE_NAME = "accessible";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Registers this class's id with PaladinFacade once, at class initialisation.
    PaladinFacade.recordId(3712864277802233297L);
  }

  /**
   * Without a redirect, every call returns a new object.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Accessible.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11395211)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11395211);
            }
            return new Accessible();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = Accessible.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14004359)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14004359);
                return;
            }
            // The boolean is read only after the redirect check fails, so a redirected call leaves
            // reader untouched here.
            visitor.visitAccessible(view, reader.getBool());
        }
}
