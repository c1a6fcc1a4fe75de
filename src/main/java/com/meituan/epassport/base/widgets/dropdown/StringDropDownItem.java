/*
 * Drop-down item that carries only display text. getText returns the string given to the
 * constructor unchanged, and the adapter shows a null text as an empty row.
 */
package com.meituan.epassport.base.widgets.dropdown;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringDropDownItem implements DropDownItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7332910669091618602L);
    }

    public StringDropDownItem(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15046114)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15046114);
        } else {
            this.text = text;
        }
    }

    @Override // com.meituan.epassport.base.widgets.dropdown.DropDownItem
    public String getText() {
        return this.text;
    }
}
