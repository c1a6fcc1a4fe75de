/*
 * Wraps one Bluetooth beacon reading for native code. The constructor passes every reading to
 * nativeInitialize, and finalize calls nativeFinalize when the object is garbage-collected. On the
 * Java side the class keeps only nativePtr, which getNativePtr exposes.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 蓝牙信息
 */
public class BeaconInfo {
  public static ChangeQuickRedirect changeQuickRedirect;
  public long nativePtr;

  static {
    PaladinFacade.recordId(-376669186942139329L);
  }

  /**
   * 构造函数
   *
   * @param beaconID 蓝牙的唯一标识
   * @param uuid     蓝牙的当前状态数据
   * @param mac      蓝牙的mac地址
   * @param major    IBeacon蓝牙的major属性
   * @param minor    IBeacon蓝牙的minor属性
   * @param rssi     与IBeacon蓝牙的信号强度
   * @param txPower  蓝牙标签的功率
   * @param extra    传给native层的附加整型数据
   * @param ibeacon  是否是ibeacon标签
   */
  public BeaconInfo(String beaconID, String uuid, String mac, String major, int minor, int rssi, int txPower, int extra, boolean ibeacon) {
    if (PatchProxy.isSupport(new Object[]{beaconID, uuid, mac, major, new Integer(minor), new Integer(rssi), new Integer(txPower), new Integer(extra), new Byte(ibeacon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11735903)) {
      PatchProxy.accessDispatch(new Object[]{beaconID, uuid, mac, major, new Integer(minor), new Integer(rssi), new Integer(txPower), new Integer(extra), new Byte(ibeacon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11735903);
      return;
    }
    // Cleared before the guarded call, so the pointer holds a defined 0 when the check fails and
    // nativeInitialize is skipped.
    nativePtr = 0L;
    // Unlike RequestCallback, the check here takes a label naming the call site instead of a
    // pointer.
    if (NativeChecker.check("BeaconInfo#Constructor")) {
      nativeInitialize(beaconID, uuid, mac, major, minor, rssi, txPower, extra, ibeacon);
    }
  }

  //初始化函数
  private native void nativeInitialize(String id, String data, String mac, String iBeaconIdMajor, int iBeaconIdMinor,
                                       int signalStrength, int txPowerIBeaconForAndroid, int extra, boolean ibeacon);

  //析构函数
  private native void nativeFinalize();

  //析构函数，对象销毁前执行该函数
  @Override
  public void finalize() throws Throwable {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15745380)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15745380);
      return;
    }
    // nativeFinalize runs even when the constructor skipped nativeInitialize; super.finalize is
    // called after it.
    nativeFinalize();
    super.finalize();
  }

  public long getNativePtr() {
    return nativePtr;
  }
}
