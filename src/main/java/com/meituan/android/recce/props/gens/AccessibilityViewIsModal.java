/*
 * Applies the accessibility-view-is-modal flag to a view. accept reads a boolean with
 * reader.getBool() and hands it, with the view, to visitor.visitAccessibilityViewIsModal, and
 * prop() supplies instances. Each method begins by checking PatchProxy.isSupport for its own id.
 * When it reports support, the method delegates to accessDispatch and skips its body.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityViewIsModal implements Prop {
  public static final int INDEX_ID = 194;
  public static final String NAME = "accessibility-view-is-modal";
  public static final String LOWER_CASE_NAME = "accessibilityViewIsModal";
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    // Runs once when the class is initialised, recording its id with PaladinFacade.
    PaladinFacade.recordId(8602945206342022377L);
  }

  /**
   * On the local path every call yields a fresh instance.
   */
  public static Prop prop() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = AccessibilityViewIsModal.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11984)) {
                return (Prop) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11984);
            }
            return new AccessibilityViewIsModal();
        }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
            Object[] objArr = {view, reader, visitor};
            ChangeQuickRedirect changeQuickRedirect = AccessibilityViewIsModal.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 61594)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 61594);
                return;
            }
            // The flag is read only when the body runs, so a redirected call consumes nothing from
            // reader in this method.
            visitor.visitAccessibilityViewIsModal(view, reader.getBool());
        }
}
