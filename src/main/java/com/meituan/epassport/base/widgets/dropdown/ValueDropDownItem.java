/*
 * Drop-down item that pairs the displayed text with a separate value string and an integer index.
 * A listener that receives the tapped item can then read what the item stands for, not just its
 * label. Only the text reaches the row; value and index are stored as given and returned by their
 * getters without checks.
 */
package com.meituan.epassport.base.widgets.dropdown;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValueDropDownItem implements DropDownItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    public String value;
    public int index;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2311071196216606140L);
    }

    public ValueDropDownItem(String text, String value, int index) {
        Object[] objArr = {text, value, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10367944)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10367944);
            return;
        }
        this.text = text;
        this.value = value;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    @Override // com.meituan.epassport.base.widgets.dropdown.DropDownItem
    public String getText() {
        return this.text;
    }

    public String getValue() {
        return this.value;
    }
}
