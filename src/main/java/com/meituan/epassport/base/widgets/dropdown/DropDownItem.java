/*
 * Supplies the text that a drop-down row shows for an item.
 */
package com.meituan.epassport.base.widgets.dropdown;

public interface DropDownItem {

    String getText();
}
