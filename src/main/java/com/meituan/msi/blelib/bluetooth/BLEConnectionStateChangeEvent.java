/*
 * An event payload that pairs a device id with whether it is now connected. The only behaviour it
 * adds is a readable toString.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 低功耗 蓝牙连接状态的改变的事件
 */
@MsiSupport
public class BLEConnectionStateChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String deviceId;
    public boolean connected;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8268572063907053159L);
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BLEConnectionStateChangeEvent.changeQuickRedirect;
        // A patched toString, when one is reported, replaces the built text.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3499387)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3499387);
        }
        // The deviceId is wrapped in single quotes and connected is printed bare. For example, id
        // "A1" and true give BLEConnectionStateChangeEvent{deviceId='A1', connected=true}, and a
        // null id prints as 'null'.
        return "BLEConnectionStateChangeEvent{" +
                "deviceId='" + deviceId + '\'' +
                ", connected=" + connected +
                '}';
    }
}
