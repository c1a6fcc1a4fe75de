/*
 * An event payload that reports the adapter's availability and discovery flags. Besides those two
 * fields it adds only a toString.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 适配器的可用性和是否搜索的状态改变的事件响应
 */
@MsiSupport
public class BluetoothAdapterStateChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean available;
    public boolean discovering;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4134890379542852755L);
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BluetoothAdapterStateChangeEvent.changeQuickRedirect;
        // A patched toString, when one is reported, takes the place of the built text.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11428811)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11428811);
        }
        // Both flags are printed bare. For example, true and false give
        // BluetoothAdapterStateChangeEvent{available=true, discovering=false}.
        return "BluetoothAdapterStateChangeEvent{" +
                "available=" + available +
                ", discovering=" + discovering +
                '}';
    }
}
