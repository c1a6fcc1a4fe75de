/*
 * Describes one found device: its names, id, signal value, advertising data and service data.
 * BluetoothDevices collects instances of it in a list. It is a set of public fields plus a
 * toString for logging.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * 蓝牙设备信息
 */
@MsiSupport
public class BluetoothDeviceDetail {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String deviceId;
    public int RSSI;
    public String advertisData;
    public List<String> advertisServiceUUIDs;
    public String localName;
    public Map<String, String> serviceData;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4814748061005577312L);
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BluetoothDeviceDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6457349)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6457349);
        }
        // String fields are wrapped in single quotes. The list and the map use their own toString
        // output. A null field prints as null, or as 'null' for the quoted ones. For example, RSSI
        // -60 appears as RSSI=-60.
        return "BluetoothDeviceDetail{" +
                "name='" + name + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", RSSI=" + RSSI +
                ", advertisData='" + advertisData + '\'' +
                ", advertisServiceUUIDs=" + advertisServiceUUIDs +
                ", localName='" + localName + '\'' +
                ", serviceData=" + serviceData +
                '}';
    }
}
